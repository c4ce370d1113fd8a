/* Stand-in for Hubble's update-check callback. */
package com.valravia.hubble.sdk.upgrade;

import com.baijiahulian.common.networkv2.HttpException;

public interface AppCheckUpdateCallback {
    void onSuccess(AppUpdateModel model);

    void onFailure(HttpException e);
}
