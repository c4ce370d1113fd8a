package com.bu54.teacher.bean;

import android.graphics.Bitmap;

/** A picture prepared for upload: the scaled bitmap to show and the file that is sent. */
public class UploadImageBean {
    private Bitmap bitmap;
    private String path;

    public UploadImageBean(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }
}
