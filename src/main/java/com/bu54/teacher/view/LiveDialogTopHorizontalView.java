/*
 * Horizontal-layout header for a live-room dialog that shows a head image, name, school, tag,
 * title and a large title. It inflates its layout, then adjustLayout sizes text, margins and the
 * head image from the cached uiHeightMultiple. Each text setter keeps the previous value when
 * given null, and setHeadUrl loads the image asynchronously. setData calls all setters with the
 * head image last.
 */
package com.bu54.teacher.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.Util;

public class LiveDialogTopHorizontalView extends LinearLayout {

	private View rootView;
	private ImageView headImage;
	private TextView nameView;
	private TextView schoolView;
	private TextView tagView;
	private TextView titleView;
	private TextView bigTitleView;

	/**
	 * Read once in initView; all pixel sizes are design values times this factor.
	 */
	private float uiHeightMultiple;
	private String name;
	private String headUrl;
	private String school;
	private String tagText;
	private String title;
	private String bigTitle;

	private Activity activity;

	public LiveDialogTopHorizontalView(Context context) {
		super(context);
		initView();
	}

	public LiveDialogTopHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Without a host Activity nothing is inflated and the child views stay null.
		activity = Util.scanForActivity(getContext());
		if (activity == null) {
			return;
		}
		uiHeightMultiple = GlobalCache.getInstance().getUiHeightMultiple();
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = mInflater.inflate(R.layout.dialog_live_horizontal_top, null);
		nameView = (TextView) rootView.findViewById(R.id.tv_name);
		schoolView = (TextView) rootView.findViewById(R.id.tv_school);
		tagView = (TextView) rootView.findViewById(R.id.tv_tag);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		headImage = (ImageView) rootView.findViewById(R.id.iv_head);
		bigTitleView = (TextView) rootView.findViewById(R.id.tv_big_title);
		// Must run after the lookups above, since it rewrites their layout params; the casts
		// assume each view sits in a LinearLayout.
		adjustLayout();
		addView(rootView);
	}

	private void adjustLayout() {
		// Padding is cleared on each text view so only the scaled margins space them.
		bigTitleView.setPadding(0, 0, 0, 0);
		// Sizes are raw pixels: with uiHeightMultiple 1.5 the big title is 36 px, the name 27 px,
		// school and tag 18 px, and the title 21 px.
		bigTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiHeightMultiple * 24);
		bigTitleView.setShadowLayer(uiHeightMultiple * 1, 0, uiHeightMultiple * 1,
				Color.parseColor("#80000000"));

		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) nameView
				.getLayoutParams();
		// The (int) cast truncates: at a factor of 1.5 the 9 becomes 13 px, not 14.
		layoutParams2.topMargin = (int) (uiHeightMultiple * 9);
		nameView.setLayoutParams(layoutParams2);
		nameView.setPadding(0, 0, 0, 0);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiHeightMultiple * 18);
		nameView.setShadowLayer(uiHeightMultiple * 1, 0, uiHeightMultiple * 1,
				Color.parseColor("#80000000"));

		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) schoolView
				.getLayoutParams();
		layoutParams3.topMargin = (int) (uiHeightMultiple * 4);
		schoolView.setLayoutParams(layoutParams3);
		schoolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiHeightMultiple * 12);
		schoolView.setShadowLayer(uiHeightMultiple * 1, 0, uiHeightMultiple * 1,
				Color.parseColor("#80000000"));
		schoolView.setPadding(0, 0, 0, 0);

		LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) tagView
				.getLayoutParams();
		layoutParams4.topMargin = (int) (uiHeightMultiple * 4);
		tagView.setPadding(0, 0, 0, 0);
		tagView.setLayoutParams(layoutParams4);
		tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiHeightMultiple * 12);
		tagView.setShadowLayer(uiHeightMultiple * 1, 0, uiHeightMultiple * 1,
				Color.parseColor("#80000000"));

		LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) titleView
				.getLayoutParams();
		layoutParams5.topMargin = (int) (uiHeightMultiple * 4);
		titleView.setLayoutParams(layoutParams5);
		titleView.setPadding(0, 0, 0, 0);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiHeightMultiple * 14);
		titleView.setShadowLayer(uiHeightMultiple * 1, 0, uiHeightMultiple * 1,
				Color.parseColor("#80000000"));

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headImage
				.getLayoutParams();
		layoutParams.height = (int) (uiHeightMultiple * 68);
		layoutParams.width = (int) (uiHeightMultiple * 68);
		// At a factor of 1.5 the head image is 102 by 102 px with a 30 px top margin.
		layoutParams.topMargin = (int) (uiHeightMultiple * 20);
		headImage.setLayoutParams(layoutParams);
	}

	public String getBigTitle()
	{
		return bigTitle;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getName() {
		return name;
	}

	public String getSchool() {
		return school;
	}

	/**
	 * Overrides View.getTag, so callers get the text last given to setTag(String) instead of any
	 * object stored with View.setTag(Object).
	 */
	@Override
	public String getTag() {
		return tagText;
	}

	public String getTitle() {
		return title;
	}

	public void setBigTitle(String bigTitle) {
		if(bigTitle == null)
			return;
		this.bigTitle = bigTitle;
		bigTitleView.setText(bigTitle);
	}

	/**
	 * Text fields are set first, then the head image, whose download may finish after this
	 * returns; null arguments, or an empty url, leave the current values.
	 */
	public void setData(String name, String school, String tag,String title,String headUrl,String bigTitle) {
		setName(name);
		setSchool(school);
		setTag(tag);
		setTitle(title);
		setBigTitle(bigTitle);
		setHeadUrl(headUrl);
	}

	/**
	 * A null or empty url keeps the current image and stored url.
	 */
	public void setHeadUrl(String url) {
		if(TextUtils.isEmpty(url))
			return;

		this.headUrl = url;
		// The image arrives through the callback; a failed load leaves the old image, and any
		// exception while setting the bitmap is ignored.
		ImageLoader.getInstance(getContext()).downLoadBitmap(url,
				new ImageLoader.ImageLoadCallBack() {

					@Override
					public void onComplete(Bitmap bitmap, String imageUrl) {
						try {
							headImage.setImageBitmap(bitmap);
						} catch (Exception e) {

						}
					}

					@Override
					public void onFail(String imageUrl) {

					}
				}, true);
	}

	/**
	 * Null leaves both the stored name and the shown text unchanged; the other text setters follow
	 * the same rule.
	 */
	public void setName(String name) {
		if(name == null)
			return;
		this.name = name;
		nameView.setText(name);
	}

	public void setSchool(String school) {
		if(school == null)
		{
			return;
		}
		this.school = school;
		schoolView.setText(school);
	}

	public void setTag(String tag) {
		if (tag == null)
			return;
		this.tagText = tag;
		tagView.setText(tag);
	}

	public void setTitle(String title) {
		if(title == null)
			return;
		this.title = title;
		titleView.setText(title);
	}
}
