/* Stand-in for the common library's request factory: makes OkHttp 3 calls tagged by their owner so that they can be cancelled together. */
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class BJNetRequestManager {

    private final OkHttpClient client;

    public BJNetRequestManager(BJNetworkClient networkClient) {
        client = networkClient.okHttpClient;
    }

    public BJNetCall newGetCall(String url) {
        return new BJNetCall(client, new Request.Builder().url(url), null);
    }

    public BJNetCall newPostCall(String url, BJRequestBody body) {
        return newPostCall(url, body, null);
    }

    public BJNetCall newPostCall(String url, BJRequestBody body, Map<String, String> headers) {
        Request.Builder request = new Request.Builder().url(url).post(body.body);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        return new BJNetCall(client, request, null);
    }

    public BJNetCall newDownloadCall(String url, File target) {
        return newDownloadCall(url, target, null);
    }

    /**
     * When target is a directory the file is saved in it under fileName, or under the last path
     * segment of the url when fileName is null.
     */
    public BJNetCall newDownloadCall(String url, File target, String fileName) {
        if (target.isDirectory()) {
            List<String> segments = HttpUrl.get(url).pathSegments();
            target = new File(target, fileName != null ? fileName : segments.get(segments.size() - 1));
        }
        return new BJNetCall(client, new Request.Builder().url(url), target);
    }

    /**
     * Cancels the queued and running calls made with this tag (a null tag matches untagged calls).
     */
    public void cancelCalls(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
    }
}
