/*
 * Shows the screen that follows registration, with two choices: a "look around" option that opens
 * MainActivity, and an authenticate button that opens RegisterTeacherActivity with the phone
 * number and sex it received. The back key is turned into a fresh launch of MainActivity on a
 * cleared task.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bu54.teacher.hd.R;

public class NoticeRegister extends BaseActivity implements
		View.OnClickListener {
	
	private LinearLayout getAroundLayout;
	private Button authenticateButton;
	
	private String phoneNum,sex;
	
	/**
	 * Both values may be null if the caller omitted them; they are passed on as they are.
	 */
	private void readExtras() {
		Intent intent = getIntent();
		phoneNum = intent.getStringExtra("phone_num");
		sex = intent.getStringExtra("sex");
		
	}

	private void initViews() {
		getAroundLayout = (LinearLayout) findViewById(R.id.getAround);
		authenticateButton = (Button)findViewById(R.id.btn_authenticate);
		getAroundLayout.setOnClickListener(this);
		authenticateButton.setOnClickListener(this);
	}


	/**
	 * The default branch returns early, so startActivity is only reached with a non-null Intent.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.getAround:				
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("isShow", true);
			break;
		case R.id.btn_authenticate:
			intent = new Intent(this, RegisterTeacherActivity.class);
			intent.putExtra("phone_num", phoneNum);
			intent.putExtra("sex", sex);
			
			break;
		default:
			return;
		}
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_register);

		initViews();
		// Running after initViews is fine, since the fields are read only when a button is
		// clicked.
		readExtras();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键：回到主页
			Intent intent1=new Intent(this, MainActivity.class);			
			// NEW_TASK together with CLEAR_TASK removes every activity in the task, so
			// MainActivity becomes its only screen.
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
					Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent1);
			break;
		}
		// The event still goes on to the default handling after MainActivity is started.
		return super.onKeyDown(keyCode, event);
	}
}
