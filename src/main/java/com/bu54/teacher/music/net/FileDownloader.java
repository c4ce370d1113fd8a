/*
 * Downloads one URL into a file using several threads, each of which fetches one fixed-size block,
 * and resumes from per-thread offsets saved through MetaDbManager. The constructor connects once
 * to learn the file size and loads any saved offsets. download() then sizes the file, starts a
 * DownloadThread for each unfinished block, and polls the threads until all finish or exit() is
 * called. append and update are the shared counters: append adds to the total, and update records
 * a thread's offset both in memory and in the database. download() relies on the constructor
 * having set targetFile and blockSize.
 */
package com.bu54.teacher.music.net;

import android.content.Context;

import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.music.util.MusicUtils;
import com.bu54.teacher.util.LogUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloader {

    private Context context;
    private File targetFile;
    private int blockSize;
    private DownloadThread[] threads;
    /**
     * Bytes downloaded so far across all threads; it is seeded from saved offsets on resume and
     * reported to the listener on each poll.
     */
    private int downloadedLength = 0;
    private int fileSize = 0;
    /**
     * volatile so that an exit() from another thread stops the polling loop.
     */
    private volatile boolean exited;
    private String url;

    /**
     * Offset for each thread, keyed from 1 to the thread count; a ConcurrentHashMap lets writes
     * from update overlap with reads by the polling loop.
     */
    private Map<Integer, Integer> threadLengths = new ConcurrentHashMap<Integer, Integer>();

    /**
     * Synchronized so that additions to the total from several threads are not lost.
     */
    protected synchronized void append(int size) {
        downloadedLength += size;
    }

    /**
     * Saves the offset under this URL, so a later FileDownloader for the same URL can resume from
     * it.
     */
    protected synchronized void update(int threadId, int pos) {
        this.threadLengths.put(threadId, pos);
        MetaDbManager.getInstance(context).updateMusicDownloadLength(url, threadId, pos);
    }

    /**
     * Any failure, including a reply other than 200 or an unknown length, is logged and rethrown
     * as a RuntimeException with one generic message; the probe connection is closed in finally.
     */
    public FileDownloader(Context context, String url, File dir, int threadNum) {
        HttpURLConnection conn = null;
        try {
            this.context = context;
            this.url = url;
            URL remoteUrl = new URL(this.url);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            threads = new DownloadThread[threadNum];
            conn = (HttpURLConnection) remoteUrl.openConnection();
            // Gives up connecting after 5 seconds.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", url);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            if (conn.getResponseCode() == 200) {
                this.fileSize = conn.getContentLength();
                // A missing Content-Length gives -1, and such a file is rejected because it can be
                // neither sized nor split.
                if (this.fileSize <= 0) {
                    throw new RuntimeException("Unkown file size ");
                }
                String filename = MusicUtils.crateFileName(this.url);
                targetFile = new File(dir, filename);
                Map<Integer, Integer> tmplength = MetaDbManager.getInstance(this.context).getMusicDownloadLengths(url);
                if (tmplength.size() > 0) {
                    for (Map.Entry<Integer, Integer> entry : tmplength.entrySet()) {
                        threadLengths.put(entry.getKey(), entry.getValue());
                    }
                }
                // Saved offsets count as progress only when there is one for each thread;
                // otherwise downloadedLength stays 0 and download() restarts every block from
                // zero.
                if (this.threadLengths.size() == this.threads.length) {
                    for (int i = 0; i < this.threads.length; i++) {
                        this.downloadedLength += threadLengths.get(i + 1);
                    }
                    LogUtil.d("已经下载的长度" + this.downloadedLength);
                }
                // Ceiling division, so the blocks cover the whole file. Example: 1,000,001 bytes
                // over 3 threads gives 333,334 per block, and the three blocks reach 1,000,002.
                this.blockSize = (this.fileSize % this.threads.length) == 0 ? this.fileSize
                        / this.threads.length
                        : this.fileSize / this.threads.length + 1;
            } else {
                throw new RuntimeException("server no response ");
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            throw new RuntimeException("don't connection this url");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Blocks until every thread finishes or the download exits, polling every 900 ms, and returns
     * the downloaded total.
     */
    public int download(DownloadSizeListener downloadSizeListener) throws Exception {
        try {
            // Creates the target file at its full length before any thread starts.
            RandomAccessFile randOut = new RandomAccessFile(this.targetFile, "rw");
            if (fileSize > 0) {
                randOut.setLength(fileSize);
            }
            randOut.close();
            URL url = new URL(this.url);
            // Offsets that do not cover every thread are discarded, and all threads start from 0.
            if (this.threadLengths.size() != this.threads.length) {
                this.threadLengths.clear();
                for (int i = 0; i < this.threads.length; i++) {
                    this.threadLengths.put(i + 1, 0);
                }
                downloadedLength = 0;
            }
            for (int i = 0; i < this.threads.length; i++) {
                int downLength = this.threadLengths.get(i + 1);
                // A thread starts only for a block that is not yet complete. Example: with
                // blockSize 333,334, a saved offset of 333,334 means the block is done and its
                // slot stays null. No thread starts once downloadedLength has reached fileSize.
                if (downLength < blockSize && downloadedLength < fileSize) {
                    this.threads[i] = new DownloadThread(this, url, this.targetFile, blockSize,
                            this.threadLengths.get(i + 1), i + 1);
                    this.threads[i].setPriority(7);
                    this.threads[i].start();
                } else {
                    threads[i] = null;
                }
            }
            // Replaces the saved log with the current offsets, so a resume after this point finds
            // one entry for each thread.
            MetaDbManager.getInstance(context).deleteMusicDownloadLog(this.url);
            MetaDbManager.getInstance(context).saveMusicLength(this.url, this.threadLengths);
            boolean notFinished = true;
            int restarts = 0;
            // Each pass sleeps 900 ms, checks every started thread and reports downloadedLength to
            // the listener; the loop ends when no started thread is left unfinished.
            while (notFinished && !this.exited) {
                Thread.sleep(900);
                notFinished = false;
                for (int i = 0; i < this.threads.length; i++) {
                    if (this.threads[i] != null && !this.threads[i].isFinish()) {
                        notFinished = true;
                        // a download length of -1 marks a failed thread; restart it
                        if (this.threads[i].getDownLength() == -1) {
                            // A lasting failure ends the download after ten restarts.
                            if (++restarts > 10) {
                                // The break leaves only the thread loop; the exited flag then ends
                                // the outer loop after one more progress report.
                                exit();
                                break;
                            }
                            // The restarted thread resumes from the offset last stored for its
                            // block.
                            this.threads[i] = new DownloadThread(this, url,
                                    this.targetFile, blockSize,
                                    this.threadLengths.get(i + 1), i + 1);
                            this.threads[i].setPriority(7);
                            this.threads[i].start();
                        }
                    }
                }
                if (downloadSizeListener != null) {
                    downloadSizeListener.onDownloadSize(this.downloadedLength);
                }
            }
            // A complete download removes the saved offsets so the next request starts fresh,
            // while an exit leaves them in place for a resume.
            if (downloadedLength == fileSize) {
                MetaDbManager.getInstance(this.context).deleteMusicDownloadLog(this.url);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // The cause is logged and replaced by a generic exception.
            throw new Exception("file download error");
        }
        // Equals fileSize on completion and is smaller if exit() ended the loop.
        return this.downloadedLength;
    }

    public int getFileSize() {
        return fileSize;
    }

    /**
     * Only sets the flag that the polling loop reads; this method does not touch the threads.
     */
    public void exit() {
        this.exited = true;
    }

    public boolean getExit() {
        return this.exited;
    }

    public int getThreadSize() {
        return threads.length;
    }

}
