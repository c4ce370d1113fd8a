/* Stand-in for the Tencent cloud upload SDK's VideoUploadTask. */
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;

public class VideoUploadTask extends ITask {
    public VideoUploadTask(String bucket, String srcPath, String destPath, String bizAttr, VideoAttr videoAttr,
                           boolean insertOnly, IUploadTaskListener listener) {
        // Unlike the SDK, bizAttr, videoAttr and insertOnly are dropped.
        super(bucket, srcPath, destPath, listener);
    }
}
