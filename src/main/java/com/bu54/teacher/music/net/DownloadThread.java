/*
 * Fetches one fixed-size slice of a remote file and writes it at the matching offset of the shared
 * save file, updating the downloader with each chunk. The downloader reads isFinish and
 * getDownLength to track the thread, and its getExit flag can stop the copy early.
 */
package com.bu54.teacher.music.net;

import com.bu54.teacher.util.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads block threadId (counted from 1) of a FileDownloader's file with an HTTP range
 * request, resuming after the downLength bytes already written. A failure sets the length to -1
 * so the downloader restarts the thread.
 */
public class DownloadThread extends Thread {
    private final FileDownloader downloader;
    private final URL url;
    private final File saveFile;
    private final int blockSize;
    private final int threadId;
    /**
     * Volatile because the downloader polls it from its own thread.
     */
    private volatile int downLength;
    private volatile boolean finish;

    public DownloadThread(FileDownloader downloader, URL url, File saveFile, int blockSize, Integer downLength, int threadId) {
        this.downloader = downloader;
        this.url = url;
        this.saveFile = saveFile;
        this.blockSize = blockSize;
        this.downLength = downLength == null ? 0 : downLength;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        // A slice already complete from an earlier run is marked finished without a request.
        if (downLength >= blockSize) {
            finish = true;
            return;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            // E.g. blockSize 1000, threadId 2 and downLength 300 request bytes 1300-1999,
            // continuing the second slice.
            int start = blockSize * (threadId - 1) + downLength;
            int end = blockSize * threadId - 1;
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            in = conn.getInputStream();
            // Mode "rwd" writes each change of content synchronously to the device.
            out = new RandomAccessFile(saveFile, "rwd");
            // Several threads share the file; each writes only from its own start offset.
            out.seek(start);
            byte[] buffer = new byte[8192];
            int n;
            while (!downloader.getExit() && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                downLength += n;
                // update gets the slice's running total; append gets only this chunk's byte count.
                downloader.update(threadId, downLength);
                downloader.append(n);
            }
            out.close();
            in.close();
            conn.disconnect();
            finish = true;
        } catch (Exception e) {
            LogUtil.e("download thread " + threadId + ": " + e.getMessage());
            if (out != null) try { out.close(); } catch (Exception ignored) { }
            if (in != null) try { in.close(); } catch (Exception ignored) { }
            if (conn != null) conn.disconnect();
            downLength = -1;
        }
    }

    public boolean isFinish() {
        return finish;
    }

    public int getDownLength() {
        return downLength;
    }
}
