/*
 * Builds a default teaching plan from the PlanVO and CourseVO passed in. The teacher picks a
 * starting unit in TeachPlanUnitActivity, and its id is stored in the plan. Next opens
 * TeacherPlanDetailActivity in default-creation mode with both objects, and is refused until a
 * starting unit has been chosen.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.CourseVO;
import com.bu54.teacher.net.vo.PlanVO;
import com.bu54.teacher.view.CustomTitle;

public class TeachingPlanSelectDefaultActivity extends BaseActivity implements
		View.OnClickListener {

	private CustomTitle titleBar;
	private RelativeLayout startLayout;
	private TextView startText;
	private Button nextButton;

	private PlanVO planVo;

	private CourseVO courseVo;

	private void initViews() {
		startLayout = (RelativeLayout) findViewById(R.id.rl_start);
		startText = (TextView) findViewById(R.id.tv_start);
		nextButton = (Button) findViewById(R.id.bt_next);
		startLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleBar.setTitleText("默认教学计划");
		titleBar.getleftlay().setOnClickListener(this);
	}

	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both screens are started with request code 200, so data returned by either lands here.
		if (requestCode == 200 && data != null) {
			planVo.startUnitId = data.getStringExtra("unitId");
			startText.setText(data.getStringExtra("unitName"));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_start:
			intent = new Intent(this, TeachPlanUnitActivity.class);
			// Ids go out as strings, so grade id 7 is sent as "7".
			intent.putExtra("gradeId", courseVo
					.getGradeId()
					+ "");
			intent.putExtra("versionId", courseVo
					.getVersionId()
					+ "");
			intent.putExtra("volumeId", courseVo
					.getVolumeId()
					+ "");
			break;
		case R.id.bt_next:
			// A null and an empty id both count as no unit chosen.
			if (planVo.startUnitId == null || "".equals(planVo.startUnitId)) {
				Toast.makeText(this, "请选择教学计划的起始内容", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			intent = new Intent(this, TeacherPlanDetailActivity.class);
			intent.putExtra("PLANDETAIL_MODE", TeacherPlanDetailActivity.PLANDETAIL_MODE_CREATE_DEFAULT);
			intent.putExtra(TeachingPlanActivity.PLAN_VO, planVo);
			intent.putExtra("info", courseVo);
			break;

		// Back and unknown ids return early, so the call below only runs once an intent has been
		// set.
		case R.id.ab_standard_leftlay:
			finish();
			return;
		default:
			return;
		}
		startActivityForResult(intent, 200);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.teaching_plan_default_select);
		setContentView(titleBar.getMViewGroup());
		courseVo = (CourseVO) getIntent().getSerializableExtra("info");
		planVo = (PlanVO) getIntent().getSerializableExtra(
				TeachingPlanActivity.PLAN_VO);
		initViews();
		initTitleBar();
	}
}
