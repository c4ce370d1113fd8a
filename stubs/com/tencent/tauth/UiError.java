/* Stand-in for the QQ Connect SDK's UiError. */
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    /** For a test's setNextResult; the app reads only the message. */
    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
    }
}
