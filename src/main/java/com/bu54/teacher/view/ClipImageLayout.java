/*
 * Stacks a ClipZoomImageView under a ClipImageBorderView, both filling the layout, and passes the
 * type and horizontal padding to both; clip() delegates to the zoom view.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {

	private ClipZoomImageView zoomImageView;
	private ClipImageBorderView borderView;

	private int horizontalPadding = 20;
	/**
	 * Type         WEXITIN = 1; 方型 NORMAL = 2;长方型(取宽度1/2)
	 */
	private int type = 1;
	private Context hostContext;

	/**
	 * The children are not created here; setType must run before clip or setHorizontalPadding,
	 * which otherwise dereference a null child.
	 */
	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	this.hostContext=context;


	}

	public Bitmap clip() {
		return getmZoomImageView().clip();
	}

	public int getType() {
		return type;
	}

	public ClipZoomImageView getmMZoomImageView() {
		return getmZoomImageView();
	}

	public ClipZoomImageView getmZoomImageView() {
		return zoomImageView;
	}

	public void setHorizontalPadding(int mHorizontalPadding) {
		this.horizontalPadding = mHorizontalPadding;
		getmZoomImageView().setHorizontalPadding(mHorizontalPadding);

		borderView.setHorizontalPadding(mHorizontalPadding);
	}

	/**
	 * Each call builds and adds a new pair of children, so a second call stacks another pair on
	 * top instead of replacing the first.
	 */
	public void setType(int type) {
		this.type = type;


		zoomImageView = new ClipZoomImageView(hostContext);


		zoomImageView.setType(type);
		setmZoomImageView(zoomImageView);

		borderView = new ClipImageBorderView(hostContext);
		borderView.setType(type);

		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		
		addView(getmZoomImageView(), lp);
		// Added after the zoom view, so the border overlay draws on top of the image.
		addView(borderView, lp);
		
		getmZoomImageView().setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);

	}

	public void setmZoomImageView(ClipZoomImageView zoomImageView) {
		this.zoomImageView = zoomImageView;
	}

}
