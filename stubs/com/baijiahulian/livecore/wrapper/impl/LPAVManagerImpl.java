/* Stand-in for the live SDK's audio/video manager implementation (see LPAVManager). */
package com.baijiahulian.livecore.wrapper.impl;

import android.content.Context;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.wrapper.LPAVManager;

public class LPAVManagerImpl extends LPAVManager {

    public LPAVManagerImpl(Context context, LPSDKContext sdkContext) {
        super(context, sdkContext);
    }

    public void destroy() {
        release();
    }
}
