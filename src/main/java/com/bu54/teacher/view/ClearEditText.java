/*
 * EditText with a clear button in its right compound drawable slot. The icon shows only while the
 * field has focus and holds text, and releasing a tap over the icon empties the text. Focus and
 * text callbacks both go through setClearIconVisible, which also swaps the left drawable between
 * its normal and pressed variants according to focus. A static helper builds a horizontal shake
 * animation.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.bu54.teacher.hd.R;

/**
 * 带有删除按钮的EditText
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;

    /**
     * Left icons for the unfocused and focused states; init takes both from the XML left drawable,
     * and the setters can replace them.
     */
    private Drawable leftNormalDrawable, leftPressDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        //这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        //获取EditText的DrawableLeft,DrawableRight
        leftNormalDrawable = getCompoundDrawables()[0];
        leftPressDrawable = getCompoundDrawables()[0];
        // Index 2 is the right drawable; when none is set in XML, the delete_selector resource is
        // used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.delete_selector);
        }

        if (leftNormalDrawable != null) {
            leftNormalDrawable.setBounds(0, 0, leftNormalDrawable.getIntrinsicWidth(), leftNormalDrawable.getIntrinsicHeight());
        }
        if (leftPressDrawable != null) {
            leftPressDrawable.setBounds(0, 0, leftPressDrawable.getIntrinsicWidth(), leftPressDrawable.getIntrinsicHeight());
        }
        // setCompoundDrawables draws each drawable at its own bounds, so the bounds are set to the
        // intrinsic size here; a drawable without bounds would draw with zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());

        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度  和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向不管怎么按都算
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawable = getCompoundDrawables()[2];
            //如果右边没有图片，不再处理
            if (drawable != null) {
                // Example: with width 500, paddingRight 20 and total right padding 80 (the padding
                // plus the icon and its gap), a release with x between 420 and 480 counts as a tap
                // on the icon.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing the text triggers onTextChanged, which hides the icon while the
                    // field has focus.
                    this.setText("");
                }
            }
        }
        // The event still goes to EditText, so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored before setClearIconVisible runs, because that method reads it to pick the left
        // drawable.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable left = null;
        if (hasFocus) {
            left = leftPressDrawable;
        } else {
            left = leftNormalDrawable;
        }

        Drawable right = visible ? mClearDrawable : null;
        // The top and bottom compound drawables are passed back unchanged.
        setCompoundDrawables(left, getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Text changes made while the field is unfocused leave the icon hidden, since it shows
        // only with focus.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // Moves 0 to 10 pixels along x; CycleInterpolator turns this into counts sine cycles over
        // the 1000 ms, so 5 gives five swings between -10 and 10 px.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * The setters only size and store the drawable; the display changes at the next focus or text
     * change that calls setClearIconVisible.
     */
    public void setmClearDrawable(Drawable mClearDrawable) {
        if (mClearDrawable != null) {
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        this.mClearDrawable = mClearDrawable;
    }

    public void setmLeftNomalDrawable(Drawable imageDrawable) {
        if (imageDrawable != null) {
            imageDrawable.setBounds(0, 0, imageDrawable.getIntrinsicWidth(), imageDrawable.getIntrinsicHeight());
        }
        this.leftNormalDrawable = imageDrawable;
    }

    public void setmLeftPressDrawable(Drawable leftPressDrawable) {
        if (leftPressDrawable != null) {
            leftPressDrawable.setBounds(0, 0, leftPressDrawable.getIntrinsicWidth(), leftPressDrawable.getIntrinsicHeight());
        }
        this.leftPressDrawable = leftPressDrawable;
    }
}
