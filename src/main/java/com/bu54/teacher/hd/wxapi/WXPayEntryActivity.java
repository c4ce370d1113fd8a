/*
 * Handles the WeChat payment result: onCreate and onNewIntent both pass their intent to the API,
 * which then calls onResp. For a payment response, success saves two true flags in shared
 * preferences and shows a long toast, failure (-1) and cancel (-2) show short toasts, and other
 * codes show nothing. The activity finishes after every response.
 */
package com.bu54.teacher.hd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bu54.teacher.util.UtilSharedPreference;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the newest intent when this activity is reused.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; only responses matter here.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		Log.d("com.bu54.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

		// 5: pay response from WeChat
		if (resp.getType() == 5) {
			Toast toast = null;
	        if (resp.errCode == 0) {
	        	UtilSharedPreference.saveBoolean(WXPayEntryActivity.this, "weixin", true);
	            UtilSharedPreference.saveBoolean(this, "isDeleteSuccess", true);
				toast = Toast.makeText(this, "支付成功", Toast.LENGTH_LONG);
				toast.show();
	        } else if (resp.errCode == -1) {
				toast = Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT);
				toast.show();
	        } else if (resp.errCode == -2) {
				toast = Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT);
				toast.show();
	        }
		}
		finish();
	}
}
