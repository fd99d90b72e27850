/*
 * Shows the signed-in user's collected items in a list. On create it asks the server for the
 * collection list by user id, fills the adapter, and switches the loading layout between empty,
 * shown and failure states. Tapping a row opens the guide screen with fields of that row as
 * extras. The search path queries a different item-list command by name and reuses the same
 * adapter and state handling, so its results replace the rows on screen. The search bar is hidden
 * at creation, but its listener and button handler are still wired.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.listener.OnItemClickAvoidForceListener;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiZhiNanActivity;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanListAdapter;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *         类功能 : 我的收藏主界面
 * 
 */
public class WoDeShouChangListActivity extends BaseActivity {
	@Bind(R.id.listview)
	ListView mListView;
	@Bind(R.id.search_input)
	EditText search_input;
	// 搜索框布局
	@Bind(R.id.search_view)
	View search_view;
	// LoadingLayout
	protected LoadingLayout mLoadingLayout;
	protected BanshizhinanListAdapter mAdapter;
	protected List<Map<String, String>> mData;
	/**
	 * Each click reads its row back through mAdapter.getItem(position), so the position must index
	 * the adapter's current data. A key missing from that row's map becomes a null extra.
	 */
	private OnItemClickAvoidForceListener onItemClickAvoidForceListener = new OnItemClickAvoidForceListener() {
		@Override
		public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), BanshiZhiNanActivity.class);
			intent.putExtra("id", mAdapter.getItem(position).get("id"));
			intent.putExtra("name", mAdapter.getItem(position).get("item_name"));
			intent.putExtra("orgId", mAdapter.getItem(position).get("orgid"));
			intent.putExtra("orgName", mAdapter.getItem(position).get("orgname"));
			intent.putExtra("is_interface", mAdapter.getItem(position).get("is_interface"));
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banshizhinan_list);
		ButterKnife.bind(this);
		initToolBar();
		showOrHideToolBarNavigation(true);
		// Must be set before initData runs, since both server callbacks call setLoadingLayout on
		// this field.
		mLoadingLayout = LoadingLayout.bind(this);
		mAdapter = new BanshizhinanListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onItemClickAvoidForceListener);
		setStatusBarCompat();
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A soft-keyboard send action or an Enter key event both start a search. The null
				// check is needed because editor actions can arrive without a KeyEvent. Returning
				// false for any other action lets the framework handle it as usual.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
					// 搜索，进行自己要的操作...
					searchData(search_input.getText().toString());
					return true;
				}
				return false;
			}
		});
		// GONE hides the search bar and also frees its space in the layout.
		search_view.setVisibility(View.GONE);
		initData();
	}

	/**
	 * @title :搜索框搜索操作
	 */
	@OnClick(R.id.search_btn_action)
	void searchBtnOnAction(View v) {
		searchData(search_input.getText().toString());
	}

	/**
	 * The typed text is sent as is, with no trimming or blank check; typing "ab" sends {item_name:
	 * "ab"}, and an empty field sends an empty name.
	 */
	public void searchData(String item_name) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("item_name", item_name);
		DE.serverCMD("app/item/selectItemList.jsp", param, new JSONHandler() {
			@Override
			public void onJSONSuccess(Object object) {
				Logger.i(object + "");
				List<Map<String, String>> data = (List<Map<String, String>>) object;
				// A null result leaves the rows already shown. An empty list is still passed to
				// the adapter. Both cases select the empty state.
				if (data != null) {
					mAdapter.notifyAdapter(data);
				}
				if (data == null || data.size() == 0) {
					mLoadingLayout.setLoadingLayout(LoadingLayout.EMPTY);
				} else {
					mLoadingLayout.setLoadingLayout(LoadingLayout.SHOWN);
				}
			}

			@Override
			public void onJSONFailure(int code, String desc) {
				Logger.e(desc);
				// Any failure selects the failure state, whatever the code.
				mLoadingLayout.setLoadingLayout(LoadingLayout.FAILURE);
			}
		});
	}

	/**
	 * The user id is read from LoginInfo at call time. The result handling matches searchData:
	 * rows are replaced only on non-null data, and an empty or null result selects the empty
	 * state.
	 */
	public void initData() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", LoginInfo.getUser_id());
		DE.serverCMD("app/user/sc/selectCollectList.jsp", param, new JSONHandler() {
			@Override
			public void onJSONSuccess(Object object) {
				Logger.i(object + "");
				List<Map<String, String>> data = (List<Map<String, String>>) object;
				if (data != null) {
					mAdapter.notifyAdapter(data);
				}
				if (data == null || data.size() == 0) {
					mLoadingLayout.setLoadingLayout(LoadingLayout.EMPTY);
				} else {
					mLoadingLayout.setLoadingLayout(LoadingLayout.SHOWN);
				}
			}

			@Override
			public void onJSONFailure(int code, String desc) {
				Logger.e(desc);
				mLoadingLayout.setLoadingLayout(LoadingLayout.FAILURE);
			}
		});
	}

	@Override
	public String returnToolBarTitle() {
		return "我的收藏";
	}

}
