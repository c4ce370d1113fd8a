package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bu54.teacher.photoview.PhotoViewAttacher;

/**
 * The picture under the crop frame: it can be zoomed and moved, and clip() cuts out what lies in
 * the frame (type 2: half as high as wide, 3: square lower down, else a centred square), matching
 * ClipImageBorderView.
 */
public class ClipZoomImageView extends ImageView {

    private final PhotoViewAttacher attacher;
    private int horizontalPadding;
    private int type = 1;

    public ClipZoomImageView(Context context) {
        super(context);
        attacher = new PhotoViewAttacher(this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int width = getWidth() - 2 * horizontalPadding;
        int height = type == 2 ? width / 2 : width;
        int top = type == 2 ? (getHeight() - height) / 2 : type == 3 ? (getHeight() - width) * 2 / 3 : (getHeight() - width) / 2;
        return Bitmap.createBitmap(bitmap, horizontalPadding, Math.max(0, top), width, Math.min(height, getHeight()));
    }
}
