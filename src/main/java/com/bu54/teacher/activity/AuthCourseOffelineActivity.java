/*
 * Shows a teacher's face-to-face teaching profile (name, grade and subject, famous tag, personal
 * tag), either read-only or editable depending on a boolean intent extra. onCreate builds the
 * title bar, wires the rows for the chosen mode, then fills the fields from the cached account's
 * TeacherDetail. Each editable row opens an editor activity under a request code, and
 * onActivityResult copies the returned values into the shared fields and their text views. The
 * next-step action checks those fields, then either saves them and reloads the detail, or hands
 * them to AttachPicActivity. finish() is gated by canFinish, so leaving without confirmation shows
 * a dialog.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AuthTeacherVO;
import com.bu54.teacher.net.vo.DetailRequest;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;

public class AuthCourseOffelineActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra holding a boolean; true opens the screen in view-only mode.
	 */
	public static final String EXTRA_STATUS = "toview_status";
	private CustomTitle titleBar;

	private CustomDialog exitDialog;
	/**
	 * Gate read by finish(): while false, finishing shows the exit confirmation instead of
	 * closing.
	 */
	private boolean canFinish;

	private TextView nameView;
	private TextView courseView;
	private TextView famousTagView;
	private TextView tagView;

	/**
	 * Indexed by getGradeLabel: 0, 1 and 2 for the three groups of grade codes it recognises.
	 */
	private final String[] gradeNames = { "小学", "初中", "高中" };

	/**
	 * Working copies of the profile values, seeded from the cache, overwritten by editor results
	 * and sent by submitAuthInfo or buildparams.
	 */
	private String teacherName, teacherTag, famousTag;
	private String gradeCode, subjectCode, finishClass;
	private boolean viewOnly;

	/**
	 * Compares the decimal string of the code with fixed values; for example 200303 gives
	 * gradeNames[1], and any unlisted code gives an empty label.
	 */
	private String getGradeLabel(int grade) {
		String sGrade = String.valueOf(grade);
		String gradeLabel = "";
		if (sGrade.equals("100105") || sGrade.equals("100606")) {// 小学
			gradeLabel = gradeNames[0];
		} else if (sGrade.equals("200102") || sGrade.equals("200303")) {// 初中
			gradeLabel = gradeNames[1];
		} else if (sGrade.equals("300102") || sGrade.equals("300303")) {// 高中
			gradeLabel = gradeNames[2];
		}
		return gradeLabel;
	}

	/**
	 * Must run before initViews, because it sets viewOnly, which initViews reads.
	 */
	private void initTitle() {

		if (getIntent().hasExtra(EXTRA_STATUS)) {
			viewOnly = getIntent().getBooleanExtra(EXTRA_STATUS, false);
			// In view-only mode nothing can be lost, so back closes at once; in edit mode
			// canFinish stays false and leaving asks first.
			canFinish = viewOnly;
		}

		titleBar.setTitleText("面授资料");

		// Only the editable mode gets the next-step button that starts validation and submission.
		if (!viewOnly) {
			titleBar.setRightText("下一步");
			titleBar.getrightlay().setOnClickListener(this);
			titleBar.getrightlay().setVisibility(View.VISIBLE);
		}
		titleBar.getleftlay().setOnClickListener(this);
	}

	private void initViews() {
		nameView = (TextView) findViewById(R.id.textview_name);
		courseView = (TextView) findViewById(R.id.textview_course);
		famousTagView = (TextView) findViewById(R.id.textview_famoustag);
		tagView = (TextView) findViewById(R.id.textview_tag);

		// View-only mode shows two extra rows that open other screens; edit mode shows the arrow
		// images and makes the four profile rows clickable.
		if (viewOnly) {
			findViewById(R.id.line_zizhi).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_zizhi).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_zizhi).setOnClickListener(this);

			findViewById(R.id.line_jxcg).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_jxcg).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_jxcg).setOnClickListener(this);
		} else {
			findViewById(R.id.image1).setVisibility(View.VISIBLE);
			findViewById(R.id.image2).setVisibility(View.VISIBLE);
			findViewById(R.id.image3).setVisibility(View.VISIBLE);
			findViewById(R.id.image4).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_name).setOnClickListener(this);
			findViewById(R.id.layout_course).setOnClickListener(this);
			findViewById(R.id.layout_famoustag).setOnClickListener(this);
			findViewById(R.id.layout_tag).setOnClickListener(this);
		}
	}

	/**
	 * Fills both the fields and the views from the cached account; any value that is empty there
	 * stays null and later fails the next-step checks.
	 */
	private void showTeacherInfo() {
		Account account = GlobalCache.getInstance().getAccount();
		if (account != null) {
			TeacherDetail teacherDetail = account.getTeacherDetail();
			if (teacherDetail != null) {
				if (!TextUtils.isEmpty(teacherDetail.getcName())) {
					teacherName = teacherDetail.getcName();
				}
				// Nickname is the fallback when the real name is empty.
				if (TextUtils.isEmpty(teacherName)
						&& !TextUtils.isEmpty(teacherDetail.getNickname())) {
					teacherName = teacherDetail.getNickname();
				}
				if (!TextUtils.isEmpty(teacherName)) {
					nameView.setText(teacherName);
				}
				// Grade and subject are only taken together; if either is empty, gradeCode,
				// subjectCode and finishClass all stay null.
				if (!TextUtils.isEmpty(teacherDetail.getGrade())
						&& !TextUtils.isEmpty(teacherDetail.getSubject())) {
					String grade = teacherDetail.getGrade();
					// For a comma list only the second entry sets the label, e.g. "x,200303" uses
					// 200303; that entry must parse as an int. The full list is still kept in
					// gradeCode.
					if (teacherDetail.getGrade().contains(",")) {
						grade = teacherDetail.getGrade().split(",")[1];
					}
					courseView.setText(getGradeLabel(Integer.parseInt(grade))
							+ " "
							+ MetaDbManager.getInstance(this).getSubjectName(
									teacherDetail.getSubject()));
					gradeCode = teacherDetail.getGrade();
					subjectCode = teacherDetail.getSubject();
					finishClass = teacherDetail.getIs_finish_class();
				}
				if (!TextUtils.isEmpty(teacherDetail.getFamous_tag())) {
					famousTag = teacherDetail.getFamous_tag();
					famousTagView.setText(famousTag);
				}
				if (!TextUtils.isEmpty(teacherDetail.getTag())) {
					teacherTag = teacherDetail.getTag();
					// Tags are stored comma-separated and shown with two spaces between them.
					tagView.setText(teacherTag.replace(",", "  "));
				}
			}
		}
	}

	/**
	 * Builds the dialog once and reuses it on later calls.
	 */
	private void showExitConfirmDialog() {
		if (exitDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage(R.string.title_activity_submit_back_order)
					.setPositiveButton(R.string.sure,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									// Set before finish() so the overridden finish passes its gate
									// rather than reopening this dialog.
									canFinish = true;
									if (arg0 != null) {
										arg0.dismiss();
									}
									AuthCourseOffelineActivity.this.finish();
								}
							}).setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									if (arg0 != null) {
										arg0.dismiss();
									}
								}
							});
			exitDialog = builder.create();
			exitDialog.setCanceledOnTouchOutside(false);
		}
		exitDialog.show();
	}

	/**
	 * Every exit path, including the back arrow, passes through here; the code sets canFinish
	 * before it calls finish() to really close.
	 */
	@Override
	public void finish() {
		if (canFinish) {
			super.finish();
		} else {
			showExitConfirmDialog();
		}
	}

	/**
	 * The user id is only set when the cached account has a non-zero id; the other values are sent
	 * as they stand in the fields.
	 */
	private void submitAuthInfo() {

		showProgressDialog();
		AuthTeacherVO requestVO = new AuthTeacherVO();
		if (GlobalCache.getInstance().getAccount() != null
				&& GlobalCache.getInstance().getAccount().getUserId() != 0) {
			requestVO.setUser_id(""
					+ GlobalCache.getInstance().getAccount().getUserId());
		}

		requestVO.setC_name(teacherName);
		requestVO.setGrade(gradeCode);
		requestVO.setSubject(subjectCode);
		requestVO.setIs_finish_class(finishClass);
		requestVO.setFamous_tag(famousTag);
		requestVO.setTag(teacherTag);

		ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
		zJsonRequest.setData(requestVO);
		HttpUtils_2.httpPost(this, "/ubus/second/services/userinfo/save", zJsonRequest,
				saveCallback);
	}

	/**
	 * On success the progress dialog stays open, because loadTeacherDetail continues the flow and
	 * detailCallback dismisses it.
	 */
	private final BaseRequestCallback saveCallback = new BaseRequestCallback() {
		@Override
		public void onError(int resultCode, String msg) {
			super.onError(resultCode, msg);
			dismissProgressDialog();
		}

		@Override
		public void onSuccess(int resultCode, Object data) {
			loadTeacherDetail();
		}
	};

	/**
	 * Refreshes the cached TeacherDetail with the saved data when the response holds one.
	 */
	private BaseRequestCallback detailCallback = new BaseRequestCallback() {
		@Override
		public void onSuccess(int resultCode, Object data) {

			if (data != null && data instanceof TeacherDetail) {
				TeacherDetail teacherDetail = (TeacherDetail) data;
				if (teacherDetail != null) {
					GlobalCache.getInstance().getAccount()
							.setTeacherDetail(teacherDetail);
				}
			}
		}

		@Override
		public void onFinshed(int resultCode, Object data) {
			super.onFinshed(resultCode, data);
			dismissProgressDialog();
			startActivity(new Intent(AuthCourseOffelineActivity.this,
					EducationalActivity.class));
			canFinish = true;
			finish();
		}
	};

	/**
	 * 请求教师详情
	 */
	private void loadTeacherDetail() {
		DetailRequest request = new DetailRequest();
		request.setUserId(GlobalCache.getInstance().getAccount().getUserId()
				+ "");
		ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
		zJsonRequest.setData(request);
		HttpUtils_2.httpPost(this, "/api/teacher/chaifen/profile/detail", zJsonRequest,
				detailCallback);
	}

	/**
	 * Packs the current field values for AttachPicActivity under the keys it reads.
	 */
	public Bundle buildparams() {
		Bundle bundle = new Bundle();
		bundle.putString("cname", teacherName);
		bundle.putString("tag", teacherTag);
		bundle.putString("famous_tag", famousTag);
		bundle.putString("subject", subjectCode);
		bundle.putString("grade", gradeCode);
		bundle.putString("is_finish_class", finishClass);
		return bundle;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes match those used in onClick: 1001 name, 1002 course, 1003 famous tag, 1004
		// personal tag, 1005 attachment step.
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				// An empty name result is ignored, so the previous name survives.
				if ((data == null)
						|| TextUtils.isEmpty(data.getStringExtra("content")))
					return;
				teacherName = data.getStringExtra("content");
				nameView.setText(teacherName);
			}
		} else if (requestCode == 1002) {
			if (resultCode == RESULT_OK) {
				if (data == null)
					return;
				// Grade, subject and finish-class values come back together and replace the
				// earlier set.
				gradeCode = data.getStringExtra("gradeCode");
				subjectCode = data.getStringExtra("subjectCode");
				finishClass = data.getStringExtra("is_finish_class");
				courseView.setText(data.getStringExtra("grade_subject_name"));
			}
		} else if (requestCode == 1003) {
			if (resultCode == RESULT_OK) {
				if (data == null)
					return;
				famousTag = data.getStringExtra("famoustag");
				famousTagView.setText(famousTag);
			}
		} else if (requestCode == 1004) {
			if (resultCode == RESULT_OK) {
				if (data == null)
					return;
				teacherTag = data.getStringExtra("teacher_tag");
				tagView.setText(teacherTag.replace(",", "  "));
			}
		} else if (requestCode == 1005) {
			// The attachment screen did the submission, so this screen closes without asking.
			if (resultCode == RESULT_OK) {
				canFinish = true;
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_name:
			intent = new Intent(AuthCourseOffelineActivity.this,
					NickNameEditActivity.class);
			Bundle b = new Bundle();
			b.putString("title", "姓名");
			b.putString("hint", "请输入姓名");
			b.putString("content", teacherName);
			intent.putExtra("b", b);
			startActivityForResult(intent, 1001);
			break;
		case R.id.layout_course:
			intent = new Intent(AuthCourseOffelineActivity.this,
					SubjectSelectActivity.class);
			intent.putExtra("grade_subject_name", courseView.getText()
					.toString().trim());
			intent.putExtra("gradeCode", gradeCode);
			intent.putExtra("subjectCode", subjectCode);
			intent.putExtra("is_finish_class", finishClass);
			startActivityForResult(intent,
					1002);
			break;
		case R.id.layout_famoustag:
			intent = new Intent(AuthCourseOffelineActivity.this,
					TeacherFamousTagActivity.class).putExtra("famoustag",
					famousTag);
			startActivityForResult(intent,
					1003);
			break;
		case R.id.layout_tag:
			intent = new Intent(AuthCourseOffelineActivity.this,
					TeacherTagActivity.class);
			intent.putExtra("teacher_tag", teacherTag);
			startActivityForResult(intent, 1004);
			break;
		case R.id.layout_zizhi:
			intent = new Intent(AuthCourseOffelineActivity.this,
					QualificationActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_jxcg:
			intent = new Intent(AuthCourseOffelineActivity.this,
					EducationalActivity.class).putExtra("isCenter", true);
			startActivity(intent);
			break;
		case R.id.ab_standard_leftlay:
			finish();
			break;

		// Checks run in order and stop at the first empty value, so only one toast is shown at a
		// time.
		case R.id.ab_standard_rightlay:
			if (TextUtils.isEmpty(teacherName)) {
				Toast.makeText(AuthCourseOffelineActivity.this, "请填写真实姓名",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(gradeCode) || TextUtils.isEmpty(subjectCode)) {
				Toast.makeText(AuthCourseOffelineActivity.this, "请选择所授课程",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(famousTag)) {
				Toast.makeText(AuthCourseOffelineActivity.this, "请选择名师标签",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(teacherTag)) {
				Toast.makeText(AuthCourseOffelineActivity.this, "请选择个人标签",
						Toast.LENGTH_SHORT).show();
				return;
			}

			Account account = GlobalCache.getInstance().getAccount();
			boolean tech_cert_flag = false;
			if (account != null) {
				TeacherDetail teacherDetail = account.getTeacherDetail();
				if (teacherDetail != null) {
					// Only the value "1" (any case) counts; a missing account or detail leads to
					// the attachment step.
					if ("1".equalsIgnoreCase(teacherDetail.getIs_tech_cert()))
						tech_cert_flag = true;
				}
			}

			// Already-certified teachers submit here; others go on to AttachPicActivity, whose OK
			// result returns as request 1005.
			if (tech_cert_flag) {
				submitAuthInfo();
			} else {
				intent = new Intent(AuthCourseOffelineActivity.this,
						AttachPicActivity.class);
				intent.putExtra("bundle", buildparams());
				startActivityForResult(intent, 1005);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.activity_authcourseoffeline);
		// The title bar's group wraps the content layout, so it becomes the whole content view.
		setContentView(titleBar.getMViewGroup());
		initTitle();
		initViews();
		// Runs last because it writes into the views that initViews looked up.
		showTeacherInfo();
	}

}
