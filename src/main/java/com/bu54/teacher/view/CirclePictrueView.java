/*
 * Vertical grid of picture thumbnails plus an add button, rebuilt from the path list
 * BitmapCache.drr. refreshViews clears all children, then decodes and rotates each path through
 * UploadUtil. It lays the pictures out four per row, up to nine, and places the add button after
 * them. It then walks the new view tree and gives each picture a click handler that opens
 * PhotoActivity with its index. The host context must be a CirclePushActivity for decoding and
 * clicks, and that activity is also the add button's listener.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bu54.teacher.activity.CirclePushActivity;
import com.bu54.teacher.activity.PhotoActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.BitmapCache;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.UploadUtil;

import java.io.File;

public class CirclePictrueView extends LinearLayout {
    private final int columnCount = 9;
    /**
     * Number of pictures per row; it also divides the usable screen width to give the cell size.
     */
    private final  int  cellsPerRow = 4;
    /**
     * The context passed to the constructor; decoding and picture clicks cast it to
     * CirclePushActivity, so any other context throws ClassCastException there.
     */
    private Context hostContext;
    /**
     * One LayoutParams instance is shared by every cell and add button. Its side is (screenWidth -
     * 150) / cellsPerRow. Example: a 1080px screen gives 232px cells.
     */
    private LinearLayout.LayoutParams itemLayoutParams  =new LinearLayout.LayoutParams((GlobalCache.getInstance().getScreenWidth()
            -150)/cellsPerRow,(GlobalCache.getInstance().getScreenWidth()
            -150)/cellsPerRow );
    /**
     * Listener for the add button; it is set only when the context is a CirclePushActivity, and
     * otherwise stays null so the button reacts to no click.
     */
    private OnClickListener clickListener;

    public CirclePictrueView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.hostContext = context;
        initLayout(context);
    }



    public CirclePictrueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.hostContext = context;
        initLayout(context);
    }
    /**
     * Decodes the file at path with UploadUtil.decodeFile (passing 200), then rotates the result
     * with UploadUtil.rotationBitmap; returns null when either step yields null, and callers then
     * leave that cell without an image.
     */
    private Bitmap decodeRotatedBitmap(String path) {
        Uri uri = Uri.fromFile(new File(path));
        Bitmap targetBitmap = null;
        Bitmap srcBitmap = UploadUtil.decodeFile(uri, (CirclePushActivity)hostContext, 200);
        if (srcBitmap != null) {
            targetBitmap = UploadUtil.rotationBitmap(uri, srcBitmap, (CirclePushActivity) hostContext);
            if (targetBitmap != null) {
                return targetBitmap;
            }
        }
        return null;
    }
    private void initLayout(Context context) {
        if (context instanceof CirclePushActivity) {
            clickListener = (CirclePushActivity) context;
        }
        // The margins are written into the shared params, so they apply to every cell and add
        // button created later, including those built by refreshViews.
        itemLayoutParams.leftMargin = 10;
        itemLayoutParams.rightMargin = 10;
        itemLayoutParams.topMargin = 20;
        LinearLayout linearLayout = new LinearLayout(hostContext);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = new ImageView(hostContext);
        // Tagging the add button with this view marks it, so setOnclickLisener skips it and the
        // button's own listener stays in place.
        imageView.setTag(this);
        imageView.setImageResource(R.drawable.icon_circle_picture_add);
        imageView.setOnClickListener(clickListener);
        linearLayout.addView(imageView, itemLayoutParams);
        addView(linearLayout);
    }


    /**
     * Recursively walks a layout. Each ImageView tagged with an Integer index gets a listener that
     * starts PhotoActivity for result with request code 1005 and the extra "index". Nested
     * LinearLayouts are searched in turn.
     */
    private void setOnclickLisener(LinearLayout linearLayout) {
        int columnCount = linearLayout.getChildCount();
        for (int c = 0; c < columnCount; c++) {
            View child = linearLayout.getChildAt(c);

            final int position;
            // Any ImageView not tagged with this view must carry an Integer tag, or the cast below
            // throws; refreshViews tags every picture with its list index.
            if (child instanceof ImageView && child.getTag() != this) {
                position = (Integer) child.getTag();
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(hostContext, PhotoActivity.class);

                        intent.putExtra("index", position);
                        ((CirclePushActivity) hostContext).startActivityForResult(intent,1005);

                    }
                });
            } else if (child instanceof LinearLayout) {
                LinearLayout linearLayout1 = (LinearLayout) child;
                setOnclickLisener(linearLayout1);
            }
        }
    }


    /**
     * Every call discards all children, decodes each path in BitmapCache.drr again on the calling
     * thread and rebuilds the rows; with more than nine paths no branch matches and the view is
     * left empty.
     */
    public void refreshViews() {
        removeAllViews();
        LinearLayout linearLayout;
        // Up to four pictures share one row. Example: two paths give a row of [picture 0, picture
        // 1, add button], and an empty list gives a row holding only the add button.
        if (BitmapCache.drr.size() <= 4) {
            linearLayout = new LinearLayout(hostContext);

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < BitmapCache.drr.size(); c++) {
                ImageView imageView = new ImageView(this.hostContext);
                imageView.setTag(c);
                Bitmap targetBitmap = decodeRotatedBitmap(BitmapCache.drr.get(c));
                if (targetBitmap != null) {
                    imageView.setImageBitmap(targetBitmap);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                linearLayout.addView(imageView, itemLayoutParams);
            }
            ImageView imageView = new ImageView(this.hostContext);
            imageView.setTag(this);
            imageView.setImageResource(R.drawable.icon_circle_picture_add);
            imageView.setOnClickListener(clickListener);
            // With exactly four pictures the row is full, so the add button is added directly to
            // this vertical layout and sits alone on the next line.
            if (BitmapCache.drr.size() >= 4) {
                addView(linearLayout);
                addView(imageView, itemLayoutParams);
            } else {
                linearLayout.addView(imageView, itemLayoutParams);
                addView(linearLayout);
            }
        } else if (4 < BitmapCache.drr.size()  && BitmapCache.drr.size() <= 8) {
            linearLayout = new LinearLayout(hostContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < 4; c++) {
                ImageView imageView = new ImageView(this.hostContext);

                imageView.setTag(c);
                Bitmap targetBitmap = decodeRotatedBitmap(BitmapCache.drr.get(c));
                if (targetBitmap != null) {
                    imageView.setImageBitmap(targetBitmap);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                linearLayout.addView(imageView,itemLayoutParams);
            }
            addView(linearLayout);
            linearLayout = new LinearLayout(hostContext);

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 4; c < BitmapCache.drr.size(); c++) {
                ImageView imageView = new ImageView(this.hostContext);
                imageView.setTag(c);
                Bitmap targetBitmap = decodeRotatedBitmap(BitmapCache.drr.get(c));
                if (targetBitmap != null) {
                    imageView.setImageBitmap(targetBitmap);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                linearLayout.addView(imageView, itemLayoutParams);
            }
            ImageView imageView = new ImageView(this.hostContext);
            imageView.setTag(this);
            imageView.setImageResource(R.drawable.icon_circle_picture_add);
            imageView.setOnClickListener(clickListener);
            // With eight pictures the second row is full, so the add button goes alone below it.
            // Example: six pictures give a second row of [picture 4, picture 5, add button].
            if (BitmapCache.drr.size() >= 8) {
                addView(linearLayout);
                addView(imageView, itemLayoutParams);
            } else {
                linearLayout.addView(imageView,itemLayoutParams);
                addView(linearLayout);
            }

        }  else if (BitmapCache.drr.size() == 9 ) {
            linearLayout = new LinearLayout(hostContext);

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < 4; c++) {
                ImageView imageView = new ImageView(this.hostContext);
                imageView.setTag(c);
                Bitmap targetBitmap = decodeRotatedBitmap(BitmapCache.drr.get(c));
                if (targetBitmap != null) {
                    imageView.setImageBitmap(targetBitmap);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                linearLayout.addView(imageView, itemLayoutParams);
            }
            addView(linearLayout);
            linearLayout = new LinearLayout(hostContext);

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // the last image gets a row of its own below
            for (int c = 4; c < BitmapCache.drr.size() - 1 ; c++) {
                ImageView imageView = new ImageView(this.hostContext);
                imageView.setTag(c);
                Bitmap targetBitmap = decodeRotatedBitmap(BitmapCache.drr.get(c));
                if (targetBitmap != null) {
                    imageView.setImageBitmap(targetBitmap);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                linearLayout.addView(imageView, itemLayoutParams);
            }
           addView(linearLayout);
            int c = BitmapCache.drr.size()-1;
            ImageView imageView = new ImageView(this.hostContext);
            imageView.setTag(c);
            Bitmap targetBitmap = decodeRotatedBitmap(BitmapCache.drr.get(c));
            if (targetBitmap != null) {
                imageView.setImageBitmap(targetBitmap);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, itemLayoutParams);

        }
        // The picture views are new on every rebuild, so their click handlers must be attached
        // again once the tree is built.
        setOnclickLisener(this);
    }

}
