/*
 * Activity that shows a caller-supplied String array in a wheel and returns the selected position.
 * On confirm it sets result code 2 with the 1-based position as "weekCircle" and echoes back the
 * "scheduleId" it was started with. Cancel finishes without setting a result.
 */
package com.bu54.teacher.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bu54.teacher.hd.R;

public class ItemPickerDialog extends Activity implements View.OnClickListener {

	private Button mButtonCanel;
	private Button mButtonOk;

	private int mSelectPosition;

	private WheelView mWheelView;

	private String[] mWeekCircleText;
	private OnItemPickListener OnItemPickListener;


	private int scheduleId ;

	public interface OnItemPickListener {
		public void onItemPick(int currentIndex, String signJson,
				Object periodSelected);

	}

	public OnItemPickListener getOnItemPickListener() {
		return OnItemPickListener;
	}

	public void setOnItemPickListener(OnItemPickListener onItemPickClickListener) {
		this.OnItemPickListener = onItemPickClickListener;
	}

	private OnWheelScrollListener mWheelScrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_item_pick);
		Intent intent = getIntent();
		// The "value" extra must be a String array. Another serialized type fails this cast, and a
		// missing extra leaves the adapter with null.
		mWeekCircleText = (String[]) intent.getSerializableExtra("value");
		// Defaults to -1 when absent and is returned unchanged on confirm, so the caller can match
		// the answer to its request.
		scheduleId=intent.getIntExtra("scheduleId", -1);
		// Starting index for the wheel, defaulting to the first item.
		mSelectPosition = intent.getIntExtra("selectPosition", 0);

		init();
	}

	private void init() {
		mButtonCanel = (Button) findViewById(R.id.button_cancel);
		mButtonOk = (Button) findViewById(R.id.button_confirm);
		mButtonOk.setOnClickListener(this);
		mButtonCanel.setOnClickListener(this);
		mWheelView = (WheelView) findViewById(R.id.wheelview_daypart);
		mWheelView.setAdapter(new ArrayWheelAdapter<String>(mWeekCircleText));
		mWheelView.setCyclic(false);
		mWheelView.addScrollingListener(mWheelScrollListener);
		mWheelView.setCurrentItem(mSelectPosition);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_confirm:
			Intent intent=new Intent();
			// The wheel index is zero-based but the result is one-based. For example, picking the
			// third item (index 2) returns 3.
			intent.putExtra("weekCircle", mWheelView.getCurrentItem()+1);
			intent.putExtra("scheduleId", scheduleId);
			setResult(2,intent);
			// falls through: confirming also closes the dialog
		case R.id.button_cancel:
			finish();
			break;
		}
	}
}
