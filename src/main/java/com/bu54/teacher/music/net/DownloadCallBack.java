/*
 * Passes download events to the BaseHolder kept in Tag. Loading refreshes the holder, success asks
 * it for the next download and shows the path, and failure shows the error. With no Tag, each
 * event is ignored.
 */
package com.bu54.teacher.music.net;

import com.bu54.teacher.music.BaseHolder;
import com.bu54.teacher.net.vo.MusicInfo;

/**
 * 音频下载回调接口，在音频下载完成或失败后，进行回调，用于更新ui，以及
 * 设置下一个。
 */
public class DownloadCallBack extends BaseCallBack {

    private void showToast(String content) {
        if (Tag == null) {
            return;
        }
        // Tag must be a BaseHolder, because any other type throws ClassCastException here.
        BaseHolder actualTag = (BaseHolder) Tag;
        if (actualTag != null) {
            actualTag.makeToast(content);
        }
    }

    private void refreshHolder() {
        if (Tag == null) {
            return;
        }
        BaseHolder actualTag = (BaseHolder) Tag;
        if (actualTag != null) {
            actualTag.refresh();
        }
    }

    private void continueNextDownload(){
        if (Tag == null) {
            return;
        }
        BaseHolder actualTag = (BaseHolder) Tag;
        if (actualTag != null) {
            actualTag.doNextdownload(true);
        }
    }


    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    @Override
    public void onLoading(MusicInfo info) {
        refreshHolder();
    }

    @Override
    public void onSuccess(MusicInfo info, String path) {
        super.onSuccess(info, path);
        continueNextDownload();
        showToast(path);
    }



    @Override
    public void onFailure(String error) {
        super.onFailure(error);
        showToast(error);

    }
}
