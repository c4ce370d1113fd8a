/*
 * A vertical layout holding a text view (R.id.expandable_text) and a toggle button
 * (R.id.expand_collapse) that clips long text to maxLines and animates between the clipped and
 * full height. setText sets needsMeasure. The next onMeasure lays the text out unclipped, records
 * fullTextHeight and shows the button only when lines exceed maxLines. It clips the text while
 * collapsed and posts a measurement of the non-text height. onClick flips the state, saves it per
 * position in an optional SparseBooleanArray for reused list rows, and runs ExpandAnimation. The
 * children come from inflation in onFinishInflate, so setText needs the view inflated from XML.
 */
package com.bu54.teacher.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;

/**
 * 可展开/收起的TextView
 */

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = ExpandableTextView.class.getSimpleName();

    protected TextView mTv;
    protected TextView mButton;

    /**
     * Shared state owned by the caller, keyed by list position; it is null until the
     * three-argument setText is used.
     */
    private SparseBooleanArray collapseStates;
    private Drawable expandDrawable;
    private Drawable collapseDrawable;

    private int maxLines;
    private int position;
    private int animDuration;
    /**
     * Layout height minus text view height, which is the space the button, margins and padding
     * take up.
     */
    private int heightOffset;
    private int collapsedHeight;
    /**
     * Unclipped text height from getTextHeight, used as the expand target.
     */
    private int fullTextHeight;
    /**
     * Text alpha at the start of a toggle; ExpandAnimation raises it to 1 by the end.
     */
    private float textAlpha;

    private boolean isCollapsed = true;
    private boolean needsMeasure;
    private boolean animating;
    private String expandText = "查看更多";
    private String collapseText = "收起";


    private boolean firstExpand = true;
    private OnExpandStateChangeListener expandListener;



    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private static int getTextHeight(@NonNull TextView tv) {
        // The top of line index lineCount is the bottom of the last line; compound paddings are
        // added on top. The text must already be laid out, or getLayout() has nothing to read.
        return tv.getLayout().getLineTop(tv.getLineCount()) + tv.getCompoundPaddingTop() + tv.getCompoundPaddingBottom();
    }

    private void initViews() {
        mTv = (TextView) findViewById(R.id.expandable_text);
        mButton = (TextView) findViewById(R.id.expand_collapse);

        mButton.setText(isCollapsed ? expandText : collapseText);

        expandDrawable = getResources().getDrawable(R.drawable.ic_expand_more_black_12dp);
        collapseDrawable = getResources().getDrawable(R.drawable.ic_expand_less_black_12dp);

        mButton.setOnClickListener(this);
        // Icon size, padding, text size and margins are all scaled by the UI height multiple from
        // GlobalCache, with values given in base units.
        collapseDrawable.setBounds(0,0, (int)(7 * GlobalCache.getInstance().getUiHeightMultiple()), (int)(4 * GlobalCache.getInstance().getUiHeightMultiple()));
        expandDrawable.setBounds(0,0, (int)(7 * GlobalCache.getInstance().getUiHeightMultiple()), (int)(4 * GlobalCache.getInstance().getUiHeightMultiple()));
        mButton.setCompoundDrawables(null,null,isCollapsed ? expandDrawable : collapseDrawable, null);
        mButton.setCompoundDrawablePadding((int)(6 * GlobalCache.getInstance().getUiHeightMultiple()));
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(12 * GlobalCache.getInstance().getUiHeightMultiple()));
        mButton.setTextColor(Color.parseColor("#999999"));

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mButton.getLayoutParams();
        layoutParams.topMargin = (int) (10 * GlobalCache.getInstance().getUiHeightMultiple());
        mButton.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) mTv.getLayoutParams();
        tvParams.topMargin = (int) (10 * GlobalCache.getInstance().getUiHeightMultiple());
        tvParams.leftMargin = (int) (10 * GlobalCache.getInstance().getUiHeightMultiple());
        tvParams.rightMargin = (int) (10 * GlobalCache.getInstance().getUiHeightMultiple());
        mTv.setLayoutParams(tvParams);
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(14 * GlobalCache.getInstance().getUiHeightMultiple()));
        mTv.setTextColor(Color.parseColor("#666666"));
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // The defaults are 8 lines, 300 ms and alpha 0.7.
        maxLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8);
        animDuration = a.getInt(R.styleable.ExpandableTextView_animDuration, 300);
        textAlpha = a.getFloat(R.styleable.ExpandableTextView_animAlphaStart, 0.7f);

        if(expandText == null){
            expandText = "加载更多";
        }

        if(collapseText == null){
            collapseText = "收起";
        }

        a.recycle();

        setOrientation(LinearLayout.VERTICAL);
        // The view stays hidden until setText receives non-empty text.
        setVisibility(GONE);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlpha(View v, float alpha) {
        // Before Honeycomb there is no setAlpha, so a zero-length AlphaAnimation with fillAfter
        // holds the alpha instead.
        if (isAtLeastHoneycomb()) {
            v.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            v.startAnimation(alphaAnimation);
        }
    }

    private static boolean isAtLeastHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }


    @Nullable
    public CharSequence getText() {
        // Returns empty text before inflation has found the text view.
        return mTv == null ? "" : mTv.getText();
    }

    @Override
    public void onClick(View v) {
        // The toggle only reacts while the button is shown, which is only when the text exceeds
        // maxLines.
        if (mButton.getVisibility() != View.VISIBLE) {
            return;
        }

        isCollapsed = !isCollapsed;
        mButton.setText(isCollapsed ? expandText : collapseText);
        // Keeps the scaled bounds set in initViews.
        mButton.setCompoundDrawables(null, null, isCollapsed ? expandDrawable : collapseDrawable, null);

        if (collapseStates != null) {
            collapseStates.put(position, isCollapsed);
        }

        animating = true;

		Animation animation = null;
		if (isCollapsed) {
			// Collapse target: current height minus the text view height plus the first maxLines
			// lines and paddings. For example, height 500, text 420 and lineTop(8) 160 give 240.
			animation = new ExpandAnimation(this, getHeight(),
					getHeight() - mTv.getHeight() + mTv.getLayout().getLineTop(maxLines)
					+ mTv.getCompoundPaddingTop() + mTv.getCompoundPaddingBottom());
        } else {
        	if(firstExpand) {
				firstExpand = false;
				collapsedHeight = getHeight();
			}
			// Expand target: current height plus the full text height minus the shown text height.
			// For example, 240 + 420 - 160 gives 500.
			animation = new ExpandAnimation(this, getHeight(), getHeight()
					+ fullTextHeight - mTv.getHeight());
        }
        
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(mTv, textAlpha);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation has already set the final layout height, so clearing it drops only
                // the fill-after state; listeners get the new expanded value.
                clearAnimation();

                animating = false;
                if (expandListener != null) {
                    expandListener.onExpandStateChanged(mTv, !isCollapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

		clearAnimation();
		startAnimation(animation);
    }

    @Override
    protected void onFinishInflate() {
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a toggle animates, touches are kept from the children, so the button cannot start
        // a second animation.
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A full measure runs only once after setText; other passes, and passes while hidden, use
        // normal measuring.
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsMeasure = false;
        mButton.setVisibility(GONE);
        // The first pass lifts the line limit so getLineCount reports the full line count.
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mTv.getLineCount() <= maxLines) {
            // Short text returns here with the button hidden and the text unclipped.
            return;
        }

        fullTextHeight = getTextHeight(mTv);

        if (isCollapsed) {
            mTv.setMaxLines(maxLines);
        }

        mButton.setVisibility(VISIBLE);

        // A second pass is needed because the line limit and the button visibility changed after
        // the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isCollapsed) {
            // 布局完成后记录文本以外部分的高度
            mTv.post(new Runnable() {
                @Override
                public void run() {
                    heightOffset = getHeight() - mTv.getHeight();
                }
            });
        }
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        expandListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }


    public void setText(@Nullable CharSequence text) {
        needsMeasure = true;
        mTv.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setText(@Nullable CharSequence text, @NonNull SparseBooleanArray collapseStates,
                        int position) {
        this.collapseStates = collapseStates;
        this.position = position;

        // Positions with no saved state default to collapsed.
        boolean isCollapsed = collapseStates.get(position, true);

        // Stops a running or fill-after animation left over from the item this reused view showed
        // before.
        clearAnimation();

        this.isCollapsed = isCollapsed;

        mButton.setText(this.isCollapsed ? expandText : collapseText);

        setText(text);
        // ExpandAnimation leaves a fixed pixel height; resetting to WRAP_CONTENT lets the new text
        // size the view.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }


    /**
     * Grows or shrinks the target's layout height frame by frame between two pixel heights over
     * animDuration.
     */
    class ExpandAnimation extends Animation {
        private final View target;
        private final int startHeight;
        private final int endHeight;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            // Linear blend driven by interpolatedTime; for example, 240 to 500 at 0.5 gives 370.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);

            // The text view is capped at the layout height minus the non-text height, so the text
            // is revealed as the layout grows.
            mTv.setMaxHeight(newHeight - heightOffset);
            if (Float.compare(textAlpha, 1.0f) != 0) {
                // Raises alpha from textAlpha to 1; with 0.7 at the halfway point it is 0.85.
                // Skipped when textAlpha is already 1.
                setViewAlpha(mTv, textAlpha + interpolatedTime * (1.0f - textAlpha));
            }

            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    public interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView - TextView being expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

}
