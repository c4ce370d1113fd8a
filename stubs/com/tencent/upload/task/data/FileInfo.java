/* Stand-in for the Tencent cloud upload SDK's FileInfo: where the uploaded file now is. */
package com.tencent.upload.task.data;

public class FileInfo {
    public String url;
}
