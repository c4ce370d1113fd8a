/*
 * Pages through an array of image URLs, one zoomable PhotoView per page. instantiateItem inflates
 * the given layout and adds a new PhotoView to lay_image_container. It sets a default image, then
 * has ImageLoader load the URL at display width, hiding the page's progress bar once the load
 * completes. destroyItem empties that container and detaches the page. Page titles read as
 * position out of total.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.photoview.PhotoView;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageLoader.ImageLoadCallBack;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.Util;

public class SnratingBigPicAdapter extends PagerAdapter {
    private Context context;
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {

            }
        }
    };
    private String[] imageUrls;
    private int layoutRes;

    public SnratingBigPicAdapter(Context context, int layoutRes, String[] imageUrls) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.imageUrls = imageUrls;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        ((LinearLayout) ((View) object).findViewById(R.id.lay_image_container)).removeAllViews();
        container.removeView((View) object);
    }

    public int getCount() {
        // A null or empty URL array gives zero pages.
        if (Util.isNullOrEmpty(this.imageUrls)) {
            return 0;
        }
        return this.imageUrls.length;
    }

    public CharSequence getPageTitle(int position) {
        super.getPageTitle(position);
        // Titles are one-based: position 0 of 5 pages reads "1/5".
        return ((position + 1) + "/") + getCount();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // "layout_inflater" and "window" are the string values of Context.LAYOUT_INFLATER_SERVICE
        // and Context.WINDOW_SERVICE.
        View view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(this.layoutRes, null);
        final View progressBar = view.findViewById(R.id.cert_layout_progressbar);
        LinearLayout layImageContainer = (LinearLayout) view.findViewById(R.id.lay_image_container);
        PhotoView mhotoView = new PhotoView(this.context);
        layImageContainer.addView(mhotoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageUtil.setDefaultImage(mhotoView, null, 0);
        // The display width is passed as the target width for the loaded bitmap. Only a completed
        // load hides the progress bar, because onFail leaves it as is.
        ImageLoader.getInstance(this.context).DisplayImage(false, this.imageUrls[position], mhotoView, ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getWidth(), true, new ImageLoadCallBack() {
            public void onFail(String msg) {
            }

            public void onComplete(Bitmap bitmap, String imgUrl) {
                progressBar.setVisibility(View.GONE);
            }
        });
        container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page object is the page view itself, so identity is enough to match them.
        return arg0 == arg1;
    }
}
