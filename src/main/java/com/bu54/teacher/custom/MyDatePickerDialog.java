/*
 * An Activity that lets the user pick a date from three wheels (year, month and day) and returns
 * it as a "year-month-day" string. onCreate fills 60 years counting back from the current one,
 * plus the days of January of the current year, before init binds the wheels, so the initial wheel
 * positions agree. Moving the year or month wheel rebuilds the day list for that month. Confirm
 * strips each label's suffix and finishes with RESULT_OK.
 */
package com.bu54.teacher.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bu54.teacher.hd.R;

import java.util.Calendar;

public class MyDatePickerDialog<E> extends Activity implements View.OnClickListener {
	private Button mButtonCanel, mButtonOk;
	private String title;
	private String date;

	private WheelView mWheelView1;
	private WheelView mWheelView2;
	private WheelView mWheelView3;

	/**
	 * Shared by initYear and getDaysByYearMonth, and each call moves its fields.
	 */
	private Calendar calendar;
	private String[] value1 = new String[60];
	private final String[] value2 = { "1月", "2月", "3月", "4月", "5月", "6月",
			"7月", "8月", "9月", "10月", "11月", "12月" };
	private String[] value3 = new String[0];
	private OnItemPickListener OnItemPickListener;

	/**
	 * Takes month as 1 to 12. Rolling back from the 1st wraps within the same month to its last
	 * day without changing the month, so February 2024 gives 29.
	 */
	private int getDaysByYearMonth(int currentYear, int currentMonth) {
		calendar.set(Calendar.YEAR, currentYear);
		calendar.set(Calendar.MONTH, currentMonth - 1);
		calendar.set(Calendar.DATE, 1);
		calendar.roll(Calendar.DATE, -1);
		return calendar.get(Calendar.DATE);
	}

	// 滚动监听
	private OnWheelScrollListener mWheelScrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		// Day-wheel changes are ignored. A year or month change rebuilds value3 and resets the day
		// wheel to the 1st, because the old index may lie past the new month's end.
		public void onScrollingFinished(WheelView wheel) {
			if (wheel != mWheelView3) {
				int n_year = mWheelView1.getCurrentItem();// 年
				int n_month = mWheelView2.getCurrentItem();// 月
				String year = value1[n_year];
				// Drops the one-character suffix, so "12月" becomes "12".
				year = year.substring(0, year.length() - 1);
				String month = value2[n_month];
				month = month.substring(0, month.length() - 1);
				initDay(Integer.valueOf(year), Integer.valueOf(month));
				mWheelView3.setAdapter(new ArrayWheelAdapter<String>(value3));
				mWheelView3.setCurrentItem(0);

			}
		}
	};

	private void init() {
		mButtonCanel = (Button) findViewById(R.id.button_cancel);

		findViewById(R.id.tv_close).setOnClickListener(this);
		((TextView) findViewById(R.id.textview_title)).setText(title);
		mButtonOk = (Button) findViewById(R.id.button_confirm);
		mButtonOk.setOnClickListener(this);
		mButtonCanel.setOnClickListener(this);

		mWheelView1 = (WheelView) findViewById(R.id.wheelview1);
		mWheelView1.setAdapter(new ArrayWheelAdapter<String>(value1));
		mWheelView1.setCyclic(false);
		mWheelView1.setCurrentItem(0);
		mWheelView1.setVisibleItems(5);
		mWheelView1.addScrollingListener(mWheelScrollListener);

		mWheelView2 = (WheelView) findViewById(R.id.wheelview2);
		mWheelView2.setAdapter(new ArrayWheelAdapter<String>(value2));
		mWheelView2.setCyclic(false);
		mWheelView2.setCurrentItem(0);
		mWheelView2.setVisibleItems(5);
		mWheelView2.addScrollingListener(mWheelScrollListener);

		mWheelView3 = (WheelView) findViewById(R.id.wheelview3);
		mWheelView3.setAdapter(new ArrayWheelAdapter<String>(value3));
		mWheelView3.setCyclic(false);
		mWheelView3.setCurrentItem(0);
		mWheelView3.setVisibleItems(5);
		mWheelView3.addScrollingListener(mWheelScrollListener);
	}

	private void initDay(int year, int month) {
		int days = getDaysByYearMonth(year, month);
		value3 = new String[days];
		for (int i = 0; i < days; i++) {
			value3[i] = i + 1 + "日";
		}

	}

	/**
	 * Index 0 holds the current year, and each later index is one year earlier. initDay runs at
	 * index 0 and moves the calendar to January of that same year, so the following add still
	 * counts back correctly.
	 */
	private void initYear() {
		for (int i = 0; i < 60; i++) {
			int year = calendar.get(Calendar.YEAR);
			if (i == 0) {
				initDay(year, 1);
			}
			value1[i] = year + "年";
			calendar.add(Calendar.YEAR, -1);
		}
	}

	public interface OnItemPickListener {
		void onItemPick(int currentTab, String textView, Object object);

	}

	public OnItemPickListener getOnItemPickListener() {
		return OnItemPickListener;
	}

	public void setOnItemPickListener(OnItemPickListener onItemPickListener) {
		OnItemPickListener = onItemPickListener;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_confirm: {

			String year = value1[mWheelView1.getCurrentItem()];
			year = year.substring(0, year.length() - 1);
			String month = value2[mWheelView2.getCurrentItem()];
			month = month.substring(0, month.length() - 1);
			String day = value3[mWheelView3.getCurrentItem()];
			day = day.substring(0, day.length() - 1);
			// Parts are not zero-padded, e.g. "2020-3-7".
			Intent data = new Intent().putExtra("date", year + "-" + month
					+ "-" + day);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
		case R.id.button_cancel:
		case R.id.tv_close: {
			// Finishing without setResult leaves the caller with RESULT_CANCELED.
			finish();
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_date_pick);
		calendar = Calendar.getInstance();
		initYear();
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		date = intent.getStringExtra("date");
		init();
	}

}
