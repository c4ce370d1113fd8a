/* Stand-in for the common library's HTTP response: wraps an OkHttp 3 response. */
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Response;

public class BJResponse {

    final Response response;

    BJResponse(Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public String getResponseString() throws IOException {
        return response.body().string();
    }
}
