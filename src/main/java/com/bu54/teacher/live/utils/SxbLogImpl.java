/*
 * File-backed half of the live module's log: init picks the file under the app's files directory,
 * and each write appends one line of the form time level/tag: message.
 */
package com.bu54.teacher.live.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Keeps the live module's log in a file (files/sxb.log) once init has run. */
public class SxbLogImpl {
    private static File logFile;

    public static void init(Context context) {
        logFile = new File(context.getFilesDir(), "sxb.log");
    }

    static synchronized void write(String level, String tag, String msg) {
        // Until init has run, every write is dropped.
        if (logFile == null) {
            return;
        }
        FileWriter writer = null;
        try {
            // Opened in append mode and closed on each call, so nothing stays open between lines;
            // synchronized so concurrent lines do not interleave, and IO errors are swallowed so
            // logging never throws to its caller.
            writer = new FileWriter(logFile, true);
            writer.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignore) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
