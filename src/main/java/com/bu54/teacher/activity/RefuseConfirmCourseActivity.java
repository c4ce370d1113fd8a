/*
 * Collects a reason for declining a course confirmation and submits it as a complaint for the
 * passed course card. The reason is either the text of the checked radio button or, for the
 * "other" option, the free text typed into an input that is shown only while that option is
 * checked. On a successful post the screen shows a toast and closes. On an error it stays open
 * with the progress dialog dismissed.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.TUserComplainVO;
import com.bu54.teacher.net.vo.TeacherCardRecordVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.view.CustomTitle;

public class RefuseConfirmCourseActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private CustomTitle titleBar;
	private int hours;
	private TeacherCardRecordVO teacherCard;
	private RadioGroup reasonGroup;
	private EditText otherReasonEdit;
	private Button commitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.activity_refuse_confirm_couse);
		setContentView(titleBar.getMViewGroup());
		titleBar.getleftlay().setOnClickListener(this);
		titleBar.setTitleText("取消确认理由");
		// Missing extras give 0 hours and a null teacherCard. submitComplaint reads the student,
		// teacher and order ids from teacherCard.
		hours = getIntent().getIntExtra("hours", 0);
		teacherCard = (TeacherCardRecordVO) getIntent().getSerializableExtra(
				"teacherCard");
		reasonGroup = (RadioGroup) findViewById(R.id.radiogroup_reason);
		otherReasonEdit = (EditText) findViewById(R.id.edittext_reason_other);
		commitButton = (Button) findViewById(R.id.button_commit);
		commitButton.setOnClickListener(this);
		reasonGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Builds the complaint from the student and teacher ids, the reason, the hours sent as a
	 * string, and the order id. The progress dialog shown here is dismissed in onFinshed.
	 */
	private void submitComplaint(String reason) {
		showProgressDialog();
		ZJsonRequest request = ZJsonRequest.getDefault();
		TUserComplainVO vo = new TUserComplainVO();
		vo.setStudent_user_id(teacherCard.getStudent_id());
		vo.setTeacher_user_id(teacherCard.getTeacher_id());
		vo.setContents(reason);
		vo.setHours(hours + "");
		vo.setOrder_id(teacherCard.getOrder_id());
		request.setData(vo);
		HttpUtils_2.httpPost(this, "/api/save/complain", request,
				new BaseRequestCallback() {
					@Override
					public void onError(int id, String error) {
						super.onError(id, error);
					}

					@Override
					public void onFinshed(int what, Object msg) {
						super.onFinshed(what, msg);
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int id, Object result) {
						Toast.makeText(RefuseConfirmCourseActivity.this,
								"提交成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the "other" option shows the free-text input. Choosing any other option hides it
		// with GONE, so it takes no layout space.
		if (checkedId == R.id.radiobutton_other) {
			otherReasonEdit.setVisibility(View.VISIBLE);
		} else {
			otherReasonEdit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			finish();
			break;
		case R.id.button_commit:
			int checkedId = reasonGroup.getCheckedRadioButtonId();
			String reason = "";
			// An empty free-text entry stops the submit with a prompt, so no request is sent. A
			// preset option needs no further input, because its button label is used as the
			// reason.
			if (checkedId == R.id.radiobutton_other) {
				Editable edit = otherReasonEdit.getText();
				if (TextUtils.isEmpty(edit)) {
					Toast.makeText(this, "请输入理由", Toast.LENGTH_SHORT).show();
					return;
				}
				reason = edit.toString();
			} else {
				reason = ((RadioButton) findViewById(checkedId)).getText()
						.toString();
			}
			submitComplaint(reason);
			break;
		default:
			break;
		}
	}
}
