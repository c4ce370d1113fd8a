/*
 * Network access for playback. It posts form-encoded requests for room info and expression info to
 * a URL picked by the deploy index, and downloads signal files into a directory. Every outcome,
 * success or failure, is re-dispatched so the caller's callback runs in runInMain, and a null
 * callback is skipped. The token given to the constructor is sent only with room-info requests.
 */
package com.ixtavan.player.playback.dataloader;

import android.text.TextUtils;

import com.ixtavan.player.playback.bean.Data;
import com.ixtavan.player.playback.bean.ExpressionBean;
import com.ixtavan.player.playback.bean.PBRoomData;
import com.baijiahulian.player.utils.DispatchAsync;
import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.utils.LPJsonUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PBDataLoader {

    /**
     * Indexed by the deploy argument. Each array has three entries, so deploy must be 0 to 2; any
     * other value throws ArrayIndexOutOfBoundsException.
     */
    public static String[] emojiHost = {"http://test-api.vendor.example/appapi/playback/getExpressionInfo",
            "http://beta-api.vendor.example/appapi/playback/getExpressionInfo",
            "http://api.vendor.example/appapi/playback/getExpressionInfo"};
    public static String[] host = {"http://test-api.vendor.example/appapi/playback/getPlayInfo",
            "http://beta-api.vendor.example/appapi/playback/getPlayInfo",
            "http://api.vendor.example/appapi/playback/getPlayInfo"};
    /**
     * One request manager per loader, built with logging off. This loader is the first argument of
     * every executeAsync call.
     */
    private BJNetRequestManager mRequestManager;
    private String mRequestToken;

    public PBDataLoader(String requestToken) {
        this.mRequestToken = requestToken;
        BJNetworkClient config = new BJNetworkClient.Builder()
                .setEnableLog(false)
                .build();
        this.mRequestManager = new BJNetRequestManager(config);
    }

    /**
     * The background step is empty; the dispatch only moves the failure callback into runInMain.
     */
    private <T> void onFailure(final LPError error, final PBDataLoadCallback<T> callback) {
        DispatchAsync.dispatchAsync(new DispatchAsync.DispatchRunnable() {
            @Override
            public void runInBackground() {
            }

            @Override
            public void runInMain() {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    private <T> void onResponse(final T t, final PBDataLoadCallback<T> callback) {
        DispatchAsync.dispatchAsync(new DispatchAsync.DispatchRunnable() {
            @Override
            public void runInBackground() {
            }

            @Override
            public void runInMain() {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }
        });
    }

    /**
     * Download progress is ignored. An HTTP failure becomes an LPError carrying the exception's
     * code and message.
     */
    public void downloadSignalFile(String path, File targetDir, final PBDataLoadCallback<File> callback) {
        mRequestManager.newDownloadCall(path, targetDir, null).executeAsync(this, new BJDownloadCallback() {
            @Override
            public void onDownloadFinish(BJResponse response, File localFile) {
                PBDataLoader.this.onResponse(localFile, callback);
            }

            @Override
            public void onProgress(long finished, long total) {
            }

            @Override
            public void onFailure(HttpException e) {
                PBDataLoader.this.onFailure(new LPError(e.getCode(), e.getMessage()), callback);
            }
        });
    }

    /**
     * Sends only class_id, with no token.
     */
    public void getEmojiInfo(int deploy, String mClassId, final PBDataLoadCallback<ExpressionBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("class_id", mClassId);
        BJRequestBody body = BJRequestBody.createWithFormEncode(map);
        mRequestManager.newPostCall(emojiHost[deploy], body).executeAsync(this, new BJNetCallback() {
            @Override
            public void onResponse(BJResponse response) {
                // A null or unsuccessful response, or an IOException while reading the body, falls
                // through to the failure below. Its code is the response code, or -1 when the
                // response is null.
                if (response != null && response.isSuccessful()) {
                    String jsonStr;
                    try {
                        jsonStr = response.getResponseString();
                        if (!TextUtils.isEmpty(jsonStr)) {
                            ExpressionBean emojiData = new Gson().fromJson(jsonStr, ExpressionBean.class);
                            PBDataLoader.this.onResponse(emojiData, callback);
                            return;
                        }
                        // An empty body is no failure: the caller then sets an empty expression list.
                        PBDataLoader.this.onResponse(null, callback);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                PBDataLoader.this.onFailure(new LPError(response != null ? response.code() : -1, "get expression info failed"), callback);
            }

            @Override
            public void onFailure(HttpException e) {
                PBDataLoader.this.onFailure(new LPError(e.getCode(), e.getMessage()), callback);
            }
        });
    }

    public String getRequestToken() {
        return this.mRequestToken;
    }

    /**
     * Sends the class id and the stored token, with type and skip_verify both fixed to "1".
     */
    public void loadRoomInfo(String classId, int deploy, final PBDataLoadCallback<PBRoomData> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("class_id", classId);
        map.put("token", mRequestToken);
        map.put("type", String.valueOf(1));
        map.put("skip_verify", String.valueOf(1));
        BJRequestBody rb = BJRequestBody.createWithFormEncode(map);
        mRequestManager.newPostCall(this.host[deploy], rb).executeAsync(this, new BJNetCallback() {
            @Override
            public void onFailure(HttpException e) {
                PBDataLoader.this.onFailure(new LPError(e.getCode(), e.getMessage()), callback);
            }

            @Override
            public void onResponse(BJResponse response) {
                try {
                    // Parses the envelope. Code 0 delivers roomData; any other code, e.g. 5 with
                    // its message, is delivered as the error. A body read failure uses the HTTP
                    // response code.
                    Data r = LPJsonUtils.parseString(response.getResponseString(), Data.class);
                    if (r.code == 0) {
                        PBDataLoader.this.onResponse(r.roomData, callback);
                    } else {
                        PBDataLoader.this.onFailure(new LPError(r.code, r.message), callback);
                    }
                } catch (IOException e) {
                    PBDataLoader.this.onFailure(new LPError(response.code(), e.getMessage()), callback);
                }

            }
        });

    }

    /**
     * Both methods are invoked from runInMain, through the re-dispatch above.
     */
    public interface PBDataLoadCallback<T> {
        void onFailure(LPError error);

        void onSuccess(T t);
    }

}
