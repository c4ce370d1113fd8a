/*
 * Starts each song download on its own background thread, where a FileDownloader fetches the URL
 * into the music folder. Progress flows into the MusicInfo before the callback hears it on the UI
 * thread. The song's record goes to MetaDbManager with status 1 once the full size is received;
 * any exception, including a short download, marks it -1 and reports a failure message.
 */
package com.bu54.teacher.music.net;

import android.app.Activity;
import android.os.Environment;

import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.music.util.MusicUtils;
import com.bu54.teacher.net.vo.MusicInfo;

import java.io.File;

/**
 * Downloads songs into /bu54/music/ on external storage with three threads each, reporting
 * progress and the result to the song's callback on the UI thread, and records finished songs
 * in the local database.
 */
public class NetManager {
    /**
     * Passed to FileDownloader as its thread count.
     */
    private static final int THREADS = 3;
    private static NetManager instance;

    /**
     * Created lazily; synchronized so two first calls cannot build two managers.
     */
    public static synchronized NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    public void doDownload(final Activity activity, final String url, final MusicInfo info, final BaseCallBack callBack) {
        // The callback stays on info while the song downloads and is cleared at either end.
        info.setCallback(callBack);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory(), "bu54/music");
                try {
                    final FileDownloader downloader = new FileDownloader(activity, url, dir, THREADS);
                    info.setFilesize(downloader.getFileSize());
                    int size = downloader.download(new DownloadSizeListener() {
                        @Override
                        public void onDownloadSize(int size) {
                            // Set on the download thread and read by onLoading on the UI thread.
                            info.setLoadsize(size);
                            post(activity, new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(info);
                                }
                            });
                        }

                        @Override
                        public void fileSize(int size) {
                            info.setFilesize(size);
                        }
                    });
                    // Fewer bytes than the reported size, e.g. 2,000,000 of 3,000,000, is handled
                    // as a failure.
                    if (size < downloader.getFileSize()) {
                        throw new Exception("incomplete");
                    }
                    // E.g. ".../songs/a.mp3" is saved as bu54/music/a.mp3, and that local path
                    // replaces the remote url on info.
                    final String path = new File(dir, MusicUtils.crateFileName(url)).getAbsolutePath();
                    info.setUrl(path);
                    info.setDownloadStatus(1);
                    info.setCallback(null);
                    MetaDbManager.getInstance(activity).insertMusicInfo(info);
                    post(activity, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info, path);
                        }
                    });
                } catch (Exception e) {
                    info.setDownloadStatus(-1);
                    info.setCallback(null);
                    post(activity, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure("下载失败");
                        }
                    });
                }
            }
        }).start();
    }

    private static void post(Activity activity, Runnable r) {
        activity.runOnUiThread(r);
    }
}
