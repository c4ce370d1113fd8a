/*
 * Caps the scroll view's height at a maximum read from the maxScrollHeight attribute, which
 * defaults to 181 times GlobalCache's UI height multiple. The constructor reads the cap once.
 * onMeasure then rewrites the parent's height spec before ScrollView measures, so content taller
 * than the cap scrolls inside it.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;

public class MyMaxHeightScrollView extends ScrollView {

	private int maxHeight;
	
	public MyMaxHeightScrollView(Context context) {
		this(context, null, 0);
	}
	
	public MyMaxHeightScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MyMaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// getDimension returns pixels, and the typed array must be recycled once it has been read.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyMaxHeightScrollView);
		maxHeight =  (int) (typedArray.getDimension(R.styleable.MyMaxHeightScrollView_maxScrollHeight,(181) * GlobalCache.getInstance().getUiHeightMultiple()));
		typedArray.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightTemp = MeasureSpec.getSize(heightMeasureSpec);

        // Only specs at or above the cap change, and then to maxHeight, kept exact only when the
        // parent asked for an exact size. Smaller specs pass through untouched.
        if (heightTemp >= maxHeight) {
            // Example with a cap of 362: AT_MOST 1000 becomes AT_MOST 362, and EXACTLY 1000
            // becomes EXACTLY 362; an UNSPECIFIED spec of size 0 is left as is and so imposes no
            // cap.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                    MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
