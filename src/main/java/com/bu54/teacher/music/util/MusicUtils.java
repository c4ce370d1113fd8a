package com.bu54.teacher.music.util;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.bu54.teacher.music.MusicActivity;
import com.bu54.teacher.util.LogUtil;

/** Background music of a live: one looping player, the song picker and download file names. */
public class MusicUtils {
    /** Request code under which LiveActivity gets the picked song ("extra_music"). */
    private static final int REQUEST_PICK_MUSIC = 10001;
    private static MediaPlayer player;

    public static synchronized void play(String path) {
        stop();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(true);
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            LogUtil.e("music play failed: " + e.getMessage());
            stop();
        }
    }

    public static synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public static void srearchMusic(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MusicActivity.class), REQUEST_PICK_MUSIC);
    }

    /** Downloads need external storage; says so when it is missing. */
    public static boolean checkSDK(Activity activity) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        Toast.makeText(activity, "请先插入SD卡", Toast.LENGTH_SHORT).show();
        return false;
    }

    /** The file name of a download: the URL's last path segment. */
    public static String crateFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null || name.length() == 0 ? String.valueOf(url.hashCode()) : name;
    }
}
