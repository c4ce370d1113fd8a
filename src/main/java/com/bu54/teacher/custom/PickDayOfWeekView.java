/*
 * Builds a vertical RadioGroup of seven day buttons in code and reports which one the user checks.
 * Each button's id equals its child position and its index in views, so a checked id can index the
 * list and is passed unchanged to the OnPickedChangeListener. Text colour carries the state: white
 * for the checked button, orange for other enabled ones and the hint colour for disabled ones.
 * disableChild, disableAllChild and reset change the enabled state and the colour together.
 */
package com.bu54.teacher.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bu54.teacher.hd.R;

import java.util.ArrayList;

public class PickDayOfWeekView extends RadioGroup
		implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Holds the same buttons as the children, in the same order; onCheckedChanged and
	 * clearCheckedTextColorState walk this list instead of the children.
	 */
	private ArrayList<RadioButton> views = new ArrayList<RadioButton>();
	private OnPickedChangeListener mPickListener;

	public PickDayOfWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PickDayOfWeekView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		
		for (int i = 0; i < 7; i++) {
			RadioButton orb = new RadioButton(context);
			// Ids 0 to 6 double as list indexes, and onCheckedChanged relies on this, so ids must
			// stay unique and in step with the add order.
			orb.setId(i);
			int size = getResources().getInteger(R.integer.pickday_of_week_radius);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size,size);
			orb.setLayoutParams(params);
			orb.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
			orb.setTextColor(getResources().getColor(R.color.color_orange));
			// The first and last buttons get backgrounds with corners, and the five middle ones
			// get the plain background.
			if (i == 0) {
				orb.setBackgroundResource(R.drawable.selector_background_checkedview_topconner);
			} else if (i == 6){
				orb.setBackgroundResource(R.drawable.selector_background_checkedview_bottomconner);
			} else {
				orb.setBackgroundResource(R.drawable.selector_background_checkedview);
			}
			orb.setGravity(Gravity.CENTER);
			addView(orb);

			views.add(orb);
		}

		((TextView) getChildAt(0)).setText("周一");
		((TextView) getChildAt(1)).setText("周二");
		((TextView) getChildAt(2)).setText("周三");
		((TextView) getChildAt(3)).setText("周四");
		((TextView) getChildAt(4)).setText("周五");
		((TextView) getChildAt(5)).setText("周六");
		((TextView) getChildAt(6)).setText("周日");

		// The group listens to itself, so colours are updated before the external listener hears
		// of the change.
		setOnCheckedChangeListener(this);
	}

	/**
	 * position must be 0 to 6; any other value gives no child, rb is null and the call throws.
	 */
	public void disableChild(int position) {
		RadioButton rb = (RadioButton) getChildAt(position);
		rb.setEnabled(false);
		rb.setTextColor(getResources().getColor(R.color.text_color_hint));
	}

	public void disableAllChild() {
		for (int i = 0; i < getChildCount(); i++) {
			RadioButton rb = (RadioButton) getChildAt(i);
			rb.setEnabled(false);
			rb.setTextColor(getResources().getColor(R.color.text_color_hint));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Repaints every button first, so only the newly checked one ends up white while disabled
		// ones keep the hint colour.
		clearCheckedTextColorState();
		views.get(checkedId)
				.setTextColor(getResources().getColor(R.color.white));
		if (mPickListener != null) {
			mPickListener.OnPickedChanged(checkedId);
		}
	}

	private void clearCheckedTextColorState() {
		for (RadioButton rb : views) {
			if (rb.isEnabled()) {
				rb.setTextColor(getResources().getColor(R.color.color_orange));
			} else {
				rb.setTextColor(getResources().getColor(R.color.text_color_hint));
			}
		}
	}

	public interface OnPickedChangeListener {
		public void OnPickedChanged(int position);
	}

	public OnPickedChangeListener getOnPickedChangeListener() {
		return mPickListener;
	}

	public void setOnPickedChangeListener(OnPickedChangeListener listener) {
		mPickListener = listener;
	}

	/**
	 * Re-enables, unchecks and recolours every button, undoing disableChild and disableAllChild.
	 */
	public void reset() {
		for (int i = 0; i < getChildCount(); i++) {
			RadioButton rb = (RadioButton) getChildAt(i);
			rb.setEnabled(true);
			rb.setChecked(false);
			rb.setTextColor(getResources().getColor(R.color.color_orange));
		}
	}
}
