/*
 * Logging contract with one method per level, from verbose through error, each returning an int.
 */
package com.bu54.teacher.photoview.log;

public interface Logger {
    public int v(String tag, String msg);

    public int d(String tag, String msg);

    public int i(String tag, String msg);

    public int w(String tag, String msg);

    public int e(String tag, String msg);

    /**
     * These overloads repeat the five levels with a Throwable attached to the message.
     */
    public int v(String tag, String msg, Throwable tr);

    public int d(String tag, String msg, Throwable tr);

    public int i(String tag, String msg, Throwable tr);

    public int w(String tag, String msg, Throwable tr);

    public int e(String tag, String msg, Throwable tr);
}
