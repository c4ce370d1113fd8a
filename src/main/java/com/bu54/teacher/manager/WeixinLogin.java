/*
 * Runs a WeChat OAuth login in three steps: auth sends the authorization request through the
 * WeChat SDK, requestWeixinToken swaps the returned code for an access token over HTTP GET, and
 * requestWeixinUserInfo uses that token to fetch the profile. The steps share a single
 * ThirdPartyUser, which is created in the token step, passed on, filled in, and handed to the
 * inherited notifyAuthSuccess. A network error, a JSON parse error or an errcode reply at either
 * HTTP step ends the flow through the inherited notifyAuthFail. The class is a singleton, so the
 * lazily created IWXAPI lives as long as the process.
 */
package com.bu54.teacher.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bu54.teacher.bean.ThirdPartyUser;
import com.bu54.teacher.interfaces.HttpGetCallBack;
import com.bu54.teacher.net.HttpUtils_2;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinLogin extends ThirdPartyLogin{
	/**
	 * Created eagerly when the class loads, so getInstance only has to return it.
	 */
	private static WeixinLogin instance = new WeixinLogin();
	public static String API_HOST = "https://api.weixin.qq.com/";
	private String appId = "YOUR_WEIXIN_APP_ID";
	public IWXAPI api;

	private WeixinLogin(){
		// login_type is inherited; 1 marks this subclass's login kind for code that reads the base
		// type.
		login_type = 1;
		
	}

	public static synchronized WeixinLogin getInstance() {
		return instance;
	}
	
	public void onAccessTokenInvalid() {
		
	}
	
	public void onRefreshTokenInvalid() {
		
	}
	
	
	@Override
	public void auth(Activity activity){
		// The API object is built on the first call, using that call's activity, and every later
		// call reuses it.
		if (api == null) {
			api = WXAPIFactory.createWXAPI(activity, appId, true);
		}
		// If WeChat is missing, a long toast is shown and no request is sent, so neither success
		// nor failure is reported.
		if(!api.isWXAppInstalled()){
			Toast.makeText(activity, "微信未安装，请先安装微信", Toast.LENGTH_LONG).show();
			return;
		}
		// send oauth request
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo is the scope that permits the later sns/userinfo call.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}
	
	private void resetUserInfo(){

	}
	
	public void refreshUserInfo(String user_name, String password) {
		resetUserInfo();
	}
	

	public void requestWeixinToken(final Context context,String code){
		// The code is expected to come from WeChat's reply to the request sent by auth; this
		// method does not check it.
		String url=API_HOST+"sns/oauth2/access_token?appid="+appId+"&secret=YOUR_WEIXIN_APP_SECRET&code="+code+"&grant_type=authorization_code";
		
		HttpUtils_2.httpGet(context, url, new HttpGetCallBack() {
			
			@Override
			public void onSuccess(String response) {
				if(TextUtils.isEmpty(response)){
					return;
				}
					
				try {
					JSONObject json = new JSONObject(response);
					// Success is decided by whether access_token is present. A reply that has it
					// but lacks expires_in, refresh_token, scope or unionid makes getString/getInt
					// throw, and the catch below reports failure.
					if(!json.isNull("access_token")){
						final ThirdPartyUser user = new ThirdPartyUser();
						user.access_token=json.getString("access_token");
						int expires_in=json.getInt("expires_in");
						user.refresh_token=json.getString("refresh_token");
						String scope=json.getString("scope");
						String unionid=json.getString("unionid");
						user.openid=unionid;
						Log.d("bbb", "access_token received");
						// The user object goes to the profile step; nothing is reported here
						// because success is only announced once the profile arrives.
						requestWeixinUserInfo(context, user);
						
					}else if(!json.isNull("errcode")){
						notifyAuthFail();
					}
				} catch (JSONException e) {
					notifyAuthFail();
					e.printStackTrace();
				}
				
				
				
			}
			
			@Override
			public void onError(String msg) {
				notifyAuthFail();
			}
		});
		
	
	}
	public void requestWeixinUserInfo(final Context context,final ThirdPartyUser user){
		// Both query values come from the token step, so this must run after requestWeixinToken
		// has filled them.
		String url=API_HOST+"sns/userinfo?access_token="+user.access_token+"&openid="+user.openid;
		HttpUtils_2.httpGet(context, url, new HttpGetCallBack() {
			
			@Override
			public void onSuccess(String response) {
				
				if(TextUtils.isEmpty(response)){
					notifyAuthFail();
					return;
				}
					
				try {
					JSONObject json = new JSONObject(response);
					// A present nickname is taken as a valid profile. Each field after it is read
					// with a getter that throws when the key is absent, so a profile missing, for
					// example, unionid skips notifyAuthSuccess and falls through to
					// notifyAuthFail.
					if(!json.isNull("nickname")){
					
						String openid=json.getString("openid");
						int sex=json.getInt("sex");
						user.sex=sex;
				        String nickname=json.getString("nickname");
				        user.nickname=nickname;
				        String headimgurl=json.getString("headimgurl");
				        user.headimgurl=headimgurl;
				        String province=json.getString("province");
				        user.province=province;
				        String city=json.getString("city");
				        user.city=city;
				        String country=json.getString("country");
				        user.country=country;
				        String privilege=json.getString("privilege");
				        user.privilege=privilege;
				        String unionid=json.getString("unionid");
				        user.unionid=unionid;
				        Log.d("bbb", "headimgurl :"+user.headimgurl);
						notifyAuthSuccess(user);
						return;
					}else if(!json.isNull("errcode")){
						notifyAuthFail();
						return;
					}
					return;
				} catch (JSONException e) {
					
					// No return follows the catch, so a parse error ends in notifyAuthFail below.
					e.printStackTrace();
				}
				
				notifyAuthFail();
				
				
			}
			
			@Override
			public void onError(String msg) {
				notifyAuthFail();
			}
		});
		
	
	}
}
