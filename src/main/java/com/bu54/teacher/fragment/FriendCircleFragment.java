/*
 * Hosts an in-app web page in a WebView and connects it to the native host. onCreateView builds
 * the entry URL from the account id, version code and token, and loads it every time the view is
 * created. A WebViewClient shows the progress dialog while pages load, shows MainActivity's bottom
 * tab bar only on the entry page, swaps in a local error page and adds the version parameter to
 * http links. A WebChromeClient replaces JavaScript alerts with a native dialog and opens an image
 * picker for file inputs. onActivityResult returns the picked images to whichever callback field
 * the WebView supplied, and passes other results to the share SDK's SSO handler.
 */
package com.bu54.teacher.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.jssupport.JSHelper;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.GlobalUtils;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.view.CustomDialog;
import com.umeng.socialize.sso.UMSsoHandler;

@SuppressLint("NewApi")
public class FriendCircleFragment extends BaseFragment {

    private BaseActivity activity;
    private View rootView;
    private WebView webView;
    private String url;
    public static String FLAG_URL_FILED = "url";
    public static String FLAG_TITLE_FILED = "title";
    public static String FLAG_SHARE_CONTENT = "share_content";

    /**
     * Without an account t_id is 0, and a missing token gives an empty openid. The part up to
     * "t_id=" is also what onPageStarted matches to recognise the entry page.
     */
    private void buildUrl() {
        Account account = GlobalCache.getInstance().getAccount();
        long t_id = 0;
        if (account != null) {
            t_id = account.getUserId();
        }
        url = HttpUtils_2.H5_ADDRESS + "do/ct/i/?t_id=" + t_id + "&fromid=android" + "&from_type=teacher" + "&version=" + GlobalUtils.getVersionCode() + "&openid=" + (GlobalCache.getInstance().getToken() == null ? "" : GlobalCache.getInstance().getToken());
    }

    /**
     * One request code is shared by every file-chooser path, so onActivityResult can route the
     * result back to the waiting callback.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Single-Uri callback stored by the openFileChooser methods; the array form below is stored by
     * onShowFileChooser.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != INPUT_FILE_REQUEST_CODE || filePathCallbacks == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData cd = data.getClipData();
                if (cd != null) {
                    results = new Uri[cd.getItemCount()];
                    for (int i = 0; i < cd.getItemCount(); i++) {
                        results[i] = cd.getItemAt(i).getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        filePathCallbacks.onReceiveValue(results);
        filePathCallbacks = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == INPUT_FILE_REQUEST_CODE) {
            // Above KITKAT_WATCH (API 20) the array callback from onShowFileChooser is answered.
            // Older versions answer the single-Uri callback with the picked URI, or with null on
            // cancel or missing data.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                handleFileChooserResult(requestCode, resultCode, data);
                return;
            } else {
                if (filePathCallback == null) {
                    return;
                }
                try {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
                return;

            }
        }

        // Any other request code is passed to the share SDK as a login result; a null handler
        // means the SDK has nothing registered for that code.
        UMSsoHandler ssoHandler = activity.getmShareUtil().getmController().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and WebView setup are built only once and then reused. The URL below is rebuilt
        // and reloaded on every onCreateView, so a changed account or token takes effect.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_friend_circle, container, false);
            webView = (WebView) rootView.findViewById(R.id.webview);

            JSHelper.setContacts(webView);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    activity.dismissProgressDialog();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    String inviteUrl = HttpUtils_2.H5_ADDRESS + "do/ct/i/?t_id=";
                    LogUtil.d("WebView mUrl ===== " + FriendCircleFragment.this.url);
                    LogUtil.d("WebView url ===== " + url);
                    // Only the entry page, with any t_id, keeps the host's bottom tab bar visible;
                    // the cast requires the host to be a MainActivity.
                    if (url.startsWith(inviteUrl)) {
                        ((MainActivity) activity).setVisibilityBottomTable(View.VISIBLE);
                    } else {
                        ((MainActivity) activity).setVisibilityBottomTable(View.GONE);
                    }
                    activity.showProgressDialog();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    // A failed load is replaced by the bundled error page, and the history is
                    // cleared.
                    view.stopLoading();
                    String errorPath = "file:///android_asset/html/error.html";
                    view.loadUrl(errorPath);
                    view.clearHistory();
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 给站内链接补上版本号参数
                    if (url.startsWith("http") && !url.contains("version=" + GlobalUtils.getVersionCode())) {
                        // The contains check keeps a rewritten link from being rewritten again: x
                        // becomes x?version=N, x?a=1 becomes x?a=1&version=N, and links that are
                        // not http fall through to the default handling.
                        String address = null;
                        if (url.contains("?")) {
                            address = url + "&version=" + GlobalUtils.getVersionCode();
                        } else {
                            address = url + "?version=" + GlobalUtils.getVersionCode();
                        }
                        webView.loadUrl(address);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message,
                                         JsResult result) {
                    final Context context = view.getContext();
                    if (context instanceof Activity) {
                        Activity hostActivity = (Activity) context;
                        CustomDialog.Builder builder = new CustomDialog.Builder(hostActivity);
                        builder.setMessage(message);
                        builder.setTitle("提示");
                        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                    // The alert is cancelled at once, so the page's script goes on without waiting
                    // for the native dialog. Returning true stops the WebView from showing its own
                    // alert. If the context is not an Activity, no dialog is shown at all.
                    result.cancel();
                    return true;
                }


                @Override
                @SuppressLint("NewApi")
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // Keeps the callback for handleFileChooserResult and opens a picker over
                    // external image media; returning true tells the WebView the chooser is being
                    // handled.
                    FriendCircleFragment.this.filePathCallbacks = filePathCallback;
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(Intent.createChooser(i, "选择图片"), INPUT_FILE_REQUEST_CODE);
                    return true;
                }

                // These openFileChooser overloads are not overrides; older WebViews find them by
                // their signatures. All of them store the single-Uri callback and open the same
                // image picker.
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    FriendCircleFragment.this.filePathCallback = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(Intent.createChooser(i, "选择图片"), INPUT_FILE_REQUEST_CODE);
                }

                public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                    FriendCircleFragment.this.filePathCallback = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(Intent.createChooser(i, "选择图片"), INPUT_FILE_REQUEST_CODE);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    FriendCircleFragment.this.filePathCallback = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(Intent.createChooser(i, "选择图片"), INPUT_FILE_REQUEST_CODE);
                }

            });

        } else {
            ViewParent p = rootView.getParent();
            if (p != null) {
                ((ViewGroup) p).removeView(rootView);
            }
        }

        buildUrl();
        webView.loadUrl(url);
        return rootView;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
