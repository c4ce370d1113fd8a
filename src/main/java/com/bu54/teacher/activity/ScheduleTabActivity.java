/*
 * Hosts a web page in a WebView. The URL comes from the "url" extra or, when that is empty, is
 * built from the cached account id and token. While a page loads a progress dialog is shown,
 * JavaScript alerts appear as native dialogs, and the page's file inputs open the system image
 * picker with request code 1. onActivityResult routes the picker result back to whichever upload
 * callback the WebView handed over: one kind of callback serves API 21 and later, another serves
 * older releases. Other request codes go to the share SDK's SSO handler.
 */
package com.bu54.teacher.activity;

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
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.jssupport.JSHelper;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.view.CustomDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

public class ScheduleTabActivity extends BaseActivity {

	/**
	 * Holds the same "url" key that onCreate reads from the intent.
	 */
	public static String FLAG_URL_FILED = "url";
	public static String FLAG_TITLE_FILED = "title";
	public static String FLAG_SHARE_CONTENT = "share_content";

	private String pageUrl;

	private WebView webView;

	/**
	 * Single-URI upload callback from the older openFileChooser overloads; cleared after one
	 * delivery.
	 */
	private ValueCallback<Uri> uploadCallback;

	/**
	 * Multi-URI callback from onShowFileChooser on API 21 and later; handleFileChooserResult
	 * clears it after one delivery.
	 */
	private ValueCallback<Uri[]> uploadCallbackLollipop;

	private void initWebView() {
		webView = (WebView) findViewById(R.id.h5_webview);
		JSHelper.setContacts(webView);

		// Fallback when no URL was passed. With no account the id is 0 and a null token becomes
		// "", so the URL stays well formed, e.g. "...?t_id=0&...&openid=".
		if (TextUtils.isEmpty(pageUrl)) {
			Account acount = GlobalCache.getInstance().getAccount();
			long userId = 0;
			if (acount != null) {
				userId = acount.getUserId();
			}

			String token = GlobalCache.getInstance().getToken() == null ? "" : GlobalCache
					.getInstance().getToken();
			pageUrl = HttpUtils_2.H5_ADDRESS + "do/ct/i/?t_id=" + userId
					+ "&fromid=android&from_type=teacher&openid=" + token;
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProgressDialog();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgressDialog();
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				Context context = view.getContext();
				if (context instanceof Activity) {
					Activity activity = (Activity) context;

					CustomDialog.Builder builder = new CustomDialog.Builder(activity);
					builder.setMessage(message);
					builder.setTitle("提示");
					builder.setPositiveButton(getResources().getString(R.string.sure),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									dialog.dismiss();
								}
							});

					builder.create().show();
				}
				result.cancel();
				return true;
			}

			@SuppressLint("NewApi")
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
											 FileChooserParams fileChooserParams) {

				// Kept until onActivityResult; returning true tells the WebView that the chooser
				// is handled and the callback will be called.
				uploadCallbackLollipop = filePathCallback;

				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
				return true;
			}

			// 旧版 WebView 的文件选择回调
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				uploadCallback = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				uploadCallback = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
										String capture) {
				uploadCallback = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
			}
		});
		if (!TextUtils.isEmpty(pageUrl)) {
			webView.loadUrl(pageUrl);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 1)
			return;
		if (null == uploadCallbackLollipop) {
			return;
		}
		Uri[] results = null;
		// Check that the response is a good one
		if (resultCode == RESULT_OK) {
			if (data != null) {
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				// A single data URI replaces any clip items; for example, one picked image with
				// getDataString set yields a one-element array even when clipData was filled.
				if (dataString != null)
					results = new Uri[] { Uri.parse(dataString) };
			}
		}
		uploadCallbackLollipop.onReceiveValue(results);
		uploadCallbackLollipop = null;
	}

	@Override
	public void finish() {
		MobclickAgent.onEvent(ScheduleTabActivity.this, "wodekebiao_back");
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// Above KITKAT_WATCH means API 21 or later, where onShowFileChooser is used; this
			// branch returns before the SSO lookup.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				handleFileChooserResult(requestCode, resultCode, data);
				return;
			} else {
				if (null == uploadCallback) {
					return;
				}
				try {
					// Delivers null when the pick was cancelled or no intent came back, so the
					// page still gets an answer.
					Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
					// sdk < 21 调用
					uploadCallback.onReceiveValue(result);
					uploadCallback = null;
				} catch (Exception e) {
					LogUtil.e(e.getMessage());
				}
			}
		}

		// Reached for every other request code, and also for code 1 below API 21 after the upload
		// callback was handled.
		UMSsoHandler ssoHandler = getmShareUtil().getmController().getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		useChenJinStatusBar();
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(ScheduleTabActivity.this, "wodekebiao_enter");
		setContentView(R.layout.activity_h5_main);
		// May be null, in which case initWebView builds the default URL.
		pageUrl = getIntent().getStringExtra("url");
		initWebView();
	}

}
