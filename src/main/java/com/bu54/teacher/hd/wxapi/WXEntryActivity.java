/*
 * Receives WeChat SDK callbacks for the login flow, built on the Umeng WeChat callback activity.
 * onCreate passes the launching intent to the shared WeixinLogin API, which then calls onReq or
 * onResp. A cancelled or denied authorization is reported to WeixinLogin as a failure, while a
 * successful SendAuth response hands its code to WeixinLogin to request a token. The authCallback
 * field is registered before that request and closes this activity once the token step succeeds or
 * fails.
 */
package com.bu54.teacher.hd.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bu54.teacher.bean.ThirdPartyUser;
import com.bu54.teacher.manager.ThirdPartyLogin;
import com.bu54.teacher.manager.WeixinLogin;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
 
    
    ThirdPartyLogin.AuthCallBack authCallback = new ThirdPartyLogin.AuthCallBack() {

        @Override
        public void onAuthSuccess(ThirdPartyUser user) {
            Log.d("bbb", "授权成功2");
            finish();
        }

        @Override
        public void onAuthFail() {
            Log.d("bbb", "授权失败");
            finish();
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("bbb", "WXEntryActivity.onActivityResult");
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the API the intent is never handled, so neither onReq nor onResp is called from
        // here.
        if (WeixinLogin.getInstance().api != null) {
            WeixinLogin.getInstance().api.handleIntent(getIntent(), this);
        }
    }
    
    @Override
    public void onReq(BaseReq req) {
        Log.d("bbb", req.getType() + " ：onReq");
        switch (req.getType()) {
            default:
                break;

        }
    }

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        Log.d("bbb", "errCode:" + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                WeixinLogin.getInstance().notifyAuthFail();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    // 第三方应用发送到微信的授权请求的response结果
                    SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    final String code = sendResp.code;
                    Log.d("bbb", resp.openId
                            + "|" + resp.transaction + "|" + resp.getType());
                    // The listener is added before the token request so that its completion
                    // reaches authCallback and finishes this activity.
                    WeixinLogin.getInstance().addAuthListener(authCallback);
                    WeixinLogin.getInstance().requestWeixinToken(this, code);
                }
                break;
            default:
                break;
        }

    }

}
