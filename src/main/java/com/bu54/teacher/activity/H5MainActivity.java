/*
 * Loads the "url" extra into a WebView under the app's title bar. The title comes from the "title"
 * extra or, when that is empty, from the page through setTitle. Back steps through the web history
 * before leaving, and the close icon finishes at once. The right button shares the page or opens
 * mail editing, depending on the "right_button" extra. When the page asks for a file, the system
 * image picker opens, and its result goes back to the page through uploadCallback in
 * onActivityResult.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.jssupport.JSHelper;
import com.bu54.teacher.view.CustomTitle;

/**
 * A web page under the app's title bar (banners, agreements, about, 名师一对一, the article editor).
 * The page's own title replaces an empty one; the right button shares the page or sends it by mail.
 */
public class H5MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; SHARE and SEND_TO_EMAIL are the values read from FLAG_RIGTH_BUTTON, and 0
     * means no right button.
     */
    public static final String FLAG_URL_FILED = "url";
    public static final String FLAG_TITLE_FILED = "title";
    public static final String FLAG_SHARE_CONTENT = "share_content";
    public static final String SHARE_IMAGE_URL = "share_image_url";
    public static final String FLAG_RIGTH_BUTTON = "right_button";
    public static final int SHARE = 1;
    public static final int SEND_TO_EMAIL = 2;
    /**
     * The request code for the image picker; results with any other code go to the superclass.
     */
    private static final int REQUEST_PICK_FILE = 1;

    private CustomTitle title;
    private WebView webView;
    private String url;
    private String fixedTitle;
    private int rightButton;
    /**
     * Holds the page's pending file request until the picker returns, and is cleared once
     * answered, so a later result is not delivered twice.
     */
    private ValueCallback<Uri[]> uploadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra(FLAG_URL_FILED);
        fixedTitle = intent.getStringExtra(FLAG_TITLE_FILED);
        rightButton = intent.getIntExtra(FLAG_RIGTH_BUTTON, 0);
        // Mode 7 has a right button and 5 does not; 7 is chosen whenever a right-button kind is
        // given.
        title = new CustomTitle(this, rightButton != 0 ? 7 : 5);
        title.setContentLayout(R.layout.activity_h5_main);
        setContentView(title.getMViewGroup());
        // Either flag hides the whole title bar, leaving the page to fill the screen.
        if (intent.getBooleanExtra("isTransparentActionBar", false) || !intent.getBooleanExtra("is_use_title", true)) {
            title.setVisibility(View.GONE);
        }
        title.setTitleText(fixedTitle == null ? "" : fixedTitle);
        title.getleftlay().setOnClickListener(this);
        title.getmImgLeftClose().setOnClickListener(this);
        // The close icon starts hidden; the page's JS can show it later through
        // setActionBarLeftCloseVisiable.
        setActionBarLeftCloseVisiable(0);
        if (rightButton == SHARE) {
            title.setRightText("分享");
        } else if (rightButton == SEND_TO_EMAIL) {
            title.setRightText("发送到邮箱");
        }
        // The listener is set even with no right button; onClick then matches neither kind and
        // does nothing.
        title.getrightlay().setOnClickListener(this);

        webView = (WebView) findViewById(R.id.h5_webview);
        JSHelper.setContacts(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning true tells the WebView that the app handles this chooser and will
                // answer through the callback.
                uploadCallback = callback;
                startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "选择图片"), REQUEST_PICK_FILE);
                return true;
            }
        });
        // With an empty URL nothing is loaded and no progress dialog is shown.
        if (!TextUtils.isEmpty(url)) {
            showProgressDialog();
            webView.loadUrl(url);
        }
    }

    /** Called by the page's JS bridge: 1 shows the close button beside back, anything else hides it. */
    public void setActionBarLeftCloseVisiable(int show) {
        // Only the value 1 makes the icon visible; 0, 2 or any other value hides it.
        title.getmImgLeftClose().setVisibility(show == 1 ? View.VISIBLE : View.GONE);
    }

    /** The page title (from BuWebClient) is shown only when the caller gave none. */
    @Override
    public void setTitle(CharSequence pageTitle) {
        super.setTitle(pageTitle);
        // A title given in the intent always wins; the null check on title covers calls made
        // before onCreate has created it.
        if (TextUtils.isEmpty(fixedTitle) && pageTitle != null && title != null) {
            title.setTitleText(pageTitle.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == title.getleftlay()) {
            onBackPressed();
        } else if (v == title.getmImgLeftClose()) {
            finish();
        } else if (v == title.getrightlay()) {
            if (rightButton == SHARE) {
                // Falls back to the page's own title, and to the starting URL when the WebView
                // reports no current one.
                getmShareUtil().share(this, TextUtils.isEmpty(fixedTitle) ? webView.getTitle() : fixedTitle,
                        getIntent().getStringExtra(FLAG_SHARE_CONTENT), getIntent().getStringExtra(SHARE_IMAGE_URL),
                        webView.getUrl() == null ? url : webView.getUrl());
            } else if (rightButton == SEND_TO_EMAIL) {
                // Sends the URL the screen was opened with, not the page currently shown.
                startActivity(new Intent(this, EmailEditActivity.class).putExtra("url", url));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Page history comes first, so back leaves the screen only from the first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_FILE) {
            if (uploadCallback != null) {
                // Passing null when the picker was cancelled or returned no URI tells the page
                // that nothing was chosen.
                uploadCallback.onReceiveValue(resultCode == RESULT_OK && data != null && data.getData() != null
                        ? new Uri[]{data.getData()} : null);
                uploadCallback = null;
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroys the WebView before the activity goes away, to release its resources.
            webView.destroy();
        }
        super.onDestroy();
    }
}
