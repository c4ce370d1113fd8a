/*
 * Runs QQ sign-in through the Tencent SDK and turns the result into a ThirdPartyUser. auth creates
 * the Tencent client and starts login with authListener, and the host activity must forward
 * onActivityResult so the SDK can deliver its result. A non-empty response has its openid and
 * token stored, and then the profile is fetched. The outcome is reported through the base class's
 * notify methods.
 */
package com.bu54.teacher.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.ThirdPartyUser;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin extends ThirdPartyLogin{
	public static final String appID="YOUR_QQ_APP_ID";
	private Tencent tencent;
	private ThirdPartyUser thirdPartyUser;
	private Activity activity;
	/**
	 * Eagerly created singleton; the private constructor sets login_type to 2.
	 */
	private static QQLogin instance=new QQLogin();
	private QQLogin(){
		login_type=2;
	}
	/**
	 * A null or empty JSON response shows a toast and fails; error and cancel fail without a
	 * toast.
	 */
	IUiListener authListener=new IUiListener() {
		
		@Override
		public void onError(UiError e) {
			notifyAuthFail();
		}
		
		@Override
		public void onComplete(Object response) {
			Log.d("bbb","QQ response.toString() ：" + response);
			if (null == response) {
				Toast.makeText(Bu54Application.getInstance().getApplicationContext(),
						"登录失败", Toast.LENGTH_LONG).show();
				notifyAuthFail();
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Toast.makeText(Bu54Application.getInstance().getApplicationContext(),
						"登录失败", Toast.LENGTH_LONG).show();
				notifyAuthFail();
				return;
			}
			thirdPartyUser=new ThirdPartyUser();
			// The token must be set before the profile fetch, because fetchUserInfo checks that
			// the session is valid.
			initOpenidAndToken(jsonResponse);
			fetchUserInfo();
			Log.d("bbb","QQ response.toString() ：" + response.toString());
		}
		
		@Override
		public void onCancel() {
			notifyAuthFail();
		}
	};
	private void fetchUserInfo(){
		if(tencent!=null&&tencent.isSessionValid()){
			IUiListener listener=new IUiListener() {
				
				@Override
				public void onError(UiError e) {
					notifyAuthFail();
				}
				
				@Override
				public void onComplete(Object response) {
					JSONObject jo=(JSONObject) response;
					// A profile with no figureurl key counts as failure. Gender maps to sex 1 or
					// 2, and any other value leaves sex unchanged.
					if(jo.has("figureurl")){
						try {
							thirdPartyUser.nickname=jo.getString("nickname");
							thirdPartyUser.headimgurl=jo.getString("figureurl_qq_2");
							String sex=jo.getString("gender");
							if("男".equalsIgnoreCase(sex)){
								thirdPartyUser.sex=1;
							}else if("女".equalsIgnoreCase(sex)){
								thirdPartyUser.sex=2;
							}
							// Returning here skips the failure call below; a JSONException falls
							// through to it.
							notifyAuthSuccess(thirdPartyUser);
							return;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					notifyAuthFail();
				}
				
				@Override
				public void onCancel() {
					notifyAuthFail();
				}
			};
			UserInfo ui=new UserInfo(activity, tencent.getQQToken());
			ui.getUserInfo(listener);
		}else{
			notifyAuthFail();
		}
	}
	public static synchronized QQLogin getInstance(){
		return instance;
	}

	@Override
	public void auth(Activity activity) {
		this.activity=activity;
		// A new Tencent client is created on each auth, and the activity is kept for the later
		// UserInfo call.
		tencent=Tencent.createInstance(appID, Bu54Application.getInstance().getApplicationContext());
		tencent.login(activity, "all", authListener);
	}
	
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			// A missing key throws, and the catch swallows it, so the user fields stay unset and
			// the client gets no token.
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				thirdPartyUser.openid=openId;
				thirdPartyUser.access_token=token;
				tencent.setAccessToken(token, expires);
				tencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes the login result back to authListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, authListener);
	}

}
