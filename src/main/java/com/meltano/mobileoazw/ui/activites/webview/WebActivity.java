/*
 * Loads a URL into a JavaScript-enabled web view and may add user and region parameters first. A
 * URL without an http or https scheme gets the server root prepended. For app-server URLs, the
 * query is merged with an optional parameter map from the intent; login=yes or login=any swaps the
 * flag for the current user's fields. For other URLs, login=yes appends those fields as raw text.
 * When a city number is known, orgNumber is appended last. Page titles replace the loading title,
 * and Back walks web history before leaving.
 */
package com.meltano.mobileoazw.ui.activites.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.knifemobile.webview.view.KnifeWebView;
import com.meltano.knifemobile.webview.view.KnifeWebViewClient;
import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.utils.URIUtils;

import java.util.Map;

public class WebActivity extends BaseActivity {

    /**
     * QURL carries an absolute or server-relative URL; PARAMS carries a serializable Map<String,
     * String> of extra query parameters.
     */
    public static final String QURL = "url";

    public static final String PARAMS = "Params";

    @Bind(R.id.webview)
    KnifeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commom_web);
        ButterKnife.bind(this);

        initToolBar();
        // 设置状态栏颜色
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();


        String url = getIntent().getStringExtra(QURL);
        // A missing extra becomes empty, so the server root itself is loaded.
        if (url == null)
            url = "";
        url = url.trim();

        // Example: "app/item/message.jsp" becomes serverRootUrl() + "app/item/message.jsp"; URLs
        // with a scheme pass through unchanged.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // 相对地址，拼接服务器根地址
            url = NetConfig.serverRootUrl().trim() + url.trim();
        }

        // 隐式参数处理
        if (url.startsWith(NetConfig.serverHostUrl())) {
            // Parameters are parsed from the URL's own query; putAll lets intent-supplied values
            // override keys of the same name.
            Map<String, String> params = URIUtils.getParams(url);
            Map<String, String> addParams = (Map<String, String>) getIntent().getSerializableExtra(PARAMS);
            if (addParams != null) {
                params.putAll(addParams);
            }
            // Both "yes" and "any" trigger injection here. The login entry is set to null rather
            // than removed, and setParams decides how it is written.
            if (params != null && ("yes".equals(params.get("login")) || "any".equals(params.get("login")))) {
                params.put("login", null);
                params.put("userId", LoginInfo.getUser_id());
                params.put("userName", LoginInfo.getUserName());
                params.put("userRealName", LoginInfo.getUserRelname());
                params.put("phoneNum", LoginInfo.getUser_mobile());
                params.put("userType", LoginInfo.getType());
            }

            url = URIUtils.setParams(url, params);
        } else {
            // 外链形式,传递必要参数
            if (url.indexOf("login=yes") != -1) {
                // Only "login=yes" triggers this branch. Because it is already in the query, each
                // field is joined with a leading &.
                StringBuffer params = new StringBuffer();
                params.append("&userId=" + LoginInfo.getUser_id());
                params.append("&userName=" + LoginInfo.getUserName());
                params.append("&userRealName=" + LoginInfo.getUserRelname());
                params.append("&phoneNum=" + LoginInfo.getUser_mobile());
                params.append("&userType=" + LoginInfo.getType());
                url += params;
            }
        }

        // 初始化UI参数
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && url.startsWith("http://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        webView.setWebViewClient(new KnifeWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Replaces the "正在加载..." toolbar title with the loaded page's title.
                setTitle(view.getTitle());
            }
        });

        // 加载URL资源
        Log.i("WebView LoadURL", url);
        // Separator example: "a.jsp" becomes "a.jsp?orgNumber=N", and "a.jsp?x=1" becomes
        // "a.jsp?x=1&orgNumber=N". The log above prints the URL before this is added.
        if (DeviceInfo.getCityNum() != null) {
            if (url.indexOf("?") == -1) {
                url += "?";
            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                url += "&";
            }
            url += "orgNumber=" + DeviceInfo.getCityNum();
        }
        webView.loadUrl(url);
    }

    @Override
    public String returnToolBarTitle() {
        return "正在加载...";
    }


    /**
     * Back is consumed while the web view has history; otherwise default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键优先回退网页
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
