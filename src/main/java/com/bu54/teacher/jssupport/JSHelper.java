/*
 * Prepares a WebView for pages that call native code: enables JavaScript, sets a plain chrome
 * client, registers a JSContacts bound to the same view as "jscontact", and installs BuWebClient.
 */
package com.bu54.teacher.jssupport;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView engine initialization.<br>
 * WebView引擎初始化。<br>
 */
public class JSHelper {

    @SuppressLint("SetJavaScriptEnabled")
    public static void setContacts(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new JSContacts(webView), "jscontact");
        webView.setWebViewClient(new BuWebClient());
    }
}
