/*
 * Shows a recommendations web page in a WebView, with a URL built from the session token and the
 * current location. onCreateView inflates the view once, loads the URL and shows a progress dialog
 * only on the very first load. onStart rebuilds the URL and reloads only when it differs from the
 * one last loaded, so a change in token or location brings a new page. appendParams adds client
 * and role query parameters and fills placeholders.
 */
package com.bu54.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.jssupport.JSHelper;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LocationUtil;

@SuppressLint("NewApi")
public class FindFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = FindFragment.class.getSimpleName();

    private View rootView;
    private BaseActivity activity;
    private WebView webView;
    /**
     * URL last passed to loadUrl. It is empty before the first load, which is how onCreateView
     * decides whether to show the progress dialog.
     */
    private String currentUrl;

    public FindFragment() {
        this(R.color.white);
    }

    @SuppressLint("ValidFragment")
    public FindFragment(int backgroundColor) {
        // Retained so that rootView, webView and currentUrl survive activity re-creation.
        setRetainInstance(true);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        activity = (BaseActivity) a;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_find, container, false);
            webView = (WebView) rootView.findViewById(R.id.webview);
            JSHelper.setContacts(webView);
        } else {
            // A retained view that is still attached to the previous container is removed from it
            // before being returned.
            ViewParent parent = rootView.getParent();
            if(parent!=null){
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        // Only the first load shows the progress dialog; later loads happen without it.
        if(TextUtils.isEmpty(currentUrl)){
            activity.showProgressDialog();
        }
        // The URL is rebuilt and loaded on every onCreateView, even when it is unchanged.
        currentUrl = buildRecommendUrl();
        webView.loadUrl(currentUrl);
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("bbb", "onstart");
        // webView is null before the first onCreateView. The comparison ignores case, so URLs that
        // differ only in letter case do not trigger a reload.
        if(webView!=null){
            String url = buildRecommendUrl();
            if(!url.equalsIgnoreCase(currentUrl)){
                currentUrl = url;
                Log.d("bbb", "loading");
                activity.showProgressDialog();
                webView.loadUrl(currentUrl);
            }
        }
    }

    /**
     * With token T, city code C and coordinates 30.5 and 114.3, this builds WAP_ADDRESS +
     * "do/recommend/i/?openid=T&siteid=&areaid=C&lat=30.5&lon=114.3". appendParams then adds
     * "&fromid=android&from_type=teacher" unless those names already appear in the URL.
     */
    private String buildRecommendUrl() {
        String cityCode = LocationUtil.getCurrentLocation().getCityCode();
        StringBuilder sb = new StringBuilder();
        sb.append(HttpUtils_2.WAP_ADDRESS);
        sb.append("do/recommend/i/");
        sb.append("?openid=");
        sb.append(GlobalCache.getInstance().getToken());
        sb.append("&siteid=");
        // siteid is always sent empty.
        sb.append("&areaid=");
        sb.append(cityCode);
        sb.append("&lat=");
        sb.append( LocationUtil.getCurrentLocation().getLatitude());
        sb.append("&lon=");
        sb.append( LocationUtil.getCurrentLocation().getLongitude());
        return appendParams(sb.toString());
    }

    private String appendParams(String url) {
        // A null or empty URL is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            // Each parameter is added only if its name is absent. It is joined with & when the URL
            // already has a "?" and with ? otherwise.
            if (!url.contains("fromid")) {
                if (url.contains("?"))
                    url = url + "&fromid=android";
                else
                    url = url + "?fromid=android";
            }
            if (!url.contains("from_type")) {
                if (url.contains("?"))
                    url = url + "&from_type=teacher";
                else
                    url = url + "?from_type=teacher";
            }
            // Placeholders are replaced with replaceAll, which treats the pattern as a regular
            // expression and gives special meaning to $ and \ in the replacement.
            if (url.contains("#os#"))
                url = url.replaceAll("#os#", "android");
            // #token# is filled only when LoginManager reports a login and an account exists;
            // otherwise the placeholder stays in the URL.
            if (url.contains("#token#")) {
                if (LoginManager.getInstance().isLogin()) {
                    Account account = GlobalCache.getInstance().getAccount();
                    if (account != null)
                        url = url.replaceAll("#token#", account.getToken());
                }
            }
        }
        return url;
    }

}
