/*
 * Handles one to-do item. The item id from the intent is given to three tab fragments (basic info,
 * materials list, opinions list), shown in a ViewPager with a tab strip. The submit button posts
 * the chosen status, the typed suggestion and the user name to the server. A progress HUD shows
 * while the request runs and is dismissed on both outcomes; success closes the screen, and failure
 * shows the server's message or a default text.
 */
package com.meltano.mobileoazw.ui.fragment.banshi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.view.PagerSlidingTabStrip;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.adapter.TabsFragmentAdapter;
import com.meltano.mobileoazw.ui.fragment.banshi.banli.BanliAttachFragment;
import com.meltano.mobileoazw.ui.fragment.banshi.banli.BanliBaseInfoFragment;
import com.meltano.mobileoazw.ui.fragment.banshi.banli.BanshiIdeaListFragment;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *         类功能 : 我的待办列表 （办理）
 * 
 */
public class BanliActivity extends BaseActivity {

	/** 事项ID的key */
	public static final String ITEM_ID_S = "ITEM_ID_S";
	PagerSlidingTabStrip tabs;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The length of this array drives the fragment loop, and the adapter pairs titles with
	 * fragments by index, so both must keep the same order and length.
	 */
	private String[] titles = { "基本信息", "材料列表", "意见列表" };
	@Bind(R.id.vpViewPager1)
	ViewPager mViewPager;
	@Bind(R.id.radioGroup)
	RadioGroup radioGroup;
	@Bind(R.id.suggestView)
	EditText suggestView;
	private String id;
	private SVProgressHUD mSVProgressHUD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banli);
		ButterKnife.bind(this);
		initToolBar();
		showOrHideToolBarNavigation(true);
		setStatusBarCompat();
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		id = getIntent().getStringExtra(ITEM_ID_S);
		// The switch maps each tab index to its fragment type; an index above 2 would add no
		// fragment and leave more titles than fragments.
		for (int i = 0; i < titles.length; i++) {
			switch (i) {
			case 0:
				fragments.add(BanliBaseInfoFragment.newInstance(id));
				break;
			case 1:
				fragments.add(BanliAttachFragment.newInstance(id));
				break;
			case 2:
				fragments.add(BanshiIdeaListFragment.newInstance(id));
				break;
			}
		}
		mViewPager.setAdapter(new TabsFragmentAdapter(getSupportFragmentManager(), titles, fragments));
		tabs.setViewPager(mViewPager);
		// Created at the end of onCreate; submitAction relies on it existing before the submit
		// button is pressed.
		mSVProgressHUD = new SVProgressHUD(this);
	}

	@OnClick(R.id.submit)
	void submitAction(View v) {
		String status = "是";// 本环节是否已完成
		// The status starts as 是 and becomes 否 only when radioN is checked. With nothing checked,
		// getCheckedRadioButtonId returns -1, so the status stays 是.
		int radioId = radioGroup.getCheckedRadioButtonId();
		if (R.id.radioN == radioId) {
			status = "否";
		}
		mSVProgressHUD.showWithStatus("正在提交...");
		Map<String, String> param = new HashMap<String, String>();
		param.put("itemInsid", id);
		param.put("status", status);
		// The suggestion is sent exactly as typed, and an empty field is allowed.
		param.put("suggest", suggestView.getText().toString());
		param.put("userName", LoginInfo.getUserName());
		DE.serverCMD("app/user/db/dbDoing.jsp", param, new JSONHandler() {
			@Override
			public void onJSONSuccess(Object object) {
				mSVProgressHUD.dismiss();
				ToastHelper.showString(getBaseContext(), "操作成功!");
				finish();
			}

			@Override
			public void onJSONFailure(int code, String desc) {
				mSVProgressHUD.dismiss();
				Logger.e(desc);
				// A null or empty desc falls back to the default failure text; any other desc is
				// shown to the user as is.
				ToastHelper.showString(getBaseContext(), TextUtils.isEmpty(desc) ? "操作失败!" : desc);
			}
		});
	}

	@Override
	public String returnToolBarTitle() {
		return "我的待办";
	}

}
