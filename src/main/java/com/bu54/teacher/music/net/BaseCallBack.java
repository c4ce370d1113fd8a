/*
 * Base for music request callbacks: it holds an arbitrary Tag, requires onLoading, and leaves
 * onSuccess and onFailure empty for subclasses to override.
 */
package com.bu54.teacher.music.net;

import com.bu54.teacher.net.vo.MusicInfo;

/**
 * 音频相关的请求所使用的回调
 */
public abstract class BaseCallBack {

    protected Object Tag;

    public BaseCallBack() {

    }

    public BaseCallBack(Object tag) {
        this.Tag = tag;
    }

    public Object getTag(){
        return Tag;
    }

    public void setTag(Object tag){
        this.Tag = tag;
    }

    public abstract void onLoading(MusicInfo info);

    public void onSuccess(MusicInfo info, String path) {

    }

    public void onFailure(String error) {

    }
}
