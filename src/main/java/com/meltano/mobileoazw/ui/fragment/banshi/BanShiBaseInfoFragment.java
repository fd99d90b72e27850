/*
 * Shows the basic-info page for one item. The item id arrives through the arguments bundle.
 * onActivityCreated wires the adapter and then requests the item's info from the server, and a
 * successful map becomes a fixed list of labelled rows with the item name as the header. Tapping
 * the row labelled 办理流程图 opens a web view for that item's flow chart. The inflated view is cached
 * in a field and reused across onCreateView calls.
 */
package com.meltano.mobileoazw.ui.fragment.banshi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanBaseInfoListAdapter;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanBaseInfoListAdapter.HolderItem;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *         类功能 : 办事详情-基本信息页面
 * 
 */
public class BanShiBaseInfoFragment extends Fragment {

	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	@Bind(R.id.head_tv)
	TextView head_tv;
	@Bind(R.id.listView)
	ListView mListView;
	private BanshizhinanBaseInfoListAdapter mAdapter;
	private List<HolderItem> mData;
	private String ecId;
	/**
	 * The row is matched by its label text rather than its position, so reordering the rows in
	 * initData does not affect the click. ecId is appended unencoded; a null id makes the URL end
	 * in "id=null".
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if ("办理流程图".equals(mAdapter.getItem(position).getKey())) {
				Intent intent = new Intent();
				intent.setClass(getContext(), WebActivity.class);
				intent.putExtra("url",
						NetConfig.serverRootUrl() + "app/item/selectItemLct.jsp?id=" + ecId);
				startActivity(intent);
			}

		}
	};

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 * 
	 * @param ecId Parameter 1.
	 * @return A new instance of fragment BanShiBaseInfoFragment.
	 */
	public static BanShiBaseInfoFragment newInstance(String ecId) {
		// Passing the id through setArguments lets the framework recreate the fragment with the
		// same id; onCreate reads it back under ARG_PARAM1.
		BanShiBaseInfoFragment fragment = new BanShiBaseInfoFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, ecId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment, so the id
	 * travels only through the arguments.
	 */
	public BanShiBaseInfoFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, ecId stays null and the server request is sent with a null id.
		if (getArguments() != null) {
			ecId = getArguments().getString(ARG_PARAM1);
		}
	}

	private volatile View self;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflates with no parent and binds the views only on the first call; later calls return
		// the same cached view.
		if (self == null) {
			self = inflater.inflate(R.layout.fragment_banshi_baseinfo, null);
			ButterKnife.bind(this, self);
		}
		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned; otherwise adding it again would throw IllegalStateException.
		if (self.getParent() != null) {
			ViewGroup parent = (ViewGroup) self.getParent();
			parent.removeView(self);
		}
		// Inflate the layout for this fragment
		return self;
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is set before initDataNet starts the request, so initData always finds
		// mAdapter non-null when results arrive.
		mAdapter = new BanshizhinanBaseInfoListAdapter(getContext());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onItemClickListener);
		initDataNet();
	}

	/**
	 * @title : 找网络
	 */
	public void initDataNet() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", ecId);
		DE.serverCMD("app/item/selectItemJbxx.jsp", param, new JSONHandler() {
			@Override
			public void onJSONSuccess(Object object) {
				Logger.i(object + "");
				// A null result leaves the header and rows unchanged. A failure is only logged,
				// with no change on screen.
				Map<String, String> data = (Map<String, String>) object;
				if (data != null) {
					initData(data);
				}
			}

			@Override
			public void onJSONFailure(int code, String desc) {
				Logger.e(desc);
			}
		});
	}

	private void initData(Map<String, String> data) {
		head_tv.setText(data.get("item_name"));
		// A new list is built on every call, so the rows are replaced rather than added; there are
		// always seventeen rows in this fixed order, whatever keys the map holds.
		mData = new ArrayList<>();
		mData.add(new HolderItem("事项类型", data.get("item_type")));
		mData.add(new HolderItem("法定期限", data.get("item_limit")));
		mData.add(new HolderItem("办件类型", data.get("transtype")));
		mData.add(new HolderItem("承诺期限", data.get("promise_limit")));
		mData.add(new HolderItem("是否收费", data.get("ischarge")));
		mData.add(new HolderItem("收费标准", data.get("charge_norm")));
		mData.add(new HolderItem("收费依据", data.get("charge_basis")));
		mData.add(new HolderItem("许可对象", data.get("permission_object")));
		// Only this row gets the extra true flag, and it is also the one the click listener reacts
		// to.
		mData.add(new HolderItem("办理流程图", data.get("permission_object"), true));
		mData.add(new HolderItem("许可数量", data.get("permission_num")));
		mData.add(new HolderItem("监督部门及投诉电话", data.get("complain_tel")));
		mData.add(new HolderItem("窗口地点", data.get("window_address")));
		mData.add(new HolderItem("交通到达路线", data.get("car_line")));
		mData.add(new HolderItem("工作时间", data.get("work_time")));
		mData.add(new HolderItem("业务咨询电话", data.get("consult_tel")));
		mData.add(new HolderItem("联系人及联系电话", data.get("people_tel")));
		mData.add(new HolderItem("单位网址", data.get("org_web")));
		mAdapter.notifyAdapter(mData);
	}

}
