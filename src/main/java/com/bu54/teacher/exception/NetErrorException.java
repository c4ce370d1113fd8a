/*
 * Unchecked exception for network failures. Each of its four constructors passes the message and
 * cause straight to RuntimeException, so callers need not declare it.
 */
package com.bu54.teacher.exception;

public class NetErrorException extends RuntimeException {
    public NetErrorException() {
    }

    public NetErrorException(String detailMessage) {
        super(detailMessage);
    }

    public NetErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NetErrorException(Throwable throwable) {
        super(throwable);
    }
}
