/*
 * Horizontal strip of camera controls with flash, switch-camera and beauty icons. It holds three
 * flags. swithFlash and switchBeauty swap the icon to match the new state before flipping their
 * flag, while switchCamera flips only its flag. The plain setters change a flag without touching
 * any icon.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bu54.teacher.hd.R;

public class LiveExplandView extends LinearLayout {

	/**
	 * 闪光灯
	 */
	private View flashView;
	/**
	 * 切换摄像头
	 */
	private View switchCamView;
	/**
	 * 美颜
	 */
	private View beautyView;
	private ImageView flashImage;
	private ImageView switchCamImage;
	private ImageView beautyImage;
	/**
	 * Starts with flash off, beauty on and the front camera selected.
	 */
	private boolean flashClose = true;
	private boolean beautyOpen = true;
	private boolean frontCamera = true;

	public LiveExplandView(Context context) {
		super(context);
		initView();
	}

	public LiveExplandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = mInflater.inflate(
				R.layout.live_host_expland_layout, null);
		addView(rootView);
		// Each view field and its image field are looked up by the same id, so each pair is one
		// view.
		flashView = rootView.findViewById(R.id.imageview_flash);
		switchCamView = rootView.findViewById(R.id.imageview_switch_cam);
		beautyView = rootView.findViewById(R.id.imageview_beauty);
		flashImage = (ImageView) rootView.findViewById(R.id.imageview_flash);
		switchCamImage = (ImageView) rootView
				.findViewById(R.id.imageview_switch_cam);
		beautyImage = (ImageView) rootView.findViewById(R.id.imageview_beauty);
	}

	public void dismiss() {
		
	}
	
	public boolean isBeautyOpen() {
		return beautyOpen;
	}
	
	public boolean isFlashClose() {
		return flashClose;
	}
	
	public boolean isFrontCamera() {
		return frontCamera;
	}
	
	public void setBeautyOpen(boolean beautyOpen) {
		this.beautyOpen = beautyOpen;
	}
	
	/**
	 * Changes only the flag; the icon updates on the next swithFlash, which chooses it from this
	 * value.
	 */
	public void setFlashClose(boolean flashClose) {
		this.flashClose = flashClose;
	}
	
	public void setFrontCamera(boolean frontCamera) {
		this.frontCamera = frontCamera;
	}
	
	public void show() {
	
	}
	
	public void switchBeauty() {
		// Beauty on shows the closed icon and turns the flag off; beauty off shows the open icon
		// and turns it on.
		if (beautyOpen) {
			beautyImage.setImageResource(R.drawable.live_beauty_closed_selector);
		} else {
			beautyImage.setImageResource(R.drawable.live_beauty_open_selector);
		}
		beautyOpen = !beautyOpen;
	}
	
	public void switchCamera() {
		frontCamera = !frontCamera;
	}
	
	public void swithFlash() {
		if (flashClose) {
			flashImage.setImageResource(R.drawable.live_flash_open_selector);
		} else {
			flashImage.setImageResource(R.drawable.live_flash_closed_selector);
		}
		flashClose = !flashClose;
	}
}
