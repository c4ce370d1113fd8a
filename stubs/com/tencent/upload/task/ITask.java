/* Stand-in for the Tencent cloud upload SDK's ITask: one file to upload, with its listener. */
package com.tencent.upload.task;

public abstract class ITask {
    public final String bucket;
    public final String srcPath;
    public final String destPath;
    public final IUploadTaskListener listener;

    protected ITask(String bucket, String srcPath, String destPath, IUploadTaskListener listener) {
        this.bucket = bucket;
        this.srcPath = srcPath;
        this.destPath = destPath;
        this.listener = listener;
    }

    /** No server checks the signature. */
    public void setAuth(String auth) {
    }

    public enum TaskState {
        SENDING, SUCCEED, FAILED
    }
}
