/* Stand-in for the Tencent cloud upload SDK's UploadManager: "uploads" by copying the file to the app's
   files dir (tencent-upload/<bucket>/<destPath>) and reports that copy's path as the url; callbacks are posted. */
package com.tencent.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UploadManager {
    private final Context context;

    /**
     * The appId, fileType and region are ignored here, while the SDK uses them to reach its cloud
     * storage service.
     */
    public UploadManager(Context context, String appId, Const.FileType fileType, String region) {
        this.context = context;
    }

    public boolean upload(final ITask task) {
        File src = new File(task.srcPath);
        final File dest = new File(context.getFilesDir(), "tencent-upload/" + task.bucket + "/" + task.destPath);
        String error = null;
        try {
            dest.getParentFile().mkdirs();
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            error = e.toString();
        }
        final String failure = error;
        final long size = src.length();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (task.listener == null) {
                    return;
                }
                task.listener.onUploadStateChange(ITask.TaskState.SENDING);
                if (failure != null) {
                    task.listener.onUploadStateChange(ITask.TaskState.FAILED);
                    task.listener.onUploadFailed(-1, failure);
                    return;
                }
                task.listener.onUploadProgress(size, size);
                task.listener.onUploadStateChange(ITask.TaskState.SUCCEED);
                FileInfo info = new FileInfo();
                info.url = dest.getAbsolutePath();
                task.listener.onUploadSucceed(info);
            }
        });
        return true;
    }
}
