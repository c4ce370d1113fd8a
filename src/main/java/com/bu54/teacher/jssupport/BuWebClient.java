/*
 * Routes a WebView's navigation and page events: shouldOverrideUrlLoading handles links, page
 * completion closes the hosting activity's progress dialog, and load errors swap in a bundled
 * error page.
 */
package com.bu54.teacher.jssupport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bu54.teacher.activity.ArticleDetailActivity;
import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.H5MainActivity;

/**
 * 负责处理网页页面链接逻辑等处理
 */
public class BuWebClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);
        } else if (url.startsWith("http")) {
            view.loadUrl(url);
        }
        // Returning true for every URL means the WebView never loads on its own; schemes other
        // than tel and http(s) are dropped.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Context ctx = view.getContext();
        if (ctx instanceof H5MainActivity) {
            H5MainActivity activity = (H5MainActivity) ctx;
            if (activity != null) {
                activity.dismissProgressDialog();
                activity.setTitle(view.getTitle());
            }
        }

        // ArticleDetailActivity is excluded, so its progress dialog is not closed here.
        if (ctx instanceof BaseActivity && !(ctx instanceof ArticleDetailActivity)) {
            BaseActivity activity = (BaseActivity) ctx;
            if (activity != null) {
                activity.dismissProgressDialog();
            }
        }
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        view.stopLoading();
        view.loadUrl("file:///android_asset/html/error.html");
        // History is cleared after the error page is loaded so that back navigation does not
        // return to the failing URL.
        view.clearHistory();
    }
}
