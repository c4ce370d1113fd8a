/*
 * Callback for a GET request: a result string on success, a message on error.
 */
package com.bu54.teacher.interfaces;

public interface HttpGetCallBack {

	public void onSuccess(String result);

	public void onError(String message);
}
