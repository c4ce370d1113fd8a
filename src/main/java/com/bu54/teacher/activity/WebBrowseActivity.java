/*
 * Handles a link delivered as the intent's data. redirect first inspects its query and, for a
 * recognised action, opens the matching screen and closes this one. Otherwise the link is
 * rewritten from the bu54 scheme to http and loaded into the WebView with JSHelper attached. With
 * no data at all, the title text is shown and the WebView stays hidden. getQueryParameterNames
 * supplies the set of names that redirect checks before it reads any values.
 */
package com.bu54.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.jssupport.JSHelper;
import com.bu54.teacher.view.CustomTitle;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class WebBrowseActivity extends BaseActivity implements
        View.OnClickListener {

    private WebView webView;

    private CustomTitle titleBar;

    private TextView titleView;

    /**
     * Holds the query text that redirect treats as the launcher action.
     */
    public static String paramsFarmate = "action=luncher";


    /**
     * Splits the raw encoded query on '&' and decodes each segment up to its first '=', or the
     * whole segment when it has none. For "action=luncher&teacherId=5" it returns {action,
     * teacherId} in that order. Duplicate names collapse into one. A query of "" yields one empty
     * name, and a missing query yields an empty set.
     */
    private Set<String> getQueryParameterNames(Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        }

        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }
        Set<String> names = new LinkedHashSet();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            int separator = query.indexOf('=', start);
            // The '=' found may belong to a later segment, so it only counts when it lies before
            // this segment's end; in "a&b=1" the first name is "a".
            if (separator > end || separator == -1) {
                separator = end;
            }

            names.add(Uri.decode(query.substring(start, separator)));

            start = end + 1;
        } while (start < query.length());

        return Collections.unmodifiableSet(names);
    }

    private void initTitleBar() {
        titleBar.setTitleText(getString(R.string.app_name));
        titleBar.getleftlay().setOnClickListener(this);
    }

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

        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.activity_web_browse);

        setContentView(titleBar.getMViewGroup());
        titleView = (TextView) findViewById(R.id.webview_browse_title);
        webView = (WebView) findViewById(R.id.webview_browse_webview);
        initTitleBar();

        Uri uri = getIntent().getData();
        if (uri != null) {
            // The page is loaded only when redirect did not already start another screen and
            // finish this one.
            if(!redirect(uri)){
                titleView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                JSHelper.setContacts(webView);
                String url = uri.toString();
                // String.replace changes every occurrence of the scheme text, not just the prefix.
                url = url.replace("bu54:", "http:");
                webView.loadUrl(url);
            }
        }else {
            titleView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

    }

    /**
     * 跳转
     * @return 如果满足条件进行跳转返回true  否则为false
     */
    @SuppressLint("NewApi")
    public boolean redirect(Uri uri){
        Set<String> queryParams = getQueryParameterNames(uri);

        if(queryParams == null || !queryParams.contains("action")){
            return false;
        }

        String action = uri.getQueryParameter("action");
        if(!TextUtils.isEmpty(action) && action.equalsIgnoreCase("luncher")){
            Intent intent = new Intent(WebBrowseActivity.this,LoadDateActivity.class);
            startActivity(intent);
            finish();
            return true;
        }

        if(!TextUtils.isEmpty(action) && action.equalsIgnoreCase("teacherdetail")){
           Intent intent = new Intent(WebBrowseActivity.this,TeacherDeatailActivity.class);
            if(queryParams.contains("teacherId")){
                intent.putExtra("teacherId",uri.getQueryParameter("teacherId"));
                startActivity(intent);
                finish();
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

}
