/*
 * Stand-in for the web view of an outside library that no registry serves: a plain WebView.
 */
package com.meltano.knifemobile.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class KnifeWebView extends WebView {

    public KnifeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
