/*
 * Lets the teacher pick up to three personal tags by tapping between two grids, then returns the
 * picked names as one comma-separated string. loadTags splits the database tags into selectedTags
 * and otherTags using the names passed in the launching intent, and initGridViews binds one grid
 * to each list. A tap snapshots the cell and adds the tag, hidden, to the other grid. After a
 * short delay the snapshot flies to the new cell on a window overlay, and when it lands the copy
 * is shown and the tag leaves its source grid. The shared animating flag keeps only one move in
 * flight at a time.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.adapter.TeacherTagDragAdapter;
import com.bu54.teacher.adapter.TeacherTagOtherAdapter;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.db.MetaTeacherTag;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.OtherGridView;

import java.util.ArrayList;
import java.util.List;

public class TeacherTagActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Intent extra key used both for the names passed in and for the comma-joined result sent
	 * back.
	 */
	public static final String EXTRA = "teacher_tag";
	private OtherGridView dragGridView;
	private OtherGridView otherGridView;
	private TeacherTagDragAdapter dragAdapter;
	private TeacherTagOtherAdapter otherAdapter;
	/**
	 * Tags not chosen, shown in otherGridView.
	 */
	List<MetaTeacherTag> otherTags = new ArrayList<MetaTeacherTag>();
	/**
	 * Chosen tags, shown in dragGridView; tapping can add at most three.
	 */
	ArrayList<MetaTeacherTag> selectedTags = new ArrayList<MetaTeacherTag>();
	private CustomTitle titleBar;
	/**
	 * True from the moment a tap starts a move until the flight ends or the move falls back;
	 * onItemClick ignores taps while it is set.
	 */
	boolean animating = false;
	/**
	 * Comma-separated tag names from the launching intent; stays null when the extra is absent.
	 */
	private String tagsExtra;

	@Override
	public void onClick(View v) {
		// The left title button reaches finish() with no result set, so the caller sees a
		// cancelled result; unknown ids return without finishing.
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			break;
		case R.id.ab_standard_rightlay:
			// Refusing an empty selection also keeps the substring below from getting a negative
			// end index.
			if (Util.isNullOrEmpty(selectedTags)) {
				Toast.makeText(this, "请选择个人标签", Toast.LENGTH_SHORT).show();
				return;
			}
			StringBuffer sb = new StringBuffer();
			for (MetaTeacherTag tag : selectedTags) {
				sb.append(tag.getTag_name() + ",");
			}
			String tags = sb.toString();
			// Drops the trailing comma: tags Math and Art build "Math,Art," and return "Math,Art".
			setResult(RESULT_OK, new Intent().putExtra(EXTRA,
					tags.substring(0, tags.length() - 1)));
			break;
		default:
			return;
		}
		finish();
	}

	/**
	 * Adds the view first and then sets LinearLayout params, so the view is placed by its left and
	 * top margins; the parent must be a LinearLayout such as the one from createOverlayLayout.
	 */
	private View addViewAtPosition(ViewGroup parent, View view, int[] location) {
		int leftMargin = location[0];
		int topMargin = location[1];
		parent.addView(view);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = leftMargin;
		layoutParams.topMargin = topMargin;
		view.setLayoutParams(layoutParams);
		return view;
	}

	private ImageView snapshotView(View view) {
		// Clearing the cache first makes the bitmap show the cell as it looks now; the bitmap is
		// made while caching is still on, because the cache is only filled then.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap snapshot = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		ImageView snapshotView = new ImageView(this);
		snapshotView.setImageBitmap(snapshot);
		return snapshotView;
	}

	private void initTitleBar() {
		titleBar.getleftlay().setOnClickListener(this);
		titleBar.getrightlay().setOnClickListener(this);
		titleBar.setTitleText("个人标签");

		titleBar.setRightText("确定");
	}

	/**
	 * Flies the snapshot over 300 ms on an overlay. When it ends, it reveals the hidden copy in
	 * the receiving grid and removes the tag from the grid it left. sourceGrid is the grid being
	 * left: dragGridView means the tag moved to otherGridView.
	 */
	private void animateTagMove(
			final View snapshot,
			int[] startLocation,
			int[] endLocation,
			final MetaTeacherTag tag,
			final GridView sourceGrid) {
		int[] location = new int[2];
		snapshot.getLocationInWindow(location);
		// The overlay fills the window, so this window position becomes the snapshot's margins.
		final ViewGroup host = createOverlayLayout();
		final View child = addViewAtPosition(host, snapshot, location);

		// Offsets are relative to where the snapshot sits on the overlay, carrying it from the
		// tapped text to the landing cell.
		TranslateAnimation animation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);

		animation.setDuration(300);

		AnimationSet animationSet = new AnimationSet(true);
		// The snapshot does not keep its end position; it is removed in onAnimationEnd anyway.
		animationSet.setFillAfter(false);
		animationSet.addAnimation(animation);

		child.startAnimation(animationSet);

		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removing both the snapshot and its overlay keeps each move from leaving a layer
				// over the screen.
				host.removeView(child);
				((ViewGroup) getWindow().getDecorView()).removeView(host);
				// Comparing by identity picks the direction: leaving dragGridView shows the new
				// cell in otherGridView and drops the marked tag from the selected grid, and the
				// reverse otherwise.
				if (sourceGrid == dragGridView) {
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();
					dragAdapter.remove();
				} else {
					dragAdapter.setVisible(true);
					dragAdapter.notifyDataSetChanged();
					otherAdapter.remove();
				}
				animating = false;
			}
		});
	}

	/**
	 * Adapters wrap selectedTags and otherTags, so these lists must be filled first. onCreate
	 * calls loadTags before this method.
	 */
	private void initGridViews() {
		dragGridView = (OtherGridView) findViewById(R.id.dgv);
		otherGridView = (OtherGridView) findViewById(R.id.odg);

		dragAdapter = new TeacherTagDragAdapter(this, selectedTags);
		dragGridView.setAdapter(dragAdapter);

		otherAdapter = new TeacherTagOtherAdapter(this, otherTags);
		otherGridView.setAdapter(otherAdapter);

		otherGridView.setOnItemClickListener(this);

		dragGridView.setOnItemClickListener(this);
	}

	/**
	 * Example: with database tags Math, English and Art and an extra of "math,English",
	 * selectedTags becomes Math, English in database order and otherTags becomes Art. Matching
	 * ignores case, and the contains check keeps a name listed twice in the extra from adding its
	 * tag twice.
	 */
	private void loadTags() {
		List<MetaTeacherTag> tags = MetaDbManager.getInstance(this)
				.getTeacherTag();
		if (getIntent().hasExtra(EXTRA)) {
			tagsExtra = getIntent().getStringExtra(EXTRA);
		}
		if (TextUtils.isEmpty(tagsExtra)) {
			// With no names passed in, every database tag starts unselected.
			otherTags.addAll(tags);
		} else {
			for (MetaTeacherTag tag : tags) {
				String tag_name = tag.getTag_name();
				// Tags with empty names are never selected here, so the second loop puts them in
				// otherTags.
				if (TextUtils.isEmpty(tag_name)) {
					continue;
				}
				String[] teacherTags = tagsExtra.split(",");
				if (Util.isNullOrEmpty(teacherTags)) {
					return;
				}
				for (String teacherTag : teacherTags) {
					if (tag_name.equalsIgnoreCase(teacherTag)) {
						if (!selectedTags.contains(tag)) {
							selectedTags.add(tag);
						}
					}
				}
			}

			for (MetaTeacherTag tag : tags) {
				if (!selectedTags.contains(tag)) {
					otherTags.add(tag);
				}
			}
		}
	}

	/**
	 * Added straight to the decor view so the flying snapshot draws above both grids;
	 * onAnimationEnd removes it.
	 */
	private ViewGroup createOverlayLayout() {
		LinearLayout layout = new LinearLayout(this);
		ViewGroup host = (ViewGroup) getWindow().getDecorView();
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		host.addView(layout);
		return layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.article_teachertag);
		setContentView(titleBar.getMViewGroup());
		initTitleBar();
		loadTags();
		initGridViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// A tap during a flight or during the 50 ms wait before it is dropped.
		if (animating) {
			return;
		}
		if (parent == dragGridView) {
			final ImageView snapshot = snapshotView(view);
			if (snapshot == null) {
				return;
			}
			TextView tv = (TextView) view.findViewById(R.id.text_item);
			final int[] location = new int[2];
			// The flight starts from the tag's text, not from the corner of the whole cell.
			tv.getLocationInWindow(location);
			final MetaTeacherTag tag = ((TeacherTagDragAdapter) parent
					.getAdapter()).getItem(position);

			// Set here rather than only in onAnimationStart so taps during the 50 ms wait are
			// blocked too.
			animating = true;
			// The tag is added hidden, so its new cell takes its place in the grid but shows only
			// when the snapshot lands.
			otherAdapter.setVisible(false);
			otherAdapter.addItem(tag);

			// The 50 ms delay lets the grid lay out the new cell first. The last visible child is
			// then taken as the landing spot. Any exception, such as that child not existing yet,
			// completes the move without animation.
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						int[] endLocation = new int[2];
						otherGridView.getChildAt(otherGridView.getLastVisiblePosition())
								.getLocationInWindow(endLocation);
						animateTagMove(snapshot, location, endLocation, tag,
								dragGridView);
						// Only marks the tapped position; the removal itself runs in
						// onAnimationEnd about 300 ms later.
						dragAdapter.setRemove(position);
					} catch (Exception localException) {
						// The fallback does the same bookkeeping at once: shows the added cell,
						// removes the source tag and clears the flag.
						otherAdapter.setVisible(true);
						otherAdapter.notifyDataSetChanged();
						dragAdapter.setRemove(position);
						dragAdapter.remove();
						animating = false;
						return;
					}
				}
			};
			handler.postDelayed(runnable, 50L);
		} else {
			if (parent == otherGridView) {
				// The limit is checked before anything moves, so a fourth pick only shows a toast;
				// moving tags back out is not limited.
				if (selectedTags.size() == 3) {
					Toast.makeText(this, "最多选三个", Toast.LENGTH_SHORT).show();
					return;
				}
				final ImageView snapshot = snapshotView(view);
				if (snapshot == null) {
					return;
				}
				TextView tv = (TextView) view.findViewById(R.id.text_item);
				final int[] location = new int[2];
				tv.getLocationInWindow(location);

				final MetaTeacherTag tag = ((TeacherTagOtherAdapter) parent
						.getAdapter()).getItem(position);

				animating = true;
				dragAdapter.setVisible(false);
				// Mirrors the other branch: the tag is added hidden to the selected grid, and its
				// source cell in otherGridView is removed when the flight ends.
				dragAdapter.addItem(tag);

				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						try {
							int[] endLocation = new int[2];
							dragGridView.getChildAt(dragGridView.getLastVisiblePosition())
									.getLocationInWindow(endLocation);
							animateTagMove(snapshot, location, endLocation, tag,
									otherGridView);
							otherAdapter.setRemove(position);
						} catch (Exception localException) {
							dragAdapter.setVisible(true);
							dragAdapter.notifyDataSetChanged();
							otherAdapter.setRemove(position);
							otherAdapter.remove();
							animating = false;
							return;
						}
					}
				};
				handler.postDelayed(runnable, 50L);
			}
		}
	}

}
