/*
 * Upload callbacks: a final code with message, and integer progress; not an MvpView.
 */
package com.bu54.teacher.live.presenters.viewinface;

public interface UploadView {

	void onUploadResult(int code, String msg);

	void onUploadProcess(int progress);
}
