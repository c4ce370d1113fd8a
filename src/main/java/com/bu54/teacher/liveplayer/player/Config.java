/*
 * Gives the player's video cache path, a video_cache folder inside the app's external cache
 * directory.
 */
package com.bu54.teacher.liveplayer.player;

import android.content.Context;

import java.io.File;

public class Config {

    public static String getCacheDir(Context context) {
        return context.getExternalCacheDir() + File.separator + "video_cache";
    }

}
