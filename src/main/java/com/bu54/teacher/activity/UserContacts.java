/*
 * Shows one of two agreement pages from the web host in a WebView under a custom title bar.
 * onCreate picks the page from an optional intent extra and switches both title and page only when
 * that extra names the pay file. The left title button closes the screen.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.view.CustomTitle;

public class UserContacts extends BaseActivity implements View.OnClickListener
{

    /**
     * Intent extra key whose value selects the page; it is compared case-insensitively with
     * PAY_CONTACTS_FILE, so "PAY.HTML" also picks the pay agreement.
     */
    public static String ASSEST_RESOURCE_FILED="assess_filed";
    public static String USE_CONTACTS_FILE="user.html";
    public static String PAY_CONTACTS_FILE="pay.html";
    WebView webView;

    private CustomTitle title;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the title wrapper before setContentView, and the findViewById call
        // below only finds the WebView after that.
        title=new CustomTitle(UserContacts.this,5);
        title.setContentLayout(R.layout.activity_user_contacts);
        setContentView(title.getMViewGroup());

        webView = (WebView) findViewById(R.id.contacts_webview);
        title.getleftlay().setOnClickListener(this);
        title.setTitleText("用户服务协议");

        Bundle extras = getIntent().getExtras();
        String page = "user_teacher.html";



        if (extras != null) {
            if (extras.containsKey(ASSEST_RESOURCE_FILED)) {
                String value = extras.getString(ASSEST_RESOURCE_FILED);
                if(value.equalsIgnoreCase(PAY_CONTACTS_FILE))
                {
                    title.setTitleText("支付协议");
                    page = PAY_CONTACTS_FILE;
                }

            }

        }
        // The pay agreement loads its own page; any other extra, or none, loads the user agreement.
        String url= HttpUtils_2.WAP_ADDRESS+"/contract/"+page;
        webView.loadUrl(url);

    }
}
