/*
 * Stand-in for the web view client of an outside library that no registry serves: a plain
 * WebViewClient, so links open inside the same view.
 */
package com.meltano.knifemobile.webview.view;

import android.webkit.WebViewClient;

public class KnifeWebViewClient extends WebViewClient {
}
