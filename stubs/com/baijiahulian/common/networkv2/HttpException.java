/* Stand-in for the common library's HTTP error: a code and a message (-1 when the request never got an answer). */
package com.baijiahulian.common.networkv2;

public class HttpException extends Exception {

    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(BJResponse response) {
        this(response.code(), response.message());
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
        code = -1;
    }

    public int getCode() {
        return code;
    }
}
