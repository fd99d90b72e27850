/*
 * Looks up a case record by the code typed into the input field. A non-blank code goes into a
 * parameter map, which is handed with a server URL to the web view screen. A blank code only shows
 * a prompt toast. A second button opens the scanner screen; nothing in this class reads a result
 * back from it.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltano.android.scanner.CaptureActivity;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.utils.StringUtil;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.utils.ToastHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 *         类功能 : 办件查询
 * 
 */
public class BanJianChaXunActivity extends BaseActivity {

	@Bind(R.id.ed_instance_code)
	EditText ed_instance_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banjianchaxun);
		ButterKnife.bind(this);
		initToolBar();
		showOrHideToolBarNavigation(true);
		setStatusBarCompat();
	}

	@Override
	public String returnToolBarTitle() {
		return "办件查询";
	}

	@OnClick(R.id.submit)
	void submitAction(View v) {
		// Appending an empty string turns the Editable into a String before the blank check, and
		// the same conversion is repeated when the code is put in the map.
		if (!StringUtil.isBlank(ed_instance_code.getText() + "")) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("instance_code",ed_instance_code.getText()+"");// 获取输入的查询编码
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), WebActivity.class);
			// 获取服务器主机地址
			intent.putExtra("url", NetConfig.serverRootUrl()+"app/user/bj/selectBjDetail.jsp");
			// The HashMap is cast to Serializable so putExtra stores the whole map as one extra;
			// WebActivity can find the URL and the map only under the exact keys "url" and
			// "Params".
			intent.putExtra("Params", (Serializable) params);
			startActivity(intent);
		} else {
			ToastHelper.showString(this, "请输入办件编号");
		}
	}
	
	@OnClick(R.id.scanner)
	void scannerAction(View v){
		// Started with startActivity rather than for a result, so a scanned code never comes back
		// to this screen.
		Intent intent = new Intent(this,CaptureActivity.class);
		startActivity(intent);
	}
}
