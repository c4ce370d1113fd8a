/*
 * Wraps one lazily built network request manager, with logging off and 50-second connect, read and
 * write timeouts, and offers asynchronous GET and JSON POST helpers that report to the caller's
 * callback. The manager is created on first use through getNetRequestManager and kept in a static
 * field. release only cancels its calls and keeps the manager, so later requests reuse the same
 * client.
 */
package com.valravia.hubble.sdk.api;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.valravia.hubble.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器交互接口
 */
public class ServerAPI {
    private static BJNetRequestManager sNetRequestManager;

    /**
     * Both helpers go through here, so every request shares this client and its timeouts.
     */
    public static BJNetRequestManager getNetRequestManager() {
        if (sNetRequestManager == null) {
            BJNetworkClient networkClient = new BJNetworkClient.Builder().setEnableLog(false)
                    .setConnectTimeoutAtSeconds(50).setReadTimeoutAtSeconds(50).setWriteTimeoutAtSeconds(50).build();
            sNetRequestManager = new BJNetRequestManager(networkClient);
        }
        return sNetRequestManager;
    }

    public static void release() {
        if (sNetRequestManager != null)
            sNetRequestManager.cancelCalls(null);
    }

    public static void reqeustGet(String url, BJNetCallback callback) {
        // An empty or null URL is only logged and the method returns, so the callback is never
        // invoked.
        if (TextUtils.isEmpty(url)) {
            Logger.e("reqeustGet-> Error, url is null");
            return;
        }
        getNetRequestManager().newGetCall(url).executeAsync(null, callback);
    }

    public static void requestPost(String url, String postParam, BJNetCallback callback) {
        if (TextUtils.isEmpty(url)) {
            Logger.e("requestPost-> Error, url is null!");
            return;
        }
        // An empty body is logged but does not stop the request.
        if (TextUtils.isEmpty(postParam)) {
            Logger.e("requestPost-> Error, postParam is null!");
        }

        // Only POST requests carry this User-Agent header; the GET helper adds no headers of its
        // own.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "hubble/1.0(Android)");
        getNetRequestManager().newPostCall(url, BJRequestBody.createWithJson(postParam), headers)
                .executeAsync(null, callback);
    }
}
