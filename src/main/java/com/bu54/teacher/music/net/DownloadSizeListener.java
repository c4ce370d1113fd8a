/*
 * Reports download progress totals and the file size.
 */
package com.bu54.teacher.music.net;

public interface DownloadSizeListener {

    void onDownloadSize(int size);

    /**
     * 文件大小
     */
    void fileSize(int size);
}
