/*
 * Shows the outcome of a payment as chosen by the "type" extra: 0 for an offline payment
 * submitted, 1 for success, 2 for failure. onCreate reads the extras, then initViews sets the
 * image, text, button label and which panels are visible, and initTitleBar sets the title and back
 * behaviour. For types 0 and 1, both the back button and the complete button open MainActivity
 * with CLEAR_TOP and set result 4611. Type 1 also reveals a share button that opens an H5 page.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomTitle;

/**
 * 支付结果页面
 * 
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {
	
	private CustomTitle titleBar;
	/**
	 * Defaults to 0 when the extra is absent. A value other than 0, 1 or 2 leaves the layout's
	 * default image, text and visibility.
	 */
	private int resultType;
	
	private ImageView resultImage;
	private TextView resultText, phoneText;
	private Button completeButton, shareButton;
	private LinearLayout bankLayout;
	
	private boolean isYuyueOrder;
	
	private void initViews() {
		resultImage = (ImageView) findViewById(R.id.iv);		
		bankLayout = (LinearLayout) findViewById(R.id.withDrawSelectBankLayout);
		phoneText = (TextView) findViewById(R.id.tv_phone);		
		phoneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials the number straight away, without the dialer's confirm step.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		});
		resultText = (TextView) findViewById(R.id.tv1);
		completeButton = (Button) findViewById(R.id.CompleteButton);
		shareButton = (Button) findViewById(R.id.button_share);		
		completeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		if (resultType == 0) {
			resultImage.setImageResource(R.drawable.pay_sucess_new);
			completeButton.setText("确定");
			resultText.setText("线下支付已提交！");
			// The bank panel is shown only for a failed payment, next to the "重新支付" button.
			bankLayout.setVisibility(View.GONE);			
		} else if (1 == resultType) {
			resultImage.setImageResource(R.drawable.pay_sucess_new);
			completeButton.setText("我的课程");
			resultText.setText("支付成功！");
			bankLayout.setVisibility(View.GONE);
			shareButton.setVisibility(View.VISIBLE);
		} else if (2 == resultType) {
			resultImage.setImageResource(R.drawable.pay_errer_new);
			completeButton.setText("重新支付");
			resultText.setText("支付失败！");
			bankLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initTitleBar() {
		if (resultType == 0) {
			titleBar.setTitleText("下单成功");
		} else if (1 == resultType) {
			titleBar.setTitleText("支付成功");
		} else if (2 == resultType) {
			titleBar.setTitleText("支付失败");
		}

		titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (1 == resultType) {
					Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
					// CLEAR_TOP removes the activities above an existing MainActivity in the task;
					// this screen does not call finish itself on this path.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Type 1 sends MOVE_FLAG 1 and flag 2. Type 0 below sends the same extras plus
					// orderList=true.
					intent.putExtra(MainActivity.MOVE_FLAG, 1);
					intent.putExtra("flag", 2);
					startActivity(intent);
					setResult(4611);
				} else if (resultType == 0) {
					Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(MainActivity.MOVE_FLAG, 1);
					intent.putExtra("flag", 2);
					intent.putExtra("orderList", true);
					startActivity(intent);
					setResult(4611);
				} else {
					finish();
				}
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.pay_result);
		setContentView(titleBar.getMViewGroup());
		Intent intent = getIntent();
		if (intent != null) {
			// Read before initViews and initTitleBar, which both branch on resultType.
			resultType = intent.getIntExtra("type", 0);
			isYuyueOrder = intent.getBooleanExtra("isYuyueOrder", false);
		}
		initViews();
		initTitleBar();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.CompleteButton:
			// Same navigation as the back button in initTitleBar. For type 2 the screen simply
			// finishes, returning to the payment flow.
			if (1 == resultType) {
				Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(MainActivity.MOVE_FLAG, 1);
				intent.putExtra("flag", 2);
				startActivity(intent);
				setResult(4611);
			} else if (resultType == 0) {
				Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(MainActivity.MOVE_FLAG, 1);
				intent.putExtra("flag", 2);
				intent.putExtra("orderList", true);
				startActivity(intent);
				setResult(4611);
			} else {
				finish();
			}
			break;
		case R.id.button_share:
			Intent intent = new Intent(PayResultActivity.this, H5MainActivity.class);
			intent.putExtra(H5MainActivity.FLAG_RIGTH_BUTTON, H5MainActivity.SHARE);
			intent.putExtra(H5MainActivity.FLAG_TITLE_FILED, "代金券");
			// The page URL is WAP_ADDRESS joined to the share path cached in GlobalCache.
			intent.putExtra(H5MainActivity.FLAG_URL_FILED, HttpUtils_2.WAP_ADDRESS + GlobalCache.getInstance().getShareUrl());
			startActivity(intent);
			break;
		default:
			break;

		}
	}
}
