package com.bu54.teacher.live.presenters.viewinface;

/**
 * 基本Mvp中的View定义
 */
public interface MvpView {
    /**
     * 显示进度条对话
     */
    void showProgressDialog();

    /**
     * 取消进度条对话
     */
    void dismissProgressDialog();
}
