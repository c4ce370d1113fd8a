/* Stand-in for the QQ Connect SDK's IUiListener: the outcome of a sign-in, profile or share request. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
