/*
 * Gathers the student's grade, textbook version and volume, the student level and a plan title,
 * then hands the PlanVO it was started with to TeachingPlanFirstActivity along with a CourseVO.
 * The course comes back through onActivityResult from TeachPlanGradeActivity and the level from
 * StuLayerActivity. The Next button proceeds only once both are set and the title is not empty.
 * onCreate finishes at once when no PlanVO was passed, before any view reads from it.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.CourseVO;
import com.bu54.teacher.net.vo.PlanVO;
import com.bu54.teacher.net.vo.StudentLevelVO;
import com.bu54.teacher.view.CustomTitle;

public class TeachingPlanActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String PLAN_VO = "planVo";
	private CustomTitle titleBar;
	private RelativeLayout stuInfoLayout;
	private RelativeLayout stuLayerLayout;
	private TextView stuInfoText;
	private TextView stuLayerText;
	private TextView setClassText;
	private EditText titleEdit;
	private Button nextButton;

	/**
	 * Passed in by the caller and filled in here; the same object goes on to the next screen.
	 */
	private PlanVO planVo;

	private CourseVO courseVo;

	private StudentLevelVO studentLevel;

	private void initViews() {
		stuInfoLayout = (RelativeLayout) findViewById(R.id.rl_stu_info);
		stuLayerLayout = (RelativeLayout) findViewById(R.id.rl_stu_layer);
		titleEdit = (EditText) findViewById(R.id.et_name);
		stuInfoText = (TextView) findViewById(R.id.tv_stu_info);
		stuLayerText = (TextView) findViewById(R.id.tv_stu_layer);
		setClassText = (TextView) findViewById(R.id.tv_set_class);
		nextButton = (Button) findViewById(R.id.bt_next);
		stuInfoLayout.setOnClickListener(this);
		stuLayerLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Reads planVo, so initViews may run only after onCreate has loaded it.
		setClassText.setText(planVo.coursecardHour + "小时");
	}

	private void initTitleBar() {
		titleBar.setTitleText("设置教学计划");
		titleBar.getleftlay().setOnClickListener(this);
	}

	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The level branch is picked by result code 11, whatever the request code; its id is
		// stored as a string, so id 4 becomes "4".
		if (resultCode == 11 && data != null) {
			studentLevel = (StudentLevelVO) data.getSerializableExtra("layer");
			stuLayerText.setText(studentLevel.getStudentLevelName());
			planVo.studentLevelId = studentLevel.getStudentLevelId() + "";
		}
		// Ids arrive as strings and are parsed to ints, so "7" becomes 7; the label joins grade,
		// version and volume names with dashes, such as "Grade 7-Version-Volume 1".
		if (requestCode == 2 && data != null) {
			courseVo = new CourseVO();
			courseVo.setVolumeId(Integer.parseInt(data
					.getStringExtra("volumeId")));
			courseVo.setVolumeName(data.getStringExtra("volumeName"));
			courseVo.setVersionId(Integer.parseInt(data
					.getStringExtra("versionId")));
			courseVo.setVersionName(data.getStringExtra("versionName"));
			courseVo.setGradeId(Integer.parseInt(data.getStringExtra("gradeId")));
			courseVo.setGradeName(data.getStringExtra("gradeName"));
			stuInfoText.setText(courseVo.getGradeName() + "-"
					+ courseVo.getVersionName() + "-"
					+ courseVo.getVolumeName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_stu_info:
			startActivityForResult(new Intent(this,
					TeachPlanGradeActivity.class), 2);
			break;
		case R.id.bt_next:
			// Checks run in the order course, level, title; the first missing one shows a toast
			// and stops.
			if(courseVo==null){
				Toast.makeText(TeachingPlanActivity.this, "请设置学生信息", Toast.LENGTH_SHORT)
				.show();
				return;
			}
			if(studentLevel==null){
				Toast.makeText(TeachingPlanActivity.this, "请设置学生层次",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String title = titleEdit.getText().toString();
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(TeachingPlanActivity.this, "请输入教学计划标题",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the title is written into planVo here; the course travels as a separate "info"
			// extra.
			planVo.planTitle = title;
			Intent intent = new Intent(this, TeachingPlanFirstActivity.class);
			intent.putExtra(PLAN_VO, planVo);
			intent.putExtra("info", courseVo);
			startActivity(intent);
			break;
		case R.id.rl_stu_layer:
			startActivityForResult(new Intent(this, StuLayerActivity.class), 1);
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
		titleBar.setContentLayout(R.layout.teaching_plan_index);
		setContentView(titleBar.getMViewGroup());
		planVo = (PlanVO) getIntent().getSerializableExtra(PLAN_VO);
		if(planVo==null){
			finish();
			return;
		}
		initViews();
		initTitleBar();
	}

}
