/* Stand-in for the live SDK's statistics reporter: reports nothing. */
package com.baijiahulian.livecore.manager;

import android.content.Context;

import com.baijiahulian.livecore.context.LPSDKContext;

public class LPHubbleManager {

    public LPHubbleManager(Context context, LPSDKContext sdkContext) {
    }

    public void onDestroy() {
    }
}
