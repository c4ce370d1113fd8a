/*
 * Backs a picture-picker grid. Position 0 is always a camera tile, and every other position shows
 * the thumbnail of pictures.get(position), so the list's first element is never drawn as a
 * picture. Which pictures are selected is kept in BitmapCache's static lists: cdrr holds the paths
 * picked on this screen and drr the earlier ones, and a tap toggles a path in cdrr while keeping
 * cdrr.size() + drr.size() at most 9. When the limit blocks a new pick, message 0 goes to the
 * supplied handler; otherwise the TextCallback, if set, gets the new cdrr count. Taps are wired
 * only when pageSource is empty.
 */
package com.bu54.teacher.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.bean.PictureItem;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.BitmapCache;
import com.bu54.teacher.util.Util;

import java.util.List;

public class PictureSelectAdapter extends BaseAdapter {
    BaseActivity activity;
    List<PictureItem> pictures;
    BitmapCache bitmapCache;
    private Handler handler;
    private TextCallback textCallback = null;
    private int selectMode = 0;

    /**
     * A loaded bitmap is applied only if the path in params[0] still matches the ImageView's tag.
     * getView retags the view on every bind, so a view reused for another picture ignores a late
     * load meant for the old one.
     */
    BitmapCache.ImageCallback imageCallback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap btimap,
                              Object... params) {
            if (imageView != null && btimap != null) {
                String url = (String) params[0];
                if (url != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(btimap);
                }
            }

        }
    };
    private String pageSource;

    /**
     * Each adapter has its own BitmapCache instance, while the selection lists are static on
     * BitmapCache. The handler receives the limit message.
     */
    public PictureSelectAdapter(BaseActivity activity, List<PictureItem> pictures, Handler handler, String pageSource) {
        this.activity = activity;
        this.pictures = pictures;
        this.pageSource = pageSource;
        bitmapCache = new BitmapCache();
        this.handler = handler;
    }

    @Override
    public int getCount() {
        if (!Util.isNullOrEmpty(pictures)) {
            return this.pictures.size();
        }
        return 0;
    }

    public List<PictureItem> getDataList() {
        return this.pictures;
    }

    @Override
    public Object getItem(int arg0) {
        if (!Util.isNullOrEmpty(pictures)) {
            return this.pictures.get(arg0);
        }
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PictureHolder holder;
        if (null == convertView) {
            holder = new PictureHolder();
            convertView = View.inflate(activity,
                    R.layout.item_picture_select, null);
            holder.cameraView = (View) convertView.findViewById(R.id.textview_camera);
            holder.pictureLayout = (View) convertView.findViewById(R.id.layout_pictrue);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.isselected);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (PictureHolder) convertView.getTag();
        }

        // Position 0 is only the camera tile. Nothing is read from pictures.get(0), although
        // getCount still counts it.
        if (position == 0) {
            holder.cameraView.setVisibility(View.VISIBLE);
            holder.pictureLayout.setVisibility(View.GONE);
        } else {
            holder.cameraView.setVisibility(View.GONE);
            holder.pictureLayout.setVisibility(View.VISIBLE);

            final PictureItem pictureItem = pictures.get(position);
            // The tag must be set before displayBmp so that imageCallback's path check compares
            // against this picture.
            holder.imageView.setTag(pictureItem.imagePath);
            bitmapCache.displayBmp(activity, holder.imageView,
                    pictureItem.thumbnailPath, pictureItem.imagePath,
                    imageCallback);

            // The overlay is recomputed from cdrr on every bind, so a reused view shows the
            // current selection rather than the previous picture's.
            if (BitmapCache.cdrr.contains(pictureItem.imagePath)) {
                holder.selectedView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
            }

            // pageSource is fixed when the adapter is built, so an adapter either wires every
            // picture tile or none.
            if (TextUtils.isEmpty(pageSource)) {
                final PictureHolder clickedHolder = holder;
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path is looked up when the tap happens, using the position captured
                        // at bind time and the list as it stands then.
                        String path = pictures.get(position).imagePath;
                        // at most 9 pictures in total, counting the ones already chosen
                        if (BitmapCache.cdrr.size() < (9 - BitmapCache.drr.size())) {
                            // Below the limit a tap toggles the path. For example, with 3 paths in
                            // drr the limit for cdrr is 6, so at 5 selected a tap adds or removes
                            // the path.
                            if (!BitmapCache.cdrr.contains(path)) {
                                clickedHolder.selectedView
                                        .setVisibility(View.VISIBLE);
                                clickedHolder.nameView.setVisibility(View.VISIBLE);
                                BitmapCache.cdrr.add(path);
                                // With no callback set, the selection still changes; only the
                                // count report is skipped.
                                if (textCallback == null) {
                                    return;
                                }
                            } else {
                                clickedHolder.selectedView
                                        .setVisibility(View.GONE);
                                clickedHolder.nameView.setVisibility(View.GONE);
                                BitmapCache.cdrr.remove(path);
                                if (textCallback == null) {
                                    return;
                                }
                            }
                        } else if (BitmapCache.cdrr.size() == (9 - BitmapCache.drr
                                .size())
                                && BitmapCache.cdrr.contains(path)) {
                            // At the limit only deselection is allowed. For example, with drr at 3
                            // and cdrr at 6, tapping a selected picture removes it, while tapping
                            // any other picture falls to the handler branch.
                            clickedHolder.selectedView
                                    .setVisibility(View.GONE);
                            clickedHolder.nameView.setVisibility(View.GONE);
                            BitmapCache.cdrr.remove(path);
                            if (textCallback == null) {
                                return;
                            }
                        } else {
                            // Sends a message with what = 0 to the handler and returns without
                            // calling the callback.
                            Message msg = Message.obtain(handler, 0);
                            msg.sendToTarget();
                            return;
                        }
                        // Reached only after an add or a remove, and reports the new cdrr size.
                        textCallback.onListen(BitmapCache.cdrr.size());
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Replaces the list and refreshes the view. Element 0 is still covered by the camera tile.
     */
    public void setDataList(List<PictureItem> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    public void setTextCallback(TextCallback listener) {
        textCallback = listener;
    }

    /**
     * Told the number of pictures picked on this screen after each toggle.
     */
    public interface TextCallback {
        void onListen(int count);
    }

    /**
     * Caches the tile's views in the view's tag. cameraView and pictureLayout are shown or hidden
     * in turn depending on the position.
     */
    class PictureHolder {
        private View cameraView;
        private View pictureLayout;
        private ImageView imageView;
        private ImageView selectedView;
        private TextView nameView;
    }

}
