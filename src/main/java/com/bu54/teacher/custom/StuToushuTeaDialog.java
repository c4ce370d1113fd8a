/*
 * Lets the user write a complaint about a teacher and posts it to the server. onCreate takes the
 * teacher id, schedule id and date from the intent extras, and the request adds the entered text
 * and the user id from GlobalCache. Success shows a toast and closes the screen; failure shows a
 * toast and keeps the screen open with the text, so it can be sent again.
 */
package com.bu54.teacher.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ComplainTeacherVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;

import java.util.Date;

public class StuToushuTeaDialog extends Activity implements View.OnClickListener {
	private EditText mEditTextContent;
	private String mTeacherId;
	private Button mButtonCancel;
	private Button mButtonOk;
	private String scheduleId;
	private Date date;

	private void initViews() {
		mEditTextContent = (EditText) findViewById(R.id.edittext_content);
		mButtonOk = (Button) findViewById(R.id.button_confirm);
		mButtonCancel = (Button) findViewById(R.id.button_cancel);
		mButtonOk.setOnClickListener(this);
		mButtonCancel.setOnClickListener(this);
	}

	private void requestComplainTeacher(String content) {
		ZJsonRequest request = ZJsonRequest.getDefault();
		ComplainTeacherVO data = new ComplainTeacherVO();
		// The teacher id from the extras is sent as the entity code.
		data.setEntity_code(mTeacherId);
		data.setContent(content);
		data.setUser_id(GlobalCache.getInstance().getAccount().getUserId() + "");
		data.setSchedule_id(scheduleId);
		data.setStudy_date(date);
		request.setData(data);

		// The callback runs after the post completes, and only onSuccess finishes the activity.
		HttpUtils_2.httpPost(this, "api/user/complainteacher/", request, new BaseRequestCallback() {

			@Override
			public void onSuccess(int method, Object result) {
				Toast.makeText(StuToushuTeaDialog.this, "投诉成功，我们会确认后给您电话沟通！", Toast.LENGTH_LONG).show();
				StuToushuTeaDialog.this.finish();
			}

			@Override
			public void onError(int method, String errString) {
				Toast.makeText(StuToushuTeaDialog.this, "投诉失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_confirm:

			String content = mEditTextContent.getText().toString();
			// Empty text stops here with a toast, and nothing is sent.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(StuToushuTeaDialog.this, "请填写取消上课理由", Toast.LENGTH_SHORT).show();
				return;
			}
			requestComplainTeacher(content);
			break;
		case R.id.button_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_stu_toushu_tea);
		Intent intent = getIntent();
		mTeacherId = intent.getStringExtra("mTeacherId");
		scheduleId = intent.getStringExtra("scheduleId");
		// Extras missing from the intent leave these fields null.
		date = (Date) intent.getSerializableExtra("date");

		initViews();
	}
}
