/*
 * Pages through full-screen photos in a ViewPager. Each page inflates the given layout and adds a
 * zoomable PhotoView to its image container. The photo's Url is loaded at the screen width, and
 * the page's progress bar is hidden once loading completes. Page titles read position over count.
 * Taps on the photo or on the container toggle the title bar when the context is a
 * CertificateBigPicActivity.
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
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bu54.teacher.activity.CertificateBigPicActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.BigPhotoViewVo;
import com.bu54.teacher.photoview.PhotoView;
import com.bu54.teacher.photoview.PhotoViewAttacher;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.Util;

import java.util.List;

public class BigPicAdapter extends PagerAdapter {
    private Context mContext;

    private List<BigPhotoViewVo> mPhotoList;

    private int mLayoutId;

    public BigPicAdapter(Context ctx, int layoutId, List<BigPhotoViewVo> photoList) {
        this.mContext = ctx;
        this.mLayoutId = layoutId;
        this.mPhotoList = photoList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page object is the view returned by instantiateItem, so removing the object removes
        // the page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        // A null or empty list gives zero pages.
        return Util.isNullOrEmpty(mPhotoList) ? 0 : mPhotoList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        super.getPageTitle(position);
        // Positions start at zero, so the third of five photos reads "3/5".
        return (position + 1) + "/" + getCount();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BigPhotoViewVo vo = mPhotoList.get(position);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout params are not applied. The page gets
        // MATCH_PARENT params when it is added to the container below.
        View view = inflater.inflate(mLayoutId, null);
        final View progressBar = view.findViewById(R.id.cert_layout_progressbar);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.lay_image_container);
        final PhotoView imageView = new PhotoView(mContext);
        // The zoomable view fills the container in both directions.
        linearLayout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A default image shows while the photo loads.
        ImageUtil.setDefaultImage(imageView, null, 0);
        WindowManager manager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Loads at the display width. onFail does nothing, so the progress bar stays visible if
        // loading fails.
        ImageLoader.getInstance(mContext).DisplayImage(false, mPhotoList.get(position).Url, imageView, manager.getDefaultDisplay().getWidth(), true,
                new ImageLoader.ImageLoadCallBack() {

                    @Override
                    public void onFail(String imageUrl) {

                    }

                    @Override
                    public void onComplete(Bitmap bitmap, String imageUrl) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Set on the shared container each time a page is built, so the most recent listener
        // replaces any earlier one.
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mContext instanceof CertificateBigPicActivity) {
                    ((CertificateBigPicActivity) mContext).tagleTitleBar();
                }
            }
        });

        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (mContext instanceof CertificateBigPicActivity) {
                    ((CertificateBigPicActivity) mContext).tagleTitleBar();
                }

            }
        });

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so an identity check is enough.
        return view == object;
    }

}
