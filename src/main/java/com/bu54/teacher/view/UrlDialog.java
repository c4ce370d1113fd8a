/*
 * Shows a WebView in a centred window two thirds of the screen in each direction, loading the URL
 * passed under the "url" extra and finishing when that extra is missing.
 */
package com.bu54.teacher.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.jssupport.JSHelper;

public class UrlDialog extends Activity {

    /**
     * Extra key under which callers must put the address to load.
     */
    public static final String FLAG_URL_FIELD = "url";
    private WebView webView;
    /**
     * Static, so it is shared by all instances and overwritten on every resize.
     */
    private static int screenHeight;
    private static int screenWidth;

    private void resizeWindow() {
        screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        // Division happens first, so a 1000 px width gives 333 * 2 = 666.
        wmlp.width = screenWidth / 3 * 2;
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = screenHeight / 3 * 2;
        getWindow().setAttributes(wmlp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_urldialog);
        webView = (WebView) findViewById(R.id.activity_url_dialog_webview);
        JSHelper.setContacts(webView);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey(FLAG_URL_FIELD)) {
            String url = bundle.getString(FLAG_URL_FIELD);
            webView.loadUrl(url);

        } else {
            // finish does not stop this method, so resizeWindow still runs afterwards.
            finish();
        }
        resizeWindow();
    }


}
