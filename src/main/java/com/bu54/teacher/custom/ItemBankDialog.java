/*
 * Activity used as a bank picker: a wheel lists a fixed array of bank names and starts at the
 * index passed in the "selectPosition" extra. Confirm puts the selected name in the "bankName"
 * extra, sets result code 2 and finishes. Cancel and the close text just finish, leaving no result
 * set.
 */
package com.bu54.teacher.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bu54.teacher.hd.R;

public class ItemBankDialog extends Activity implements View.OnClickListener {

	private Button mButtonCanel;
	private Button mButtonOk;
	private TextView tvTitle;
	private TextView tvClose;
	private int mSelectPosition;
	private WheelView mWheelView;
	private OnItemPickListener OnItemPickListener;
	/**
	 * The array order defines the indices, so both "selectPosition" and the wheel's current item
	 * refer to positions in this array.
	 */
	private static String[] banks = { "中国工商银行", "中国建设银行", "中国农业银行",
			"中国银行", "北京银行", "招商银行", "中国光大银行", "广发银行", "华夏银行", "交通银行",
			"中国民生银行", "平安银行", "浦发银行", "兴业银行", "中国邮政储蓄银行", "中信银行" };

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
		// If the caller passed no position, the wheel starts at 0, the first bank.
		mSelectPosition = intent.getIntExtra("selectPosition", 0);
		init();
	}

	private void init() {
		mButtonCanel = (Button) findViewById(R.id.button_cancel);
		mButtonOk = (Button) findViewById(R.id.button_confirm);
		mButtonOk.setOnClickListener(this);
		mButtonCanel.setOnClickListener(this);
		mWheelView = (WheelView) findViewById(R.id.wheelview_daypart);
		mWheelView.setAdapter(new ArrayWheelAdapter<String>(banks));
		// Non-cyclic, so scrolling stops at the first and last bank instead of wrapping.
		mWheelView.setCyclic(false);
		mWheelView.addScrollingListener(mWheelScrollListener);
		mWheelView.setCurrentItem(mSelectPosition);
		tvTitle = (TextView) findViewById(R.id.textview_title);
		tvClose=(TextView) findViewById(R.id.tv_close);
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle.setText("请选择银行");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_confirm:
			Intent intent = new Intent();
			// The wheel's current item indexes the banks array directly, because the adapter was
			// built from that same array.
			intent.putExtra("bankName", banks[mWheelView.getCurrentItem()]);
			// Callers that check for result code 2 receive the name; a cancel leaves the
			// Activity's default cancelled result.
			setResult(2, intent);
			// falls through: confirming also closes the dialog
		case R.id.button_cancel:
			finish();
			break;
		}
	}
}
