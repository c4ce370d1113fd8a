/*
 * Top header for a live-room dialog with the same head image, name, school, tag, title and big
 * title as LiveDialogTopHorizontalView. It is inflated from its own layout and scaled by the
 * cached uiHeightMultiple. Unlike that view, a null school or tag hides its line instead of
 * keeping the old text, and setTitleVisiable shows or hides the big title. setData fills the text
 * lines, then starts the asynchronous head image load.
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

public class LiveDialogTopView extends LinearLayout {

	private View rootView;
	private ImageView headImage;
	private TextView nameView;
	private TextView schoolView;
	private TextView tagView;
	private TextView titleView;
	private TextView bigTitleView;

	/**
	 * Read once in initView; sizes are design values times this factor, in raw pixels.
	 */
	private float uiHeightMultiple;
	private String name;
	private String headUrl;
	private String school;
	private String tagText;
	private String title;
	private String bigTitle;

	private Activity activity;

	public LiveDialogTopView(Context context) {
		super(context);
		initView();
	}

	public LiveDialogTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// With no host Activity the layout is not inflated and the child views stay null.
		activity = Util.scanForActivity(getContext());
		if (activity == null) {
			return;
		}
		uiHeightMultiple = GlobalCache.getInstance().getUiHeightMultiple();
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = mInflater.inflate(R.layout.dialog_live_top, null);
		nameView = (TextView) rootView.findViewById(R.id.tv_name);
		schoolView = (TextView) rootView.findViewById(R.id.tv_school);
		tagView = (TextView) rootView.findViewById(R.id.tv_tag);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		headImage = (ImageView) rootView.findViewById(R.id.iv_head);
		bigTitleView = (TextView) rootView.findViewById(R.id.tv_big_title);
		// Needs the lookups above first; each child is assumed to sit in a LinearLayout for the
		// param casts.
		adjustLayout();
		addView(rootView);
	}

	private void adjustLayout() {
		// Padding is left as the layout sets it; at a factor of 2.0 the big title is 48 px and the
		// name 36 px.
		bigTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiHeightMultiple * 24);
		bigTitleView.setShadowLayer(uiHeightMultiple * 1, 0, uiHeightMultiple * 1,
				Color.parseColor("#80000000"));

		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) nameView
				.getLayoutParams();
		// The name sits 11 times the factor below the view above it; at 1.5 that truncates to 16
		// px.
		layoutParams2.topMargin = (int) (uiHeightMultiple * 11);
		nameView.setLayoutParams(layoutParams2);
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

		LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) tagView
				.getLayoutParams();
		layoutParams4.topMargin = (int) (uiHeightMultiple * 4);
		tagView.setLayoutParams(layoutParams4);
		tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiHeightMultiple * 12);
		tagView.setShadowLayer(uiHeightMultiple * 1, 0, uiHeightMultiple * 1,
				Color.parseColor("#80000000"));

		LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) titleView
				.getLayoutParams();
		layoutParams5.topMargin = (int) (uiHeightMultiple * 4);
		titleView.setLayoutParams(layoutParams5);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiHeightMultiple * 14);
		titleView.setShadowLayer(uiHeightMultiple * 1, 0, uiHeightMultiple * 1,
				Color.parseColor("#80000000"));

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headImage
				.getLayoutParams();
		// At a factor of 2.0 the head image is 136 by 136 px with a 40 px top margin.
		layoutParams.height = (int) (uiHeightMultiple * 68);
		layoutParams.width = (int) (uiHeightMultiple * 68);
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
	 * Overrides View.getTag to return the text from setTag(String), not an object stored with
	 * View.setTag(Object).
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
	 * Order matters only for the image: text shows at once, while the head image appears when its
	 * download completes.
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
	 * A null or empty url keeps the current image; otherwise the bitmap is set in the loader
	 * callback, a failed load changes nothing, and exceptions while setting it are ignored.
	 */
	public void setHeadUrl(String url) {
		if(TextUtils.isEmpty(url))
			return;

		this.headUrl = url;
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

	public void setName(String name) {
		if(name == null)
			return;
		this.name = name;
		nameView.setText(name);
	}

	/**
	 * A null school hides the line but keeps the last stored value, so getSchool may still return
	 * it; a non-null value makes the line visible again.
	 */
	public void setSchool(String school) {
		if(school == null)
		{
			schoolView.setVisibility(View.GONE);
			return;
		}
		schoolView.setVisibility(View.VISIBLE);
		this.school = school;
		schoolView.setText(school);
	}

	/**
	 * Same rule as setSchool: null hides the tag line and keeps tagText, and a later non-null tag
	 * shows the line again.
	 */
	public void setTag(String tag) {
		if (tag == null) {
			tagView.setVisibility(View.GONE);
			return;
		}
		tagView.setVisibility(View.VISIBLE);
		this.tagText = tag;
		tagView.setText(tag);
	}

	public void setTitle(String title) {
		if(title == null)
			return;
		this.title = title;
		titleView.setText(title);
	}

	/**
	 * Only toggles visibility; the stored big title and its text are kept.
	 */
	public void setTitleVisiable(boolean visiable)
	{
		bigTitleView.setVisibility(visiable?View.VISIBLE:View.GONE);
	}
}
