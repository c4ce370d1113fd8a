/*
 * Static helpers: an API-level check, a pass-through to Util for the status bar height, and an
 * append-only text writer on external storage.
 */
package com.bu54.teacher.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Platform facts and a log file helper. */
public class SystemUtils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static int getStatusHeight(Context context) {
        return Util.getStatusBarHeight(context);
    }

    /** Appends text to a file under /bu54/ on external storage; returns whether it was written. */
    public static boolean saveTextToSdcard(String text, String fileName) {
        // Nothing is written unless external storage is mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "bu54");
        // The folder is made on first use, and the call returns false if it cannot be made.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // Append mode keeps earlier lines; each call adds the text plus a newline, encoded as
            // UTF-8.
            out = new FileOutputStream(new File(dir, fileName), true);
            out.write((text + "\n").getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            // Write errors come back as false instead of being thrown.
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
