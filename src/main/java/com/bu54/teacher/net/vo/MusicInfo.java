/*
 * Serializable description of one music track: file and album names, singer, sizes, bitrate,
 * duration, extension, hash and URL, plus a download status and an attached callback.
 * downloadStatus starts at 1, and callback holds a BaseCallBack; both are set independently of the
 * track fields. There is no logic beyond getters and setters.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.music.net.BaseCallBack;

import java.io.Serializable;

public class MusicInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String filename;
    private String album_name;
    private String singername;
    /**
     * filesize, loadsize and m4afilesize are ints while bitrate is a long; a size above
     * Integer.MAX_VALUE, 2147483647, cannot be held in the int fields.
     */
    private int filesize;
    private long bitrate;
    private int duration;
    private String extname;
    private int loadsize;
    private String hash;
    private int m4afilesize;
    private int isnew;
    private String url;

    /**
     * Starts at 1 rather than the int default 0, so a fresh instance already reports status 1
     * before any setter runs.
     */
    private int downloadStatus = 1;

    /**
     * Serialized with the rest of the object, so writing a MusicInfo through ObjectOutputStream
     * only succeeds if the attached callback is null or Serializable; otherwise it throws
     * NotSerializableException.
     */
    private BaseCallBack callback;

    public String getAlbum_name() {
        return album_name;
    }

    public long getBitrate() {
        return bitrate;
    }

    public BaseCallBack getCallback() {
        return callback;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtname() {
        return extname;
    }

    public String getFilename() {
        return filename;
    }

    public int getFilesize() {
        return filesize;
    }

    public String getHash() {
        return hash;
    }

    public int getIsnew() {
        return isnew;
    }

    public int getLoadsize() {
        return loadsize;
    }

    public int getM4afilesize() {
        return m4afilesize;
    }

    public String getSingername() {
        return singername;
    }

    public String getUrl() {
        return url;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public void setCallback(BaseCallBack callback) {
        this.callback = callback;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExtname(String extname) {
        this.extname = extname;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public void setLoadsize(int loadsize) {
        this.loadsize = loadsize;
    }

    public void setM4afilesize(int m4afilesize) {
        this.m4afilesize = m4afilesize;
    }

    public void setSingername(String singername) {
        this.singername = singername;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
