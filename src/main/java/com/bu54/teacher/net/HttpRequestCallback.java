/*
 * Callback contract with success, error and finish hooks, each given a status code.
 */
package com.bu54.teacher.net;

interface HttpRequestCallback {
	void onSuccess(int statusCode, Object object);
	void onError(int stautsCode, String errorMsg);
	void onFinshed(int stautsCode, Object object);
}
