/*
 * Supplies the to-do list details that the shared CommListActivity needs: the server command and
 * its parameters, which row key serves as the id, how each row is drawn, and where a tap leads. A
 * tap opens BanliActivity with the row's item_insid as the item id.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzuo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.utils.IDObject;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.activites.wode.comm.CommListActivity;
import com.meltano.mobileoazw.ui.fragment.banshi.BanliActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *         类功能 : 我的待办列表
 * 
 */
public class WorkDaiBanListActivity extends CommListActivity {

	@Override
	protected String getCmd() {
		return "app/user/db/selectDbList.jsp";
	}

	@Override
	protected Map<String, String> getCmdParams() {
		// The only parameter is the logged-in user name, read fresh each time the base class asks
		// for the parameters.
		Map<String, String> param = new HashMap<String, String>();
		param.put("userName", LoginInfo.getUserName());
		return param;
	}

	@Override
	protected String getIdKey() {
		return "ec_id";
	}

	@Override
	protected void onClickItem(IDObject<Map<String, String>> item) {
		Intent intent = new Intent();
		intent.setClass(getBaseContext(), BanliActivity.class);
		// Appending an empty string turns a missing item_insid into the text "null" rather than a
		// null extra.
		intent.putExtra(BanliActivity.ITEM_ID_S, item.getObject().get("item_insid") + "");
		startActivity(intent);
	}

	@Override
	protected View adapterGetView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Standard view recycling: a row is inflated and bound only when no recycled view is
		// offered. Otherwise the holder stored in the view's tag is reused, so ButterKnife binds
		// each row view once.
		if (convertView == null) {
			convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_banshi_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item_insname.setText(getItem(position).getObject().get("item_insname"));// 办件名称
		holder.tv_orgname.setText(getItem(position).getObject().get("act_name"));// 当前状态
		holder.tv_apply_date.setText(getItem(position).getObject().get("accept_time"));// 申报时间
		return convertView;
	}

	/**
	 * Holds the row's TextViews, bound once through ButterKnife against the inflated row view so
	 * later reuse skips the lookups.
	 */
	static class ViewHolder {

		@Bind(R.id.tv_item_insname)
		TextView tv_item_insname;
		@Bind(R.id.tv_status)
		TextView tv_status;
		@Bind(R.id.tv_orgname)
		TextView tv_orgname;
		@Bind(R.id.tv_apply_date)
		TextView tv_apply_date;

		public ViewHolder(View convertView) {
			ButterKnife.bind(this, convertView);
		}
	}

	@Override
	public String returnToolBarTitle() {
		return "我的待办";
	}
}
