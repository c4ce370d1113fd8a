/* Stand-in for the WeChat SDK's SendAuth: the sign-in request and its answer. */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static final int TYPE = 1;

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    /**
     * Unlike the SDK's Resp, this one can only be built from a Bundle; it has no no-argument
     * constructor.
     */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
        public String url;

        public Resp(Bundle bundle) {
            if (bundle == null) {
                return;
            }
            fromBundle(bundle);
            code = bundle.getString("wx_code");
            state = bundle.getString("wx_state");
            url = bundle.getString("wx_url");
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
