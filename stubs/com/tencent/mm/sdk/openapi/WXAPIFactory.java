/* Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat: isWXAppInstalled asks the package manager;
   sendReq answers at once as WeChat would, by starting the app's .wxapi.WXEntryActivity (sign-in) or
   .wxapi.WXPayEntryActivity (payment) with the answer in the intent, which handleIntent hands to onResp.
   The answer is "user cancelled" (not signed in, unpaid) unless a test set it with setNextResult. A payment
   made (errCode 0) is reported to the backend's notify_url in the prepayId's pay info (com.payprovider.PayNotify). */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static Integer nextErrCode;
    private static String nextCode;

    /** Test hook: the error code (0 = ok) and sign-in code of WeChat's next answer. */
    public static synchronized void setNextResult(int errCode, String code) {
        nextErrCode = errCode;
        nextCode = code;
    }

    private static synchronized Bundle takeAnswer(BaseReq req) {
        Bundle b = new Bundle();
        b.putInt("wx_type", req.getType());
        b.putInt("wx_errCode", nextErrCode == null ? BaseResp.ErrCode.ERR_USER_CANCEL : nextErrCode);
        if (req instanceof SendAuth.Req) {
            b.putString("wx_code", nextCode);
            b.putString("wx_state", ((SendAuth.Req) req).state);
        }
        nextErrCode = null;
        nextCode = null;
        return b;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String screen = req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
                Intent intent = new Intent().setClassName(context, context.getPackageName() + screen);
                Bundle answer = takeAnswer(req);
                if (req instanceof PayReq && answer.getInt("wx_errCode") == BaseResp.ErrCode.ERR_OK) {
                    com.payprovider.PayNotify.paid(((PayReq) req).prepayId);
                }
                context.startActivity(intent.putExtras(answer).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle b = intent == null ? null : intent.getExtras();
                if (b == null || !b.containsKey("wx_type")) {
                    return false;
                }
                int type = b.getInt("wx_type");
                handler.onResp(type == PayReq.TYPE ? new PayResp(b) : new SendAuth.Resp(b));
                return true;
            }
        };
    }
}
