/* Stand-in for the common library's HTTP call: runs an OkHttp 3 call; callbacks come on OkHttp's worker thread. */
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BJNetCall {

    private final OkHttpClient client;
    private final Request.Builder request;
    private final File target;

    BJNetCall(OkHttpClient client, Request.Builder request, File target) {
        this.client = client;
        this.request = request;
        this.target = target;
    }

    private Call newCall(Object tag) {
        return client.newCall(request.tag(tag).build());
    }

    public BJResponse executeSync(Object tag) throws IOException {
        return new BJResponse(newCall(tag).execute());
    }

    public void executeAsync(Object tag, final BJNetCallback callback) {
        newCall(tag).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callback.onResponse(new BJResponse(response));
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Saves the response body in the call's target file, reporting progress as it goes.
     */
    public void executeAsync(Object tag, final BJDownloadCallback callback) {
        executeAsync(tag, new BJNetCallback() {
            @Override
            public void onFailure(HttpException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(BJResponse bjResponse) {
                if (!bjResponse.isSuccessful()) {
                    callback.onFailure(new HttpException(bjResponse));
                    return;
                }
                ResponseBody body = bjResponse.response.body();
                long total = body.contentLength();
                long finished = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        finished += n;
                        callback.onProgress(finished, total);
                    }
                } catch (IOException e) {
                    callback.onFailure(new HttpException(e));
                    return;
                }
                callback.onDownloadFinish(bjResponse, target);
            }
        });
    }
}
