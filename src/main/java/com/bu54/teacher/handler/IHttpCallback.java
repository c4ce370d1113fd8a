/*
 * Callback that receives an integer code and a response string from an HTTP call.
 */
package com.bu54.teacher.handler;

public interface IHttpCallback {
    void httpCallback(int code, String response);
}
