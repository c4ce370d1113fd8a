/*
 * Lets the user pick pictures from the albums that PictureHelper finds on the device, or take a
 * new photo. The grid always starts with a camera item at position 0, followed by the images of
 * the selected album. The ListView of albums slides in and out from the bottom bar to switch
 * albums. Picks are kept in the static BitmapCache.cdrr list: the done button appends them to drr,
 * and the see button opens PhotoActivity over cdrr. When an "avatar" extra is present, tapping a
 * single picture returns its Uri at once instead of collecting picks.
 */
package com.bu54.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.adapter.PictureSelectAdapter;
import com.bu54.teacher.bean.PictureBucket;
import com.bu54.teacher.bean.PictureItem;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.BitmapCache;
import com.bu54.teacher.util.PictureHelper;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PictureSelectActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitle titleBar;
    private TextView changeButton;
    private TextView seeButton;
    private ListView bucketListView;
    private GridView gridView;
    private PictureSelectAdapter gridAdapter;
    /**
     * Grid data: the camera placeholder first, then the images of the selected album. The list
     * object is the same one handed to PictureSelectAdapter.
     */
    private List<PictureItem> pictureItems = new ArrayList<PictureItem>();
    private PictureHelper pictureHelper;
    private List<PictureBucket> buckets;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    /**
     * Index into buckets. It starts at the album named "Camera" if there is one, otherwise at 0,
     * and it also marks which album row shows its check image.
     */
    private int selectedBucket;
    /**
     * Folder where camera shots are written. It is created on demand before the camera intent is
     * started.
     */
    private String savePath = Environment.getExternalStorageDirectory()
            + "/bu54/teacheronline/";
    private String cameraPhotoPath;
    /**
     * When non-empty, the screen switches to single-pick mode; it is also passed to the grid
     * adapter.
     */
    private String avatarPath;

    private void readExtras() {
        avatarPath = getIntent().getStringExtra("avatar");
    }

    public class ViewHolder {
        public ImageView mImageViewPicture;
        public ImageView mImageViewStatus;
        public TextView mTextViewBucketName;
        private TextView bucketCountText;
    }

    class PictureBucketAdapter extends BaseAdapter {
        private Context context;
        BitmapCache bitmapCache;
        /**
         * Bitmaps load with a path in params[0]. The bitmap is applied only if the ImageView's tag
         * still equals that path, so a recycled row does not show another album's cover.
         */
        BitmapCache.ImageCallback imageCallback = new BitmapCache.ImageCallback() {

            @Override
            public void imageLoad(ImageView imageView, Bitmap bitmap,
                                  Object... params) {
                if (imageView != null && bitmap != null) {
                    String url = (String) params[0];
                    if (url != null && url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        };

        public PictureBucketAdapter(Context context) {
            this.context = context;
            bitmapCache = new BitmapCache();
        }

        public int getCount() {
            if (!Util.isNullOrEmpty(buckets)) {
                return buckets.size();
            } else {
                return 0;
            }
        }

        public Object getItem(int position) {
            if (!Util.isNullOrEmpty(buckets)) {
                return buckets.get(position);
            } else {
                return null;
            }
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_picture_bucket, null);
                holder.mImageViewPicture = (ImageView) view
                        .findViewById(R.id.imageview);
                holder.mImageViewStatus = (ImageView) view
                        .findViewById(R.id.imageview_status);
                holder.mTextViewBucketName = (TextView) view
                        .findViewById(R.id.textview);
                holder.bucketCountText = (TextView) view
                        .findViewById(R.id.textview_count);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // Each album row shows the first image of the album as its cover, so every album is
            // expected to hold at least one image.
            PictureBucket bucket = buckets.get(position);
            holder.mImageViewPicture.setTag(bucket.imageList.get(0).imagePath);
            bitmapCache.displayBmp((PictureSelectActivity) context,
                    holder.mImageViewPicture,
                    bucket.imageList.get(0).thumbnailPath,
                    bucket.imageList.get(0).imagePath, imageCallback);
            holder.mTextViewBucketName.setText(bucket.bucketName);
            holder.bucketCountText.setText(bucket.count + "张");
            // Only the selected album shows the status image.
            if (position == selectedBucket) {
                holder.mImageViewStatus.setVisibility(View.VISIBLE);
            } else {
                holder.mImageViewStatus.setVisibility(View.GONE);
            }
            return view;
        }

    }

    /**
     * Shows the see and done controls only while something is picked. The done text holds the
     * count over the remaining room, 9 minus the images already in drr. For example, 3 images in
     * drr and 2 picks give "完成(2/6)".
     */
    private void updateSelectedCount(int count) {
        if (count != 0) {
            seeButton.setVisibility(View.VISIBLE);
            titleBar.getrightlay().setVisibility(View.VISIBLE);
            titleBar.setRightText("完成(" + count + "/" + (9 - BitmapCache.drr.size())
                    + ")");
        } else {
            seeButton.setVisibility(View.GONE);
            titleBar.getrightlay().setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the touch lies strictly outside both the bottom bar and the album
     * list, with both compared in window coordinates. An exception during the measuring counts as
     * inside, so the list stays open.
     */
    private boolean isTouchOutside(MotionEvent event) {
        try {
            int[] location = new int[]{0, 0};
            int[] slocation = new int[]{0, 0};
            View bottomLayout = findViewById(R.id.layout_bottom);
            bottomLayout.getLocationInWindow(location);
            int top = location[1];
            int left = location[0];
            int bottom = top + bottomLayout.getHeight();
            int right = left + bottomLayout.getWidth();

            bucketListView.getLocationInWindow(slocation);
            int stop = slocation[1];
            int sleft = slocation[0];
            int sbottom = stop + bucketListView.getHeight();
            int sright = sleft + bucketListView.getWidth();

            if ((event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                return false;
            } else if ((event.getX() > sleft && event.getX() < sright
                    && event.getY() > stop && event.getY() < sbottom)) {
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch down while the album list is open and a view has focus, a tap outside the
        // list and the bottom bar slides the list away. The event is always passed on either way.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (bucketListView != null
                    && bucketListView.getVisibility() == View.VISIBLE
                    && currentFocus != null && isTouchOutside(event)) {
                bucketListView.startAnimation(slideOutAnim);
                bucketListView.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Must run before initViews, which reads buckets and selectedBucket. It clears cdrr first, so
     * every visit starts with no picks.
     */
    private void loadPictures() {
        if (BitmapCache.cdrr != null) {
            BitmapCache.cdrr.clear();
        }
        pictureHelper = PictureHelper.getHelper();
        pictureHelper.init(getApplicationContext());
        buckets = pictureHelper.getImagesBucketList(false);
        PictureItem pictureItem = new PictureItem();
        // Placeholder path for the camera item. The grid's click handler treats position 0 as the
        // camera, so this item must stay first.
        pictureItem.imagePath = "bu54_camera";
        pictureItems.add(pictureItem);
        if (!Util.isNullOrEmpty(buckets)) {
            for (int i = 0; i < buckets.size(); i++) {
                // Example: with albums Screenshots and Camera, selectedBucket becomes 1; with no
                // album named "Camera" it stays 0.
                if ("Camera".equals(buckets.get(i).bucketName)) {
                    selectedBucket = i;
                    break;
                }
            }
            pictureItems.addAll(buckets.get(selectedBucket).imageList);
        }
    }

    private void initViews() {
        slideInAnim = AnimationUtils.loadAnimation(this,
                R.anim.anim_bottom_to_top);
        slideOutAnim = AnimationUtils.loadAnimation(this,
                R.anim.anim_top_to_bottom);

        changeButton = (TextView) findViewById(R.id.button_change);
        seeButton = (TextView) findViewById(R.id.button_see);
        seeButton.setOnClickListener(this);
        // With no albums the change button keeps no click listener and shows no album name.
        if (!Util.isNullOrEmpty(buckets)) {
            changeButton.setOnClickListener(this);
            changeButton.setText(buckets.get(selectedBucket).bucketName);
        }

        bucketListView = (ListView) findViewById(R.id.listview);
        final PictureBucketAdapter bucketAdapter = new PictureBucketAdapter(this);
        bucketListView.setAdapter(bucketAdapter);
        bucketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Switching albums rebuilds the grid list from scratch, putting the camera
                // placeholder back in front of the new album's images, and then closes the album
                // list.
                selectedBucket = position;
                bucketAdapter.notifyDataSetChanged();
                changeButton.setText(buckets.get(position).bucketName);
                pictureItems.clear();
                PictureItem pictureItem = new PictureItem();
                pictureItem.imagePath = "bu54_camera";
                pictureItems.add(pictureItem);
                pictureItems.addAll(buckets.get(position).imageList);
                gridAdapter.setDataList(pictureItems);
                bucketListView.setVisibility(View.GONE);
            }
        });

        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(0));
        gridAdapter = new PictureSelectAdapter(this, pictureItems, toastHandler,
                avatarPath);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setTextCallback(new PictureSelectAdapter.TextCallback() {
            public void onListen(int count) {
                updateSelectedCount(count);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The photo is named from the current time in the pattern yyyyMMdd_kkmmss under
                // savePath. The full path is kept in cameraPhotoPath because onActivityResult
                // returns that path, not data from the camera.
                if (position == 0) {
                    try {
                        Intent openCame = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        DateFormat df = new DateFormat();
                        String name = df.format("yyyyMMdd_kkmmss",
                                Calendar.getInstance(Locale.CHINA))
                                + ".jpg";
                        File path = new File(savePath);

                        if (!path.exists()) {
                            path.mkdirs();
                        }

                        cameraPhotoPath = savePath + name;
                        openCame.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(cameraPhotoPath)));
                        startActivityForResult(openCame, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // In multi-pick mode the adapter is only refreshed here. In single-pick mode
                    // the tapped image's file Uri is returned as the intent data and the screen
                    // closes.
                    if (TextUtils.isEmpty(avatarPath)) {
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        String picPath = gridAdapter.getDataList().get(position).imagePath;
                        Uri u = Uri.fromFile(new File(picPath));
                        Intent intent = new Intent();
                        intent.setData(u);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Message 0 shows a toast with the most pictures that can still be picked, computed as in
     * updateSelectedCount.
     */
    Handler toastHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(PictureSelectActivity.this, "最多选择"
                            + (9 - BitmapCache.drr.size()) + "张图片", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // A camera shot is returned as the "path" extra only while external storage is
                // mounted. Otherwise a toast is shown and the screen stays open.
                if (resultCode == Activity.RESULT_OK) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        setResult(Activity.RESULT_OK,
                                new Intent().putExtra("path", cameraPhotoPath));
                        finish();
                    } else {
                        Toast.makeText(this, "SD卡不存在，请先插入", Toast.LENGTH_LONG)
                                .show();
                    }
                }
                break;
            case 1005:
                // PhotoActivity reports 111 after a delete. The grid and the counter are then
                // refreshed from the shortened cdrr.
                if (111 == resultCode) {
                    //更新
                    gridAdapter.notifyDataSetChanged();
                    updateSelectedCount(BitmapCache.cdrr.size());
                }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_standard_rightlay:
                // Done does nothing when no pictures are picked. Otherwise it appends the picks to
                // drr, marks the result OK, and has no break, so it continues into the next case
                // and closes the screen.
                if (BitmapCache.drr == null || BitmapCache.cdrr == null || BitmapCache.cdrr.size() == 0)
                    return;
                BitmapCache.drr.addAll(BitmapCache.cdrr);
                setResult(Activity.RESULT_OK);

            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.button_change:
                if (bucketListView == null) {
                    return;
                }
                // Toggles the album list, playing the slide-in or slide-out animation to match.
                if (bucketListView.getVisibility() == View.GONE) {
                    bucketListView.startAnimation(slideInAnim);
                    bucketListView.setVisibility(View.VISIBLE);
                } else {
                    bucketListView.startAnimation(slideOutAnim);
                    bucketListView.setVisibility(View.GONE);
                }
                break;
            case R.id.button_see:
                //用来浏览选择图片
                Intent intent = new Intent(PictureSelectActivity.this, PhotoActivity.class);
                // Opens PhotoActivity on the current picks (cdrr) at the first picture, with
                // request code 1005 so its delete result comes back to onActivityResult.
                intent.putExtra("index", 0);
                intent.putExtra("currunt", true);
                startActivityForResult(intent, 1005);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.activity_pictureselect);
        setContentView(titleBar.getMViewGroup());
        titleBar.setTitleText("图片");
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.getrightlay().setOnClickListener(this);

        // Order matters: avatarPath and the bucket data must exist before initViews
        // builds the adapters.
        readExtras();
        loadPictures();
        initViews();
    }
}
