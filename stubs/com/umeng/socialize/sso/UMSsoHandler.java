/* Stand-in for Umeng Social's UMSsoHandler: the SSO result hook (the stand-in registers none). */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
