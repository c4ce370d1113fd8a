/* Stand-in for the live SDK's document list view model: this app shows no document list. */
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.viewmodels.DocListVM;

public class LPDocListViewModel implements DocListVM {

    public LPDocListViewModel(LPSDKContext sdkContext) {
    }

    @Override
    public void destroy() {
    }
}
