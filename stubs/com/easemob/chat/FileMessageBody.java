/* Stand-in for the EaseMob 2.x SDK's FileMessageBody: file name, local path, remote URL and secret of an attachment.
   Nothing is downloaded: a download callback succeeds at once if the local file is there, else fails. */
package com.easemob.chat;

import android.os.Parcel;

import com.easemob.EMCallBack;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
    String fileName;
    String localUrl;
    String remoteUrl;
    String secret;

    FileMessageBody() {
    }

    FileMessageBody(File file) {
        fileName = file.getName();
        localUrl = file.getAbsolutePath();
    }

    @Override
    void write(Parcel out) {
        out.writeString(fileName);
        out.writeString(localUrl);
        out.writeString(remoteUrl);
        out.writeString(secret);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setDownloadCallback(EMCallBack callback) {
        if (localUrl != null && new File(localUrl).isFile()) {
            callback.onProgress(100, null);
            callback.onSuccess();
        } else {
            callback.onError(-1, "no local file and no server to download " + remoteUrl + " from");
        }
    }
}
