/*
 * Serves byte ranges of a local file to the ijkplayer IMediaDataSource interface through one
 * read-only RandomAccessFile, whose size is read once at construction.
 */
package com.baijiahulian.player.mediaplayer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

class FileMediaDataSource implements IMediaDataSource {
    private RandomAccessFile mFile;
    private long mFileSize;

    public FileMediaDataSource(File file) throws IOException {
        mFile = new RandomAccessFile(file, "r");
        mFileSize = mFile.length();
    }

    @Override
    public void close() throws IOException {
        // After close the reported size is 0.
        mFileSize = 0;
        mFile.close();
        mFile = null;
    }

    @Override
    public long getSize() {
        return mFileSize;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Seeks only when the file pointer is not already at the position, so sequential reads
        // skip the seek.
        if (mFile.getFilePointer() != position)
            mFile.seek(position);

        if (size == 0)
            return 0; //not an error

        // Returns the number of bytes read, or -1 at end of file.
        return mFile.read(buffer, offset, size);
    }
}
