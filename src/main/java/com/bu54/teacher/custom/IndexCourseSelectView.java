/*
 * Builds a row of subject tabs from the metadata database and, below it, a two-row panel of grade
 * labels for the checked subject, and reports the chosen subject and grade through
 * OnCourseSelectListener. Checking a tab moves an indicator view under it, unchecks the other
 * tabs, refills the grade rows for that subject and opens the panel to a fixed height. Unchecking
 * the current tab closes the panel and hides the indicator. Tapping a grade closes the panel and
 * then calls the listener with that grade, either when the close animation ends or at once if the
 * panel was only partly open. The panel's current pixel height is the shared state that decides
 * whether each step animates, snaps or does nothing.
 */
package com.bu54.teacher.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.SystemUtils;
import com.bu54.teacher.util.Util;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class IndexCourseSelectView extends LinearLayout implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Context mContext;
	/**
	 * Each pair's name is the subject code used to query grades, and its value is the tab text.
	 */
	private List<NameValuePair> mSubjects;
	/**
	 * Plain LinearLayout of CheckBoxes; only one tab stays checked because onCheckedChanged
	 * unchecks the others itself.
	 */
	private LinearLayout mRadioGroup;
	private View mContentView;
	private LayoutInflater inflater;
	private int screenWidth;
	private View mIndictor;
	private ArrayList<CheckBox> mCheckBoxes = new ArrayList<CheckBox>();
	/**
	 * The last tab checked. Only unchecking this tab closes the panel, so the programmatic
	 * unchecks of other tabs are ignored.
	 */
	private CheckBox mCurrentCheckedButton;
	private LinearLayout mLayoutGradesLine2;
	private LinearLayout mLayoutGradesLine1;
	private LinearLayout mLayoutGrades;
	/**
	 * Fully open panel height in pixels, from a dimension resource. It is compared with the live
	 * height to tell open, closed and in-between states apart.
	 */
	private int mHeightLayoutGrades;
	/**
	 * A single instance is reused for every close, so it holds at most one pending grade.
	 */
	private MyAnimatorListener mListener = new MyAnimatorListener();
	private OnCourseSelectListener mOnCourseSelectListener;
	/**
	 * Both animators are created lazily and then reused: animationOut runs the panel height from 0
	 * to full, and animationIn runs it from full to 0.
	 */
	ValueAnimator animationIn;
	ValueAnimator animationOut;

	/**
	 * Delivers the stored grade to OnCourseSelectListener once the closing animation ends.
	 */
	class MyAnimatorListener implements Animator.AnimatorListener {

		private GradeData grade;

		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (mOnCourseSelectListener != null && grade != null) {
				mOnCourseSelectListener.OnCourseSelect(grade);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		/**
		 * The grade is not cleared after delivery. popInCourseView removes this listener before
		 * each close, so an old grade is only sent if a new grade re-attaches the listener.
		 */
		public void setGradeData(GradeData grade) {
			this.grade = grade;
		}
	}

	/**
	 * The order matters: the layout must be inflated and its children found before the indicator
	 * width is set and the tabs are added. The Activity cast means the view needs an Activity
	 * context, or a ClassCastException is thrown.
	 */
	private void init() {

		mContext = getContext();
		mHeightLayoutGrades = (int) getContext().getResources().getDimension(
				R.dimen.height_newindex_gardes);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenWidth = Util.getScreenWidth((Activity) mContext);

		// Subjects are read once, at construction. A null or empty result leaves the tab row
		// empty.
		mSubjects = MetaDbManager.getInstance(mContext).getSubjectDistinct_type();
		mContentView = inflater.inflate(R.layout.layout_course_select_view,
				null);
		mRadioGroup = (LinearLayout) mContentView
				.findViewById(R.id.layout_subjects);
		mIndictor = mContentView.findViewById(R.id.view_indictor);
		mLayoutGrades = (LinearLayout) mContentView
				.findViewById(R.id.layout_grades);
		mLayoutGradesLine1 = (LinearLayout) mContentView
				.findViewById(R.id.layout_grades_line1);
		mLayoutGradesLine2 = (LinearLayout) mContentView
				.findViewById(R.id.layout_grades_line2);
		initIndictorWidth();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(mContentView, lp);
		createCourseButtons(null);
	}

	/**
	 * Gives the indicator the same width as each tab, one seventh of the screen. For example, a
	 * 1080-px screen gives 154-px tabs and a 154-px indicator.
	 */
	private void initIndictorWidth() {

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIndictor
				.getLayoutParams();
		lp.width = screenWidth / 7;
		mIndictor.setLayoutParams(lp);

	}

	public void setOnCourseSelectListener(
			OnCourseSelectListener onCourseSelectListener) {
		this.mOnCourseSelectListener = onCourseSelectListener;
	}

	/**
	 * Adds one CheckBox per subject. The transparent button drawable leaves only the colored text
	 * visible, and the tag carries the subject pair that onCheckedChanged reads back to load its
	 * grades.
	 */
	private void createCourseButtons(ArrayList<String> grades) {

		if (mSubjects != null && mSubjects.size() > 0) {

			CheckBox checkBox;
			NameValuePair subject;
			for (int i = 0; i < mSubjects.size(); i++) {
				subject = mSubjects.get(i);
				checkBox = new CheckBox(mContext);
				checkBox.setButtonDrawable(mContext.getResources().getDrawable(
						R.color.transparent));
				checkBox.setTextColor(getResources().getColorStateList(
						R.color.statelist_text_black_orange));
				checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.textsize_normal));
				checkBox.setLayoutParams(new LayoutParams(screenWidth / 7,
						LayoutParams.MATCH_PARENT));
				checkBox.setText(subject.getValue());
				checkBox.setGravity(Gravity.CENTER);
				checkBox.setPadding(1, 1, 1, 1);
				mCheckBoxes.add(checkBox);
				mRadioGroup.addView(checkBox);
				checkBox.setTag(mSubjects.get(i));
				checkBox.setOnCheckedChangeListener(this);
				checkBox.setOnClickListener(this);
			}
		}
	}

	public IndexCourseSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();

	}

	public IndexCourseSelectView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		init();

	}

	public IndexCourseSelectView(Context context) {
		super(context);

		init();

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d("fbb", "onCheckedChanged : " + isChecked);
		if (isChecked) {
			// This must be set before the loop below, because each setChecked(false) there calls
			// back into this method with isChecked false.
			mCurrentCheckedButton = (CheckBox) buttonView;
			int left;
			// getX includes any translation applied to the view, while the other path uses the
			// plain layout left.
			if (SystemUtils.hasHoneycomb()) {
				left = (int) buttonView.getX();
			} else {
				left = buttonView.getLeft();
			}

			showIndictor(left);
			for (CheckBox checkBox : mCheckBoxes) {
				if (buttonView == checkBox) {
					continue;
				} else if (checkBox.isChecked()) {
					checkBox.setChecked(false);
				}
			}
			fillCourseViewWithGrades((NameValuePair) buttonView.getTag());
			showCourseView();
		} else {
			if (mCurrentCheckedButton == buttonView) {
				dismissCourseView(false, null); //隐藏二级科目
				dismissIndictor();
			}
		}

	}

	private void dismissIndictor() {
		mIndictor.setVisibility(View.INVISIBLE);
	}

	/**
	 * The first show places the indicator directly. Later shows, while it is still visible, slide
	 * it from where it is.
	 */
	private void showIndictor(int left) {

		if (SystemUtils.hasHoneycomb()) {
			if (mIndictor.getVisibility() != View.VISIBLE) {
				mIndictor.setVisibility(View.VISIBLE);

				mIndictor.setX(left);
			} else {
				moveIndictor(left, true);
			}
		} else {
			if (mIndictor.getVisibility() != View.VISIBLE) {
				mIndictor.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIndictor
						.getLayoutParams();
				lp.leftMargin = left;
				mIndictor.setLayoutParams(lp);
			} else {
				moveIndictor(left, true);
			}
		}

	}

	/**
	 * Moves the indicator over 200 ms, either by animating translationX or, on the other path, by
	 * rewriting leftMargin in the layout params each frame.
	 */
	private void moveIndictor(int left, boolean withAnim) {

		if (SystemUtils.hasHoneycomb()) {
			int preLeft = (int) mIndictor.getX();
			if (withAnim) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(mIndictor,
						"translationX", preLeft, left);
				animator.setDuration(200);
				animator.start();
			} else {
				mIndictor.setX(left);
			}
		} else {
			final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIndictor
					.getLayoutParams();
			int preLeft = lp.leftMargin;
			if (withAnim) {
				ValueAnimator animator = ValueAnimator.ofInt(preLeft, left);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {

						int i = (Integer) animation.getAnimatedValue();
						lp.leftMargin = i;
						mIndictor.setLayoutParams(lp);

					}
				});
				animator.setDuration(200);
				animator.start();
			} else {
				lp.leftMargin = left;
				mIndictor.setLayoutParams(lp);
			}
		}

	}

	/**
	 * A closed panel (height 0) animates open. A partly sized panel snaps to full height unless
	 * the opening animation is already running. A full panel is left alone, since only its rows
	 * changed.
	 */
	private void showCourseView() {

		if (mLayoutGrades.getHeight() == 0) {
			popOutCourseView();
		} else if (mLayoutGrades.getHeight() != mHeightLayoutGrades) {
			if (animationOut != null && animationOut.isRunning()) {
				return;
			}
			LayoutParams lp = (LayoutParams) mLayoutGrades.getLayoutParams();
			lp.height = mHeightLayoutGrades;
			mLayoutGrades.setLayoutParams(lp);

		}

	}

	/**
	 * The animator is not restarted while running, so quick repeated tab switches do not reset the
	 * opening from 0.
	 */
	private void popOutCourseView() {
		if (animationOut == null) {
			animationOut = ValueAnimator.ofInt(0, mHeightLayoutGrades);
			animationOut.setDuration(300);
			animationOut
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							int value = (Integer) animation.getAnimatedValue();
							LayoutParams lp = (LayoutParams) mLayoutGrades
									.getLayoutParams();
							lp.height = value;
							mLayoutGrades.setLayoutParams(lp);
							Log.d("fbb", "AnimatorUpdateListener:" + value);
						}
					});
		}
		if (!animationOut.isRunning()) {
			animationOut.start();
		}

	}

	/**
	 * Queries grades by the subject code and rebuilds both rows from scratch. Each label is a
	 * quarter of the screen wide, so the first four go in row 1 and all others in row 2. For
	 * example, six grades give four labels in row 1 and two in row 2.
	 */
	private void fillCourseViewWithGrades(final NameValuePair subject) {
		MetaDbManager metaDbManager = MetaDbManager.getInstance(getContext());
		List<NameValuePair> grades = metaDbManager
				.getGradeBySubjectCode(subject.getName());
		mLayoutGradesLine1.removeAllViews();
		mLayoutGradesLine2.removeAllViews();

		if (grades != null && grades.size() > 0) {

			for (int i = 0; i < grades.size(); i++) {
				// Each label captures its own GradeData, which its click handler later passes on
				// when the panel closes.
				final GradeData gd = new GradeData();
				gd.gradeCode = grades.get(i).getName();
				gd.gradeName = getShortGrade(grades.get(i).getValue());
				gd.subjectCode = subject.getName();
				gd.subjectName = subject.getValue();
				TextView textView = new TextView(mContext);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.textsize_normal));
				textView.setTextColor(getResources().getColor(R.color.text_color_grey));
				textView.setText(gd.gradeName);
				textView.setMaxWidth(screenWidth / 4);
				textView.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
				textView.setLayoutParams(new LayoutParams(screenWidth / 4,
						LayoutParams.MATCH_PARENT));
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissCourseView(true, gd);
					}
				});
				if (i >= 4) {
					mLayoutGradesLine2.addView(textView);
				} else {
					mLayoutGradesLine1.addView(textView);
				}
			}

		}
	}

	/**
	 * A full panel animates closed. A partly open panel has its opening cancelled, snaps to 0 and
	 * calls the listener directly when a grade was picked. A closed panel, or one that is already
	 * closing, does nothing, so no callback is made in those cases.
	 */
	private void dismissCourseView(boolean withAnim, GradeData gd) {

		if (mLayoutGrades.getHeight() == mHeightLayoutGrades) {
			popInCourseView(withAnim, gd);
		} else if (mLayoutGrades.getHeight() != 0) {

			if (animationIn != null && animationIn.isRunning()) {
				return;
			}
			if (animationOut != null && animationOut.isRunning()) {
				animationOut.cancel();
			}
			LayoutParams lp = (LayoutParams) mLayoutGrades.getLayoutParams();
			lp.height = 0;
			mLayoutGrades.setLayoutParams(lp);
			if (withAnim && mOnCourseSelectListener != null) {
				mOnCourseSelectListener.OnCourseSelect(gd);
			}
		}

	}

	/**
	 * The listener is detached first and re-attached only for a grade pick. Closing by unchecking
	 * a tab therefore reports nothing, and an earlier grade is not reported again.
	 */
	private void popInCourseView(final boolean withAnim, final GradeData gd) {
		if (animationIn == null) {
			animationIn = ValueAnimator.ofInt(mHeightLayoutGrades, 0);
			animationIn.setDuration(300);
			animationIn
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							int value = (Integer) animation.getAnimatedValue();
							LayoutParams lp = (LayoutParams) mLayoutGrades
									.getLayoutParams();
							lp.height = value;
							mLayoutGrades.setLayoutParams(lp);
						}

					});

		}
		animationIn.removeListener(mListener);
		if (withAnim && gd != null) {
			mListener.setGradeData(gd);
			animationIn.addListener(mListener);
		}

		if (!animationIn.isRunning()) {
			animationIn.start();
		}
	}

	/**
	 * The codes come from the pair names and the display texts from the pair values, for both the
	 * grade and its subject.
	 */
	public class GradeData {
		public String gradeCode;
		public String gradeName;
		public String subjectCode;
		public String subjectName;
	}

	public interface OnCourseSelectListener {
		public void OnCourseSelect(GradeData gd);
	}

	/**
	 * 获取简写年级
	 */
	public String getShortGrade(String grade) {
		// The table is rebuilt on every call. Labels that are not keys in it are returned
		// unchanged.
		Map<String, String> grades = new HashMap<String, String>();

		grades.put("小学1~5年级", "小学1~5年级");
		grades.put("小学6年级", "小学6年级");
		grades.put("初中1~2年级", "初中1~2年级");
		grades.put("初中3年级", "初中3年级");
		grades.put("高中1~2年级", "高中1~2年级");
		grades.put("高中3年级", "高中3年级");

		if (grades.containsKey(grade)) {
			return grades.get(grade);
		} else {
			return grade;
		}
	}

	@Override
	public void onClick(View v) {

		if (v instanceof CheckBox) {

		} else {

		}

	}
}
