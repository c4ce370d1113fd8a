/*
 * Shows a full-screen tutorial chosen by the type extra, moving through that type's drawables on
 * each touch and revealing a finish button on the last page. Every page array holds a single
 * drawable, so each of the three known types closes on its first touch. An unknown or missing type
 * gets no background and its touches do nothing.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.Util;

/**
 * 教程界面
 */
public class TutorialActivity extends BaseActivity {

	public static String EXTRA = "type";
	public static String EXTRA_TYPE_HOME = "type_home";
	public static String EXTRA_TYPE_MINE = "type_mine";
	public static String EXTRA_TYPE_SQUARE = "type_square";

	/** 教程界面背景 */
	private RelativeLayout background;
	/**
	 * Counts touches, not pages shown; it keeps growing after the last page, and the bounds check
	 * stops it from indexing past the array.
	 */
	private int pageIndex = 0;
	private String type;

	private final int[] homePages = new int[] { R.drawable.start_first };
	private final int[] minePages = new int[] { R.drawable.start_first };
	private final int[] squarePages = new int[] { R.drawable.start_first };

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		fullScreen();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);

		type = this.getIntent().getStringExtra(EXTRA);

		background = (RelativeLayout) findViewById(R.id.layout_background);
		final ImageView finishButton = (ImageView) findViewById(R.id.button_finish);

		background.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Advanced before the checks, so the first touch asks for page 1.
				++pageIndex;
				if (EXTRA_TYPE_HOME.equalsIgnoreCase(type)) {
					if (homePages.length == 1) {
						finish();
						return false;
					}

					// Past the last page, further touches change nothing.
					if (pageIndex >= homePages.length) {
						return false;
					}

					background.setBackgroundResource(homePages[pageIndex]);

					// The finish button appears only on the touch that has just shown the last
					// page.
					if (pageIndex != homePages.length - 1) {
						return false;
					}
				} else if (EXTRA_TYPE_MINE.equalsIgnoreCase(type)) {
					if (minePages.length == 1) {
						finish();
						return false;
					}
					if (pageIndex >= minePages.length) {
						return false;
					}
					background.setBackgroundResource(minePages[pageIndex]);
					if (pageIndex != minePages.length - 1) {
						return false;
					}
				} else if (EXTRA_TYPE_SQUARE.equalsIgnoreCase(type)) {
					if (squarePages.length == 1) { // 只有一张图片，点击直接关闭
						finish();
						return false;
					}
					if (pageIndex >= squarePages.length) {
						return false;
					}
					background.setBackgroundResource(squarePages[pageIndex]);
					if (pageIndex != squarePages.length - 1) {
						return false;
					}
				} else {
					return false;
				}
				finishButton.setVisibility(View.VISIBLE);
				return false;
			}
		});

		if (EXTRA_TYPE_HOME.equalsIgnoreCase(type)) {
			background.setBackgroundResource(homePages[pageIndex]);
		} else if (EXTRA_TYPE_MINE.equalsIgnoreCase(type)) {
			background.setBackgroundResource(minePages[pageIndex]);
		} else if (EXTRA_TYPE_SQUARE.equalsIgnoreCase(type)) {
			background.setBackgroundResource(squarePages[pageIndex]);
		}

		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The params are set, then their bottom margin is changed, then set again so the changed
		// margin is applied.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		finishButton.setLayoutParams(layoutParams);

		// Home places the button a quarter of the screen height above the bottom and mine a sixth,
		// so a height of 1920 gives 480 and 320; square keeps no margin.
		if (EXTRA_TYPE_HOME.equalsIgnoreCase(type)) {
			layoutParams.bottomMargin = Util.getScreenHeights(this) / 4;
		} else if (EXTRA_TYPE_MINE.equalsIgnoreCase(type)) {
			layoutParams.bottomMargin = Util.getScreenHeights(this) / 6;
		}

		finishButton.setLayoutParams(layoutParams);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Fades the screens in and out as this one is paused.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
