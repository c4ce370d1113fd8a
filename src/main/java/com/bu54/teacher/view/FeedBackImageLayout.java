/*
 * Lets a user collect a horizontal strip of picked photos, each shown as a thumbnail with a delete
 * badge, and reports the local paths of the photos still present. addDrawable compresses the image
 * through UploadUtil, wraps it in a square RelativeLayout cell whose tag holds the compressed
 * file's path, and appends the cell; getAllDrawablePath reads those tags back in child order.
 * Tapping a badge removes its cell and only then notifies the OnDeteleDrawableListener, so the
 * listener already sees the reduced set. All sizes are design units multiplied by the
 * uiHeightMultiple read from GlobalCache at construction.
 */
package com.bu54.teacher.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bu54.teacher.bean.UploadImageBean;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.UploadUtil;

import java.util.ArrayList;

public class FeedBackImageLayout extends LinearLayout
{

    /**
     * Optional; when null, deletions are simply not reported.
     */
    private OnDeteleDrawableListener deleteListener;
    private float uiHeightMultiple;
    private float screenHeight;
    /**
     * Scratch holder reused first for the image and then for the badge inside addDrawable; it
     * carries no state between calls.
     */
    private RelativeLayout.LayoutParams imageLayoutParams;
    public FeedBackImageLayout(Context context)
    {
        this(context, null);
    }

    public FeedBackImageLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public FeedBackImageLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout()
    {
        // 水平布局
        setOrientation(HORIZONTAL);
        // Read once at construction, so later changes in GlobalCache do not resize existing or
        // newly added cells.
        uiHeightMultiple = GlobalCache.getInstance().getUiHeightMultiple();
        // 屏幕高度值
        screenHeight = GlobalCache.getInstance().getScreenHeight();
    }
    
    public void setOnDeteleDrawableListener(OnDeteleDrawableListener listener){
    	deleteListener = listener;
    }

    public void addDrawable(Uri uri, Activity activity)
    {
        // 压缩图片
        // 压缩尺寸取屏幕高度
        final UploadImageBean uploadImageBean = UploadUtil.getPhotoSpecifySize(uri, (int) screenHeight, activity);
        // 相对布局
        final RelativeLayout relative = new RelativeLayout(getContext());
        // 图片
        final RoundImageView imageView = new RoundImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(uploadImageBean.getBitmap());
        // 添加到相对布局
        relative.addView(imageView);
        // The params exist only after addView, which assigns RelativeLayout defaults, so this read
        // must follow it. Example: with a multiple of 1.5 the image is 90 px square with 15 px top
        // and right margins inside a 105 px cell.
        imageLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		// 相对布局 添加控件 marginTop:10 marginright:10
        imageLayoutParams.height = (int) (uiHeightMultiple * 60);
        imageLayoutParams.width = (int) (uiHeightMultiple * 60);
        imageLayoutParams.setMargins(0, (int) (uiHeightMultiple * 10), (int) (uiHeightMultiple * 10), 0);
        imageView.setLayoutParams(imageLayoutParams);
        
        final ImageView deteleImageView = new ImageView(getContext());
        relative.addView(deteleImageView);
        deteleImageView.setImageResource(R.drawable.feedback_drawable_delete);
        imageLayoutParams = (RelativeLayout.LayoutParams) deteleImageView.getLayoutParams();
		// 删除按钮靠右上角
        imageLayoutParams.height = (int) (uiHeightMultiple * 20);
        imageLayoutParams.width = (int) (uiHeightMultiple * 20);
        // Only a right-align rule is added, so the 20-unit badge sits in the top right corner,
        // over the margin area left beside the image.
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deteleImageView.setLayoutParams(imageLayoutParams);
        
        deteleImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// Removing the wrapper also drops its tag, so getAllDrawablePath no longer returns
				// this photo.
				FeedBackImageLayout.this.removeView(relative);
				FeedBackImageLayout.this.postInvalidate();
				if(deleteListener!=null){
					deleteListener.onDeteleDrawable(FeedBackImageLayout.this);
				}
			}
		});
        // 压缩后的图片在本地的路径 记录
        relative.setTag(uploadImageBean.getPath());

		// 添加布局
        addView(relative);
        // Cast to LinearLayout params because the cell's parent is this horizontal LinearLayout;
        // the 70-unit square holds the 60-unit image plus its 10-unit margins.
        LinearLayout.LayoutParams paramsLayout = (LayoutParams) relative.getLayoutParams();
        paramsLayout.width = (int) (uiHeightMultiple * 70);
        paramsLayout.height = (int) (uiHeightMultiple * 70);
        relative.setLayoutParams(paramsLayout);
        postInvalidate();
    }

    /**
     * 获取所有已添加图片的本地路径
     * 
     * @return
     */
    public ArrayList<String> getAllDrawablePath()
    {

        // Empty when no photos were added; otherwise one entry per child, left to right in
        // insertion order.
        ArrayList<String> arrayList = new ArrayList<String>();
        int childCount = getChildCount();
        // 判断控件个数，只有大于0的时候才去循环获取内部的信息
        if (childCount > 0)
        {
            for (int i = 0; i < childCount; i++)
            {
                // 获取图片路径
                String path = (String) getChildAt(i).getTag();
                // 添加到arratList中
                arrayList.add(path);
            }
        }

        return arrayList;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY)
        {
            // When the parent leaves the height open, a pass is made with an exact height of 70
            // units, the height of one cell.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (70 * uiHeightMultiple), MeasureSpec.EXACTLY));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    public static interface OnDeteleDrawableListener{
    	void onDeteleDrawable(FeedBackImageLayout feedBackImageLayout);
    }
}
