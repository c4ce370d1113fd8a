/*
 * Builds a reusable title bar with left, title, right and second-right areas above a FrameLayout
 * that holds the page content, all inflated from customtitle. The constructor calls init, which
 * stores each view reference and shows or hides the areas from a bit-flag mask. Later setters fill
 * an area and make it visible. Callers take the root from getMViewGroup and add page layouts
 * through setContentLayout.
 */
package com.bu54.teacher.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;

public class CustomTitle {

	/**
	 * Bit flags that are OR-ed into the flag argument, e.g. FLAG_LEFTBTN | FLAG_TITLE = 5 shows
	 * the left and title areas only.
	 */
	public static final int FLAG_LEFTBTN = 1;
	public static final int FLAG_RIGHTBTN = 2;
	public static final int FLAG_TITLE = 4;
	public static final int FLAG_RIGHTSECBTN = 8;
	public static final int FLAG_GONE_UNDER_LINE = 16;
	public FrameLayout flContent;
	LinearLayout leftLayout;
	LinearLayout titleContainer;
	RelativeLayout rightLayout;
	LinearLayout rightSecLayout;
	TextView leftText;
	TextView rightSecText;
	ImageView rightImage;
	ImageView rightSecImage;
	TextView titleText;
	public ViewGroup mviewgroup;

	public RelativeLayout titleLayout;

	private TextView rightText;

	private TextView newCountText;

	private ImageView leftCloseImage;

	private Activity activity;

	public ViewGroup getMViewGroup() {
		return mviewgroup;
	}

	public RelativeLayout getTitleLayout() {
		return titleLayout;
	}

	public TextView getTvNewCount() {
		return newCountText;
	}

	public ImageView getleftlay() {
		return mImgLeft;
	}

	public LinearLayout getrightseclay() {
		return rightSecLayout;
	}

	public ImageView getmImgLeftClose() {
		return leftCloseImage;
	}

	public TextView getmTvRight() {
		return rightText;
	}

	public RelativeLayout getrightlay() {
		return rightLayout;
	}

	public LinearLayout gettitlelay() {
		return titleContainer;
	}

	/**
	 * Hides only the right image; the right area and its text keep their visibility.
	 */
	public void hindeRightImg() {
		if (rightImage != null && rightLayout != null) {
			rightImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Every area whose bit is clear becomes INVISIBLE rather than GONE, so it keeps its space in
	 * the bar. The under line is the reverse: its bit hides it with GONE.
	 */
	public void init(Activity activity, int flag) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		mviewgroup = (ViewGroup) inflater.inflate(R.layout.customtitle, null);
		leftLayout = (LinearLayout) mviewgroup.findViewById(R.id.ab_standard_leftlay_ll);
		rightLayout = (RelativeLayout) mviewgroup.findViewById(R.id.ab_standard_rightlay);
		titleContainer = (LinearLayout) mviewgroup.findViewById(R.id.ab_standard_title_lay);
		titleText = (TextView) mviewgroup.findViewById(R.id.ab_standard_title_tv);
		rightSecLayout = (LinearLayout) mviewgroup.findViewById(R.id.ab_standard_right_seclay);
		setTvNewCount((TextView) mviewgroup.findViewById(R.id.tv_new_count));

		mImgLeft = (ImageView) mviewgroup.findViewById(R.id.ab_standard_leftlay);
		leftCloseImage = (ImageView) mviewgroup.findViewById(R.id.ab_standard_left_image2);
		leftText = (TextView) mviewgroup.findViewById(R.id.ab_standard_left_tv);
		rightImage = (ImageView) mviewgroup.findViewById(R.id.ab_standard_right_image);
		setmTvRight((TextView) mviewgroup.findViewById(R.id.ab_standard_right_tv));
		rightSecImage = (ImageView) mviewgroup.findViewById(R.id.ab_standard_rightsec_image);
		rightSecText = (TextView) mviewgroup.findViewById(R.id.ab_standard_rightsec_tv);

		flContent = (FrameLayout) mviewgroup.findViewById(R.id.flContent);
		titleLayout = (RelativeLayout) mviewgroup.findViewById(R.id.titleheight);
		View underLine = mviewgroup.findViewById(R.id.under_line);

		leftLayout.setVisibility((FLAG_LEFTBTN & flag) > 0 ? View.VISIBLE : View.INVISIBLE);
		rightLayout.setVisibility((FLAG_RIGHTBTN & flag) > 0 ? View.VISIBLE : View.INVISIBLE);
		titleContainer.setVisibility((FLAG_TITLE & flag) > 0 ? View.VISIBLE : View.INVISIBLE);
		rightSecLayout.setVisibility((FLAG_RIGHTSECBTN & flag) > 0 ? View.VISIBLE : View.INVISIBLE);
		underLine.setVisibility((FLAG_GONE_UNDER_LINE & flag) > 0 ? View.GONE : View.VISIBLE);
	}

	public ImageView mImgLeft;

	/**
	 * The activity is stored because setContentLayout inflates through its layout inflater.
	 */
	public CustomTitle(Activity activity, int flag) {
		this.activity = activity;
		init(activity, flag);

	}

	/**
	 * Inflating with a null root drops the layout root's own layout params. Each call adds another
	 * child to the FrameLayout, stacking it on top of earlier ones.
	 */
	public void setContentLayout(int layoutId) {
		View v = activity.getLayoutInflater().inflate(layoutId, null);
		flContent.addView(v);
	}

	/**
	 * Call at most once: inflating a ViewStub removes it from the hierarchy, so a second
	 * findViewById for it returns null. The inflated view gets the cached status bar height.
	 */
	public void setFillStatusBar() {
		int height = GlobalCache.getInstance().getStatusBarHeight();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, height);
		ViewStub vs = (ViewStub)mviewgroup.findViewById(R.id.vs_statusbar);
		View view = vs.inflate();
		view.setLayoutParams(lp);
	}

