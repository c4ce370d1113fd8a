/*
 * Full-screen pager over image paths held in BitmapCache. The "currunt" extra picks the list: true
 * uses cdrr, false or missing uses drr. Each path is decoded into a black-backed PhotoView page,
 * and the pager opens at the "index" extra. The delete button removes the current path from that
 * shared static list and drops the matching page, so the caller sees the change directly in
 * BitmapCache. Any delete sets result code 111, which finish() passes on through setResult.
 */
package com.bu54.teacher.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.photoview.PhotoView;
import com.bu54.teacher.util.BitmapCache;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.UploadUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoActivity extends BaseActivity {
    private ViewPager viewPager;
    private ArrayList<View> pageViews = null;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Starts as the size of the chosen list and goes down by one with each delete that leaves
     * pages behind.
     */
    public int max;
    /**
     * Updated only by onPageSelected. The delete button uses it as the index into both the
     * BitmapCache list and pageViews.
     */
    private int currentIndex;
    /**
     * Stays 0 until something is deleted. finish() reports it only when it is nonzero.
     */
    private int resultCode;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int arg0) {
            currentIndex = arg0;
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }
    };
    private boolean showCurrent;


    /**
     * Decodes the image at p and appends a full-screen page. Pages keep the order of the path
     * list, so currentIndex indexes both.
     */
    private void addPhotoPage(String p) {
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }

        PhotoView image = new PhotoView(this);

        image.setBackgroundColor(0xff000000);
        image.setImageBitmap(loadBitmap(p));
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        pageViews.add(image);
    }

    /**
     * Decodes the file scaled to the screen width, then passes it through
     * UploadUtil.rotationBitmap. If decoding fails this returns null, and the page shows no
     * bitmap.
     */
    private Bitmap loadBitmap(String path) {
        Uri uri = Uri.fromFile(new File(path));
        Bitmap bp = UploadUtil.decodeFile(uri, this, GlobalCache
                .getInstance().getScreenWidth());
        if (bp != null)
            bp = UploadUtil.rotationBitmap(uri, bp,
                    this);
        if (bp != null)
            return bp;
        return null;
    }

    @Override
    public void finish() {
        // The caller receives 111 only after a delete. Otherwise the result is left at its
        // default.
        if (resultCode != 0) {
            setResult(resultCode);
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useTransparentActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        if (getIntent().hasExtra("currunt")) {
            showCurrent = getIntent().getBooleanExtra("currunt", false);
        }
        if (showCurrent) {
            max = BitmapCache.cdrr.size();
        } else {
            max = BitmapCache.drr.size();
        }

        ImageView backImageView = (ImageView) findViewById(R.id.imageview_back);
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView deleteImageView = (ImageView) findViewById(R.id.imageview_de);
        deleteImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deleting the only page empties the whole list and closes the screen with 111,
                // because a pager with no pages cannot be shown.
                if (pageViews.size() == 1) {
                    if (showCurrent) {
                        BitmapCache.cdrr.clear();
                    } else {
                        BitmapCache.drr.clear();
                    }
                    resultCode = 111;
                    finish();
                    return;
                } else {
                    // Example: pages a, b, c with currentIndex 1. b is removed from the list and
                    // from pageViews, leaving a, c, and max drops from 3 to 2.
                    if (showCurrent) {
                        BitmapCache.cdrr.remove(currentIndex);
                    } else {
                        BitmapCache.drr.remove(currentIndex);
                    }
                    max -= 1;
                    // Removing every child, together with getItemPosition returning POSITION_NONE,
                    // makes the pager rebuild all of its pages from the shortened list.
                    viewPager.removeAllViews();
                    pageViews.remove(currentIndex);
                    pagerAdapter.setListViews(pageViews);
                    pagerAdapter.notifyDataSetChanged();
                }
                resultCode = 111;
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);

        //添加图片页面addView
        if (showCurrent) {
            for (String paths : BitmapCache.cdrr) {
                addPhotoPage(paths);
            }
        } else {
            for (int i = 0; i < BitmapCache.drr.size(); i++) {
                addPhotoPage(BitmapCache.drr.get(i));
            }
        }

        pagerAdapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Defaults to the first page when the caller passes no index.
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
    }

    /**
     * Serves the prebuilt page views. The same View object is both the page and its key, as
     * isViewFromObject compares them by identity.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<View> listViews;
        private int pageCount;

        public PhotoPagerAdapter(ArrayList<View> list) {
            this.listViews = list;
            // pageCount is cached here and in setListViews, so it must be reset whenever the list
            // changes or the pager will use the old size.
            pageCount = (list == null) ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * position % pageCount turns the pager position into an index in listViews.
         */
        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(listViews.get(position % pageCount));
        }

        /**
         * The page is added at child index 0. If addView throws, the exception is ignored and the
         * page object is still returned.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            //添加页面失败时忽略异常
            try {
                ((ViewPager) view).addView(listViews.get(position % pageCount),
                        0);
            } catch (Exception ex) {
            }

            return listViews.get(position % pageCount);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged rebuilds all of them after a
            // delete.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        /**
         * Called after a delete to swap in the shortened list and its size before
         * notifyDataSetChanged.
         */
        public void setListViews(ArrayList<View> listViews2) {
            listViews = listViews2;
            pageCount = (listViews2 == null) ? 0 : listViews2.size();
        }
    }
}
