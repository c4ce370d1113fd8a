/*
 * Works as an ImageView that hands its touch handling and image matrix to one PhotoViewAttacher
 * created in the constructor. Setting a drawable refits the picture, and every scale type request
 * is forced to MATRIX, because the attacher moves the picture only through the image matrix.
 */
package com.bu54.teacher.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose picture can be zoomed, moved and tapped (see PhotoViewAttacher). */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The field is still null while the super constructor runs, and that constructor can set a
        // drawable from an android:src attribute.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }
}