	public void setLeftImg(int src) {
		if (mImgLeft != null) {
			mImgLeft.setVisibility(View.VISIBLE);
			mImgLeft.setImageResource(src);
		}
	}

	public void setLeftText(String str) {
		if (leftText != null) {
			leftText.setVisibility(View.VISIBLE);
			leftText.setText(str);
		}
	}

	/**
	 * Also makes the whole right area visible, even if init hid it through the flags.
	 */
	public void setRighImg(int src) {
		if (rightImage != null && rightLayout != null) {
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setImageResource(src);
			rightLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setRighSecImg(int src) {
		if (rightSecImage != null && rightSecLayout != null) {
			rightSecImage.setVisibility(View.VISIBLE);
			rightSecImage.setImageResource(src);
			rightSecLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The new params hold only the margins and wrap-content size, replacing any alignment rules
	 * the right area had from its layout.
	 */
	public void setRightImageStyle(int marginLeft, int marginTop,int marginRight,int marginBottom) {
		RelativeLayout.LayoutParams rightViewLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightViewLayoutParam.setMargins(marginLeft, marginTop,marginRight,marginBottom);
		rightLayout.setLayoutParams(rightViewLayoutParam);
	}

	public void setRightImgClickListener(android.view.View.OnClickListener l) {
		if (rightImage != null) {
			rightImage.setOnClickListener(l);
		}
	}

	public void setRightSecText(String str) {
		if (rightSecText != null && rightSecLayout != null) {
			rightSecText.setVisibility(View.VISIBLE);
			rightSecText.setText(str);
			rightSecLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setRightText(String str) {
		if (getmTvRight() != null && rightLayout != null) {
			getmTvRight().setVisibility(View.VISIBLE);
			getmTvRight().setText(str);
			rightLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setRightTextAndColor(String str, int color) {
		if (getmTvRight() != null && rightLayout != null) {
			getmTvRight().setVisibility(View.VISIBLE);
			getmTvRight().setText(str);
			getmTvRight().setTextColor(color);
			rightLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setRightTextBackGround(int src) {
		if (getmTvRight() != null && rightLayout != null) {
			getmTvRight().setVisibility(View.VISIBLE);
			// 设置按钮的背景
			getmTvRight().setBackgroundResource(src);
			rightLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Color.parseColor expects a form like "#RRGGBB" or "#AARRGGBB" and throws
	 * IllegalArgumentException for anything it cannot parse.
	 */
	public void setRightTextColor(String color) {
		getmTvRight().setTextColor(Color.parseColor(color));
	}

	/**
	 * TextView.setTextSize(float) takes the size in sp.
	 */
	public void setRightTextSize(float size) {
		getmTvRight().setTextSize(size);
	}

	public void setTitleText(String str) {
		if (titleText != null && titleContainer != null) {
			titleText.setText(str);
			titleContainer.setVisibility(View.VISIBLE);
			
		}
	}

	public void setTvNewCount(TextView tvNewCount) {
		this.newCountText = tvNewCount;
	}

	/**
	 * Changes only the title bar layout, so the content frame stays visible when the bar is
	 * hidden.
	 */
	public void setVisibility( int visibility) {
		this.titleLayout.setVisibility(visibility);
	}

	public void setmImgLeftClose(ImageView mImgLeftClose) {
		this.leftCloseImage = mImgLeftClose;
	}

	public void setmTvRight(TextView mTvRight) {
		this.rightText = mTvRight;
	}
}
