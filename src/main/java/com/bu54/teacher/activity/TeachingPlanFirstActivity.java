/*
 * Lets the teacher choose between a default and a custom teaching plan, forwarding the intent it
 * was started with so the next screen receives the same plan and course extras.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomTitle;

public class TeachingPlanFirstActivity extends BaseActivity implements
		View.OnClickListener {

	private CustomTitle titleBar;
	private RelativeLayout defaultLayout;
	private RelativeLayout customLayout;

	private void initViews() {
		defaultLayout = (RelativeLayout) findViewById(R.id.rl_default);
		customLayout = (RelativeLayout) findViewById(R.id.rl_custom);
		defaultLayout.setOnClickListener(this);
		customLayout.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleBar.setTitleText("设置教学计划详情");
		titleBar.getleftlay().setOnClickListener(this);
	}

	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_default:
			// Retargets the launching intent instead of building a new one, so every extra it
			// carried is passed on. Because the same object is reused, the mode extra added by a
			// custom tap stays on it for later taps.
			getIntent().setClass(this, TeachingPlanSelectDefaultActivity.class);
			startActivity(getIntent());
			break;
		case R.id.rl_custom:
			getIntent().setClass(this, TeacherPlanDetailActivity.class);
			getIntent().putExtra("PLANDETAIL_MODE", TeacherPlanDetailActivity.PLANDETAIL_MODE_CREATE_CUSTOM);
			startActivityForResult(getIntent(), 200);
			break;
		case R.id.ab_standard_leftlay:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.teaching_plan_first);
		setContentView(titleBar.getMViewGroup());
		initViews();
		initTitleBar();
	}
}
