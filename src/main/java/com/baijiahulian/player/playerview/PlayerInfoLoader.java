/*
 * Fetches on-demand video playback info and section lists from a remote video service over
 * form-encoded POST requests, decoding encrypted CDN URLs while parsing. Each request first needs
 * a player token: getToken either hands back the token cached in mRequestToken or requests a new
 * one and caches it. The token-chained load and loadSectionList then send a blocking request on
 * the thread that delivered the token. Final results and errors reach the caller through
 * DispatchAsync on its main-thread side. The deploy index picks one entry from each three-entry
 * URL array, and cancel stops every call tagged with this loader and drops the cached token.
 */
package com.baijiahulian.player.playerview;

import android.util.Log;

import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.BJFileLog;
import com.baijiahulian.player.bean.CDNInfo;
import com.baijiahulian.player.bean.SectionListData;
import com.baijiahulian.player.bean.VideoData;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.utils.DispatchAsync;
import com.baijiahulian.player.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 点播video info loader
 */
public class PlayerInfoLoader {

    /**
     * Play-URL endpoints indexed by deploy; like the other two arrays, any deploy outside 0..2
     * throws ArrayIndexOutOfBoundsException at the lookup. Being public static and non-final, the
     * array is shared by every loader and can be reassigned from outside.
     */
    public static String[] host = {
            "https://test-api.vodservice.example/vod/video/getPlayUrl",
            "https://beta-api.vodservice.example/vod/video/getPlayUrl",
            "https://api.vodservice.example/vod/video/getPlayUrl"
    };

    private final String[] section_list_url = {
            "https://test-api.vodservice.example/vod/video/getPlayList",
            "https://beta-api.vodservice.example/vod/video/getPlayList",
            "https://api.vodservice.example/vod/video/getPlayList"
    };

    private final String[] tokens = {
            "https://test-api.vodservice.example/appapi/video/getPlayerToken",
            "https://beta-api.vodservice.example/appapi/video/getPlayerToken",
            "https://api.vodservice.example/appapi/video/getPlayerToken"
    };

    /**
     * Token reused by every later getToken call, whatever deploy is passed then; it is set only
     * after a code 0 token response and cleared only by cancel.
     */
    private String mRequestToken;

    private BJNetRequestManager mRequestManager = null;
    private long partnerId;
    private String uuid;

    private Gson gson;

    /**
     * Receives the outcome of one request; the public load methods and loadSectionList deliver
     * both methods through DispatchAsync's runInMain.
     */
    public interface OnVideoInfoCallback<T> {
        void onFailure(HttpException e);
        void onSuccess(T data);
    }

