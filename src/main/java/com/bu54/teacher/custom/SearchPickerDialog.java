/*
 * Shows one or two wheels of labels in a dialog-style activity and returns the chosen positions to
 * the caller. onCreate reads the labels, the mode in count, the time flag and a position from the
 * intent, then init builds the wheels for modes 2, 3 or 6. When the first wheel stops scrolling,
 * the listener rebuilds the second wheel from value2, from per-label time lists in DataCenter, or
 * from subject names looked up by grade id. Confirm puts the positions into an intent, sets result
 * code 2 and finishes, while cancel and close only finish.
 */
package com.bu54.teacher.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.data.DataCenter;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.db.MetaGrade;
import com.bu54.teacher.db.MetaSubject_type;
import com.bu54.teacher.hd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPickerDialog<E> extends Activity implements View.OnClickListener {
	private Button mButtonOk;
	private Button mButtonCanel;
	private TextView tvClose;
	private String title;

	private WheelView mWheelView1;
	private WheelView mWheelView2;
	/**
	 * Today's slots in mode 3, meaning all of value2 or its tail from the current hour, built in
	 * init; onClick uses its length to turn a position here back into a position in value2.
	 */
	private String remainingTimeSlots[];

	private OnItemPickListener OnItemPickListener;
	private String[] value1;
	private String[] value2;
	/**
	 * Set from the time extra. When true, the second wheel may be hidden for the first entry of
	 * value1, and its items come from DataCenter's per-label lists instead of value2.
	 */
	private boolean time;
	private View mLayoutCoursePick;
	private CheckBox mCheckBoxBiyeban;
	private int postion;
	/**
	 * Selects the wheel layout and listener behaviour. Modes 2, 3 and 6 are handled; -1 (no extra)
	 * or any other value leaves the second wheel unconfigured.
	 */
	private int count;

	private OnWheelScrollListener mWheelScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// This runs only after the first wheel stops, so the second wheel is rebuilt once per
			// scroll and not for every item passed.
			if (wheel == mWheelView1 && count == 2) {
				int index = mWheelView1.getCurrentItem();
				String grade = value1[index];
				// Labels that are keys of newGrade show the subjects for the mapped id. Position 0
				// forces the checkbox on and locks it.
				if (grade.equals("小学") || grade.equals("初中") || grade.equals("高中")) {
					mWheelView2.setVisibility(View.VISIBLE);
					mWheelView2.setAdapter(new ArrayWheelAdapter<String>(getSubject(newGrade.get(grade))));
					mWheelView2.setCurrentItem(0);
					if (index == 0) {
						mCheckBoxBiyeban.setChecked(true);
						mCheckBoxBiyeban.setEnabled(false);
					} else {
						mCheckBoxBiyeban.setEnabled(true);
					}
					return;
				} else if (grade.equals(value1[0])) {
					if (time) {
						mWheelView2.setVisibility(View.GONE);
					}
					return;
				} else{
					mWheelView2.setVisibility(View.VISIBLE);
					// value2 is used whenever it is missing or empty or time mode is off.
					// Otherwise the list for the chosen label is copied from DataCenter into an
					// array for the adapter.
					if (null == value2 || value2.length == 0 || !time) {
						mWheelView2.setAdapter(new ArrayWheelAdapter<String>(value2));
					} else {
					List<String> timelist = DataCenter.getInstance().getSduTime().get(value1[index]);
					String[] list = new String[timelist.size()];
					for (int i = 0; i < timelist.size(); i++) {
						list[i] = timelist.get(i);
					}
					mWheelView2.setAdapter(new ArrayWheelAdapter<String>(list));
					}
				}
				mWheelView2.setCurrentItem(0);
			} else if (wheel == mWheelView1 && count == 3) {
				int index = mWheelView1.getCurrentItem();
				String grade = value1[index];
				// In this mode the label compared here shows remainingTimeSlots, so hours already
				// past cannot be picked.
				if (grade.equals("今天")) {
					mWheelView2.setVisibility(View.VISIBLE);
					if (null == value2 || value2.length == 0 || !time) {
						mWheelView2.setAdapter(new ArrayWheelAdapter<String>(remainingTimeSlots));
					} else {
						List<String> timelist = DataCenter.getInstance().getSduTime().get(value1[index]);
						String[] list = new String[timelist.size()];
						for (int i = 0; i < timelist.size(); i++) {
							list[i] = timelist.get(i);
						}
						mWheelView2.setAdapter(new ArrayWheelAdapter<String>(list));
					}
				} else if (grade.equals(value1[0])) {
					if (time) {
						mWheelView2.setVisibility(View.GONE);
					}
					return;
				} else {
					mWheelView2.setVisibility(View.VISIBLE);
					if (null == value2 || value2.length == 0 || !time) {
						mWheelView2.setAdapter(new ArrayWheelAdapter<String>(value2));
					} else {
					List<String> timelist = DataCenter.getInstance().getSduTime().get(value1[index]);
					String[] list = new String[timelist.size()];
					for (int i = 0; i < timelist.size(); i++) {
						list[i] = timelist.get(i);
					}
					mWheelView2.setAdapter(new ArrayWheelAdapter<String>(list));
					}
				}
				mWheelView2.setCurrentItem(0);
			} else if (wheel == mWheelView1 && count == 6) {
				int index = mWheelView1.getCurrentItem();
				String grade = value1[index];
				// Names are normalised by restGradeData and matched against the chosen label. The
				// match position i is then used to read the id from a fresh getGrade list.
				List<MetaGrade> grades = MetaDbManager.getInstance(getApplicationContext()).getGrade();
				List<MetaGrade> newgrades = restGradeData(grades);
				for (int i = 0; i < newgrades.size(); i++) {
					if (!TextUtils.isEmpty(newgrades.get(i).getName())) {
						if (newgrades.get(i).getName().equals(grade)) {
							int id = MetaDbManager.getInstance(getApplicationContext()).getGrade().get(i).getId();
							mWheelView2.setAdapter(new ArrayWheelAdapter<String>(getSubject(id)));
							mWheelView2.setCurrentItem(0);
						}
					}
				}
			}
		}

	};

	/**
	 * Maps each school-level label to the id passed to getSubject.
	 */
	private final Map<String, Integer> newGrade = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;

		{
			this.put("小学", 100606);
			this.put("初中", 200303);
			this.put("高中", 300303);
		}
	};

	public static interface OnItemPickListener {
		public void onItemPick(int current1, String value1, Object item2);
	}

	/**
	 * The array length follows the query result, and entries whose subject name is empty stay
	 * null.
	 */
	private String[] getSubject(int id) {
		List<MetaSubject_type> subject_types = MetaDbManager.getInstance(this).getSubject_typeByGrade(id + "");
		String[] subArray = new String[subject_types.size()];
		for (int i = 0; i < subject_types.size(); i++) {
			if (!TextUtils.isEmpty(subject_types.get(i).getSubjectname())) {
				subArray[i] = subject_types.get(i).getSubjectname();
			}
		}
		return subArray;
	}

	private void init() {
		 mButtonCanel = (Button) findViewById(R.id.button_cancel);
		((TextView) findViewById(R.id.textview_title)).setText(title);
		mButtonOk = (Button) findViewById(R.id.button_confirm);
		mButtonOk.setOnClickListener(this);
		mButtonCanel.setOnClickListener(this);
		tvClose = (TextView) findViewById(R.id.tv_close);
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mLayoutCoursePick = findViewById(R.id.layout_course_pick);
		mCheckBoxBiyeban = (CheckBox) findViewById(R.id.checkbox_biyeban);
		// The course area and its checkbox appear only when value1 starts with the first key of
		// newGrade.
		if (value1 != null) {
			if (value1[0].equals("小学")) {
				findViewById(R.id.course_line).setVisibility(View.VISIBLE);
				mLayoutCoursePick.setVisibility(View.VISIBLE);
			}
		}

		mWheelView1 = (WheelView) findViewById(R.id.wheelview1);
		mWheelView1.setAdapter(new ArrayWheelAdapter<String>(value1));
		mWheelView1.setCyclic(false);
		mWheelView1.setCurrentItem(0);
		mWheelView1.setVisibleItems(5);
		mWheelView1.addScrollingListener(mWheelScrollListener);

		mWheelView2 = (WheelView) findViewById(R.id.wheelview2);
		// In the course form the second wheel starts with the subjects for the first level,
		// matching the checkbox lock the scroll listener applies at position 0.
		if (count == 2) {
			if (mLayoutCoursePick.getVisibility() == View.VISIBLE) {
				mWheelView2.setAdapter(new ArrayWheelAdapter<String>(getSubject(100606)));
				mWheelView2.setVisibility(View.VISIBLE);
				mCheckBoxBiyeban.setChecked(true);
				mCheckBoxBiyeban.setEnabled(false);
			} else {
				// In time mode the wheel keeps the visibility given by the layout.
				if (!time) {
					mWheelView2.setVisibility(View.VISIBLE);
				}
				mWheelView2.setAdapter(new ArrayWheelAdapter<String>(value2));
			}
		} else if (count == 3) {
			if (mLayoutCoursePick.getVisibility() == View.VISIBLE) {
				mWheelView2.setAdapter(new ArrayWheelAdapter<String>(getSubject(100606)));
				mWheelView2.setVisibility(View.VISIBLE);
				mCheckBoxBiyeban.setChecked(true);
				mCheckBoxBiyeban.setEnabled(false);
			} else {
				if (!time) {
					mWheelView2.setVisibility(View.VISIBLE);
				}
				// Slot i of value2 maps to hour i+7. With h=10 and 16 slots, remainingTimeSlots
				// has 16-10+7=13 entries starting at value2[3]. Before 8 the full list is used; at
				// 23 or later the full list is used as well.
				int h = Bu54Application.getInstance().getCurrentDate().getHours();
				// A further example: at h=22 with 16 slots, remainingTimeSlots holds one entry,
				// value2[15].
				if (h < 8) {
					mWheelView2.setAdapter(new ArrayWheelAdapter<String>(value2));
					remainingTimeSlots = value2;
				} else if (h < 23) {
					// only the slots from the current hour on remain selectable today
					remainingTimeSlots = new String[value2.length - (h) + 7];
					for (int i = 0; i < remainingTimeSlots.length; i++) {
						remainingTimeSlots[i] = value2[(h) - 7 + i];
					}
					mWheelView2.setAdapter(new ArrayWheelAdapter<String>(remainingTimeSlots));
				} else {
					mWheelView2.setAdapter(new ArrayWheelAdapter<String>(value2));
					remainingTimeSlots = value2;
				}
			}
		} else if (count == 6) {
			// Mode 6 configures the first wheel again, starts both wheels at item 1 and returns
			// before the shared tail below.
			mWheelView1.setAdapter(new ArrayWheelAdapter<String>(value1));
			mWheelView1.setCyclic(false);
			mWheelView1.setCurrentItem(1);
			mWheelView1.setVisibleItems(5);
			mWheelView1.addScrollingListener(mWheelScrollListener);
			// The initial subject list uses the id of the first grade row.
			int id = MetaDbManager.getInstance(this).getGrade().get(0).getId();
			mWheelView2.setAdapter(new ArrayWheelAdapter<String>(getSubject(id)));
			mWheelView2.setCyclic(false);
			mWheelView2.setCurrentItem(1);
			mWheelView2.setVisibleItems(5);
			mWheelView2.addScrollingListener(mWheelScrollListener);
			mWheelView2.setVisibility(View.VISIBLE);
			return;
		} else {
			return;
		}
		// This is the shared tail for modes 2 and 3 only.
		mWheelView2.setCurrentItem(0);
		mWheelView2.setCyclic(false);
		mWheelView1.setVisibleItems(5);
		mWheelView2.addScrollingListener(mWheelScrollListener);
	}

	/**
	 * Rewrites matching names in place on the given objects and returns them in the same order, so
	 * position i still matches the input list. Null or empty input gives null.
	 */
	private List<MetaGrade> restGradeData(List<MetaGrade> metaGrades) {
		if (null == metaGrades || metaGrades.size() == 0) {
			return null;
		}
		List<MetaGrade> newgrade = new ArrayList<MetaGrade>();
		for (MetaGrade metaGrade : metaGrades) {
			if (metaGrade.getName().equals("小学1~5年级")) {
				metaGrade.setName("小学1-5年级");
			} else if (metaGrade.getName().equals("小学6年级")) {
				metaGrade.setName("小学1-6年级");
			} else if (metaGrade.getName().equals("初中1~2年级")) {
				metaGrade.setName("初中1-2年级");
			} else if (metaGrade.getName().equals("初中3年级")) {
				metaGrade.setName("初中1-3年级");
			} else if (metaGrade.getName().equals("高中1~2年级")) {
				metaGrade.setName("高中1-2年级");
			} else if (metaGrade.getName().equals("高中3年级")) {
				metaGrade.setName("高中1-3年级");
			}
			newgrade.add(metaGrade);
		}
		return newgrade;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_confirm:
			Intent i = new Intent();
			// The extras carry wheel positions, not label strings.
			i.putExtra("value1", mWheelView1.getCurrentItem());
			// value2 is added only while the second wheel is visible, so a hidden wheel gives no
			// value2 extra.
			if (count == 2 && mWheelView2.getVisibility() == View.VISIBLE) {
				i.putExtra("value2", mWheelView2.getCurrentItem());
			}
			if (count == 6 && mWheelView2.getVisibility() == View.VISIBLE) {
				i.putExtra("value2", mWheelView2.getCurrentItem());
			}
			if (count == 3 && mWheelView2.getVisibility() == View.VISIBLE) {
				// Converts a position in remainingTimeSlots back to one in value2. With 16 slots
				// and 13 remaining the offset is 3, so item 2 is returned as 5.
				if (mWheelView1.getCurrentItem() == 0 && "今天".equals(value1[0]) && null != remainingTimeSlots) {
					i.putExtra("value2", mWheelView2.getCurrentItem() + (value2.length - remainingTimeSlots.length));
				} else {
					i.putExtra("value2", mWheelView2.getCurrentItem());
				}
			}
			// The position received in onCreate is sent back unchanged, or -1 if it was absent.
			i.putExtra("postion", postion);
			if (mLayoutCoursePick.getVisibility() == View.VISIBLE) {
				i.putExtra("checkboxvalue", mCheckBoxBiyeban.isChecked());
			}
			// Result code 2 is set only on confirm; cancel and the close text finish without
			// setting a result.
			setResult(2, i);
			// falls through: the dialog closes after confirming as well
		case R.id.button_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_pick);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// value1 must be present, because init indexes it and passes it to the first wheel's
		// adapter.
		value1 = (String[]) intent.getSerializableExtra("value1");
		if (intent.hasExtra("value2")) {
			value2 = (String[]) intent.getSerializableExtra("value2");
		}
		if (intent.hasExtra("time")) {
			time = intent.getBooleanExtra("time", false);
		}
		// Both default to -1 when the extras are absent.
		postion = intent.getIntExtra("postion", -1);
		count = intent.getIntExtra("count", -1);
		// init runs after all extras are read because it builds the wheels from them.
		init();
	}

	public OnItemPickListener getOnItemPickListener() {
		return OnItemPickListener;
	}

	public void setOnItemPickListener(OnItemPickListener onItemPickListener) {
		OnItemPickListener = onItemPickListener;
	}
}