    /**
     * Raw callback type so failures from any callback type can be routed here; the exception is
     * captured and delivered later inside runInMain.
     */
    private static void onRequestFailure(final OnVideoInfoCallback callback, final HttpException ex) {
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            @Override
            public void runInMain() {
                callback.onFailure(ex);
            }
        });
    }

    private static <T> void onRequestResponse(final OnVideoInfoCallback<T> callback, final T resObj) {
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            @Override
            public void runInMain() {
                callback.onSuccess(resObj);
            }
        });
    }

    /**
     * Rewrites a CDNInfo object before binding: when enc_url is present, url is replaced with
     * Utils.decodeUrl(enc_url). For example {"url":"a","enc_url":"b"} binds with url set to
     * decodeUrl("b"). Without enc_url the object binds unchanged.
     */
    private static class CDNEncUrlDeserializer implements JsonDeserializer<CDNInfo> {
        @Override
        public CDNInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();

            if (jsonObject.has("enc_url")) {
                if (jsonObject.has("url"))
                    jsonObject.remove("url");
                jsonObject.addProperty("url", Utils.decodeUrl(jsonObject.get("enc_url").getAsString()));
            }

            // A plain Gson is used because it has no CDNInfo adapter registered, so binding here
            // does not call this deserializer again.
            return new Gson().fromJson(jsonObject, typeOfT);
        }
    }

    /**
     * Logging is turned off on the network client, and the Gson instance built here carries the
     * CDNInfo adapter used for every response bound in this class.
     */
    public PlayerInfoLoader(long partnerId, String uuid) {
        BJNetworkClient client = new BJNetworkClient.Builder().setEnableLog(false).build();
        mRequestManager = new BJNetRequestManager(client);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CDNInfo.class, new CDNEncUrlDeserializer());
        gson = gsonBuilder.create();

        this.partnerId = partnerId;
        this.uuid = uuid;
    }

    /**
     * Cancels both async and sync calls, since every request passes this loader as its tag;
     * clearing the token makes the next getToken go to the network.
     */
    public void cancel() {
        mRequestManager.cancelCalls(this);
        mRequestToken = null;
    }

    /**
     * Supplies a token to the callback. This method does not dispatch to the main thread: the
     * cached path calls onSuccess from DispatchAsync's background side, and the network path calls
     * it from the network callback.
     */
    void getToken(final int deploy, final OnVideoInfoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("partner_id", String.valueOf(partnerId));
        // String.valueOf turns a null uuid into the text "null" instead of omitting the parameter.
        params.put("uuid", String.valueOf(uuid));

        // The token is copied into a local before dispatch, so a cancel that clears the field
        // afterwards does not affect this delivery.
        if (mRequestToken != null) {
            final String cachedToken = mRequestToken;
            DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
                @Override
                public void runInBackground() {
                    callback.onSuccess(cachedToken);
                }

                @Override
                public void runInMain() {

                }
            });
        } else {

            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "android/videoplayer(1.1.0)");

            BJRequestBody body = BJRequestBody.createWithFormEncode(params);

            // When no token is cached, tokens[deploy] is indexed here before anything is
            // dispatched, so a bad deploy throws straight out of getToken to its caller.
            mRequestManager.newPostCall(tokens[deploy], body, headers).executeAsync(this, new BJNetCallback() {
                @Override
                public void onFailure(HttpException e) {
                    callback.onFailure(e);
                }

                @Override
                public void onResponse(BJResponse resp) {
                    try {
                        if (resp.isSuccessful()) {

                            String responseStr = resp.getResponseString();

                            // A body that is not a JSON object, or lacks code, data, token or msg,
                            // throws here or below and ends in the catch as onFailure.
                            JsonObject jsonObject = new JsonParser().parse(responseStr).getAsJsonObject();

                            int code = jsonObject.get("code").getAsInt();
                            if (code == 0) {
                                JsonObject data = jsonObject.get("data").getAsJsonObject();
                                String token = data.get("token").getAsString();
                                // The token is cached before the callback runs, so requests
                                // started from inside onSuccess already find it.
                                mRequestToken = token;
                                callback.onSuccess(token);
                            } else {
                                callback.onFailure(new HttpException(code, jsonObject.get("msg").getAsString()));
                            }
                        } else {
                            callback.onFailure(new HttpException(resp));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(new HttpException(e));
                    }
                }
            });
        }
    }

    /**
     * Chains a token fetch with a blocking play-URL request. If the token is cached, a bad deploy
     * only fails at host[deploy] inside the try and arrives as onFailure.
     */
    public void load(final long videoId, final long serialId, final int deploy, final OnVideoInfoCallback<VideoItem> callback) {
        getToken(deploy, new OnVideoInfoCallback<String>() {

            @Override
            public void onFailure(HttpException e) {
                onRequestFailure(callback, e);
            }

            @Override
            public void onSuccess(String token) {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("vid", String.valueOf(videoId));
                    params.put("client_type", "android");
                    params.put("token", String.valueOf(token));

                    // sid is sent only for positive serial ids; 0 or a negative value leaves it
                    // out entirely.
                    if (serialId > 0)
                        params.put("sid", String.valueOf(serialId));

                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", "android/videoplayer(1.1.0)");

                    BJRequestBody body = BJRequestBody.createWithFormEncode(params);
                    // executeSync blocks the thread that delivered the token, which is
                    // DispatchAsync's background side when the token was cached.
                    BJResponse resp = mRequestManager.newPostCall(host[deploy], body, headers).executeSync(PlayerInfoLoader.this);
                    if (resp.isSuccessful()) {
                        // A response with code 0 passes data.data on as the VideoItem; any other
                        // code becomes an HttpException carrying the server's code and msg.
                        VideoData data = gson.fromJson(resp.getResponseString(), VideoData.class);
                        if (data.code == 0) {
                            onRequestResponse(callback, data.data);
                        } else {
                            onRequestFailure(callback, new HttpException(data.code, data.msg));
                        }
                    } else {
                        onRequestFailure(callback, new HttpException(resp));
                    }
                }catch (Exception e) {
                    onRequestFailure(callback, new HttpException(e));
                }
            }
        });
    }

    /**
     * Skips the token cache entirely and sends the given token in one async request; a null token
     * is sent as the text "null".
     */
    public void load(final long videoId, final long serialId, final int deploy, final String token, final OnVideoInfoCallback<VideoItem> callback) {
        // Taken before the request is built, so the logged cost also includes body construction,
        // not only network time.
        final long startTime = System.currentTimeMillis();

        Map<String, String> params = new HashMap<>();
        params.put("vid", String.valueOf(videoId));
        params.put("client_type", "android");
        params.put("token", String.valueOf(token));

        if (serialId > 0)
            params.put("sid", String.valueOf(serialId));

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "android/videoplayer(1.1.0)");

        BJRequestBody body = BJRequestBody.createWithFormEncode(params);
        mRequestManager.newPostCall(host[deploy], body, headers).executeAsync(this,   new BJNetCallback() {
            @Override
            public void onFailure(HttpException e) {
                Log.e("onFailure", "code=" + e.getCode() + ", message=" + e.getMessage());
                BJFileLog.e(PlayerInfoLoader.class, "PlayerInfoLoader", "load videoInfo onFailure code=" + e.getCode() + ", message=" + e.getMessage());
                onRequestFailure(callback, e);
            }

            @Override
            public void onResponse(BJResponse resp) {
                // Runs for every response, including non-2xx ones, before success is checked.
                Log.i("PlayerInfoLoader", "/vod/video/getPlayUrl cost time " + (System.currentTimeMillis() - startTime));
                BJFileLog.i(PlayerInfoLoader.class, "PlayerInfoLoader", "/vod/video/getPlayUrl cost time " + (System.currentTimeMillis() - startTime));
                try {
                    if (resp.isSuccessful()) {
                        final String responseStr = resp.getResponseString();
                        // The full response body is written both to logcat and to the file log.
                        Log.d("PlayerInfoLoader", "load videoInfo response str=" + responseStr);
                        BJFileLog.d(PlayerInfoLoader.class, "PlayerInfoLoader", "load videoInfo response str=" + responseStr);
                        VideoData data = gson.fromJson(responseStr, VideoData.class);
                        if (data.code == 0) {
                            onRequestResponse(callback, data.data);
                        } else {
                            Log.w("PlayerInfoLoader", "load videoInfo resp code is=" + data.code);
                            BJFileLog.w(PlayerInfoLoader.class, "PlayerInfoLoader", "load videoInfo resp code is=" + data.code);
                            onRequestFailure(callback, new HttpException(data.code, data.msg));
                        }
                    } else {
                        onRequestFailure(callback, new HttpException(resp));
                    }
                }catch (Exception e) {
                    onRequestFailure(callback, new HttpException(e));
                }
            }
        });
    }

    /**
     * Same token-then-blocking-request flow as the first load, against the section list endpoint.
     */
    public void loadSectionList(final long serialId, final long videoId, final int deploy, final OnVideoInfoCallback<SectionListData.SectionList> callback) {
        getToken(deploy, new OnVideoInfoCallback<String>() {

            @Override
            public void onFailure(HttpException e) {
                onRequestFailure(callback, e);
            }

            @Override
            public void onSuccess(String token) {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("vid", String.valueOf(videoId));
                    // Unlike load, sid is always sent here, even when serialId is 0, and no
                    // client_type is added.
                    params.put("sid", String.valueOf(serialId));
                    params.put("token", token);

                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", "android/videoplayer(1.1.0)");

                    BJRequestBody body = BJRequestBody.createWithFormEncode(params);
                    BJResponse resp = mRequestManager.newPostCall(section_list_url[deploy], body, headers).executeSync(PlayerInfoLoader.this);
                    if (resp.isSuccessful()) {
                        // Binding goes through the same gson, so any CDNInfo objects inside the
                        // section list also get their enc_url decoded.
                        SectionListData data = gson.fromJson(resp.getResponseString(), SectionListData.class);
                        if (data.code == 0) {
                            onRequestResponse(callback, data.data);
                        } else {
                            onRequestFailure(callback, new HttpException(data.code, data.msg));
                        }
                    } else {
                        onRequestFailure(callback, new HttpException(resp));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onRequestFailure(callback, new HttpException(e));
                }
            }
        });
    }
}
