/*
 * Lets the user edit an introduction, prefilled from the "b" bundle extra, and shows how many
 * characters remain under the limit that readMaxLength reads from the EditText's length filter. On
 * confirm, the trimmed text must be non-empty. With flag "auth" it is handed back to the caller
 * without any request. With flag "student" it is written into the bundled StudentProfileSVO and
 * posted; any other flag posts it as teacher ad content. Both request callbacks close the shared
 * progressDialog8 in onFinshed, and on success return the text in the result intent and finish.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.StudentProfileSVO;
import com.bu54.teacher.net.vo.TeacherAdContentRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.view.BuProcessDialog;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑自我介绍
 */
public class TeacherIntroductionEditActivity extends BaseActivity {

	/**
	 * Created just before a request is posted and cancelled then cleared in either callback's
	 * onFinshed.
	 */
	private BuProcessDialog progressDialog8;

	private EditText introEditText;

	private TextView countTextView;

	private String introduction;

	private int maxLength;

	/**
	 * Picks the confirm path: "auth" returns locally, "student" saves the student profile,
	 * anything else, including absent, saves teacher ad content.
	 */
	private String flag;
	
	private CustomTitle customTitle;

	/**
	 * Only set when flag is "student", and submitStudentProfile relies on it being non-null.
	 */
	private StudentProfileSVO studentProfile;

	/**
	 * Handles both the title bar back area and the confirm button; the input is trimmed before the
	 * empty check, so whitespace alone counts as empty.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ab_standard_leftlay:
				finish();
				break;
			case R.id.buttonok:
				MobclickAgent.onEvent(TeacherIntroductionEditActivity.this, "gerenjianjie_wancheng_click");
				introduction = introEditText.getText().toString().trim();
				if (TextUtils.isEmpty(introduction)) {
					Toast.makeText(TeacherIntroductionEditActivity.this,
							"个人简介不能为空", Toast.LENGTH_SHORT).show();
				} else {
					if (!TextUtils.isEmpty(flag) && flag.equals("auth")) {
						setResult(RESULT_OK, new Intent().putExtra(
								"introduction", introduction));
						finish();
					} else {
						progressDialog8 = BuProcessDialog
								.showDialog(TeacherIntroductionEditActivity.this);
						if (!TextUtils.isEmpty(flag) && flag.equals("student"))
							submitStudentProfile();
						else
							submitAdContent();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void finish() {
		MobclickAgent.onEvent(this, "gerenjianjie_back");
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		fullScreen();
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "gerenjianjie_enter");
		customTitle = new CustomTitle(this, 23);
		customTitle.setContentLayout(R.layout.teacher_introduction_edit);
		customTitle.setFillStatusBar();
		setContentView(customTitle.getMViewGroup());
		initTitleBar();
		initViews();
    }

	private void initViews(){
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("b");
		// The watcher is attached before setText below, so it fires while maxLength is still 0 and
		// hides the counter; that is why the counter is set visible again after readMaxLength.
		introduction = bundle.getString("introduction");
		if (bundle.containsKey("flag"))
			flag = bundle.getString("flag");
		if (!TextUtils.isEmpty(flag) && flag.equals("student"))
			studentProfile = (StudentProfileSVO) bundle.getSerializable("vo");
		introEditText = (EditText) findViewById(R.id.edit_teacher_inroduction);
		countTextView = (TextView) findViewById(R.id.textview_couunt);
		introEditText.addTextChangedListener(new EditTextWatcher());
		introEditText.setText(introduction);
		CharSequence spanText = introEditText.getText();
		// Moves the cursor to the end of the prefilled text.
		if (spanText instanceof Spannable)
			Selection.setSelection((Spannable) spanText, spanText.length());
		readMaxLength();
		countTextView.setVisibility(View.VISIBLE);
		// Example: with maxLength 200 and a 30-character trimmed introduction the counter shows
		// "170字"; if the text exceeds the limit it shows "0字" instead of a negative number.
		if (!TextUtils.isEmpty(introduction))
			countTextView.setText((maxLength - introduction.trim().length()) < 0 ? "0字"
					: (maxLength - introduction.trim().length()) + "字");
		else
			countTextView.setText(maxLength + "字");
		// 不允许输入emoji和空白字符
		InputFilter filter = new InputFilter() {

			// Matches characters in two surrogate-pair ranges and in U+2600 to U+27FF, plus space,
			// tab, CR and LF.
			Pattern emojiPattern = Pattern
					.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]| |\\t|\\r|\\n",
							Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
									   Spanned dest, int dstart, int dend) {
				// If any character of the inserted chunk matches, returning "" drops the whole
				// chunk; returning null keeps the input unchanged. Example: pasting "ab c" inserts
				// nothing because of the space.
				Matcher emojiMatcher = emojiPattern.matcher(source);
				if (emojiMatcher.find()) {
					return "";
				}
				return null;
			}
		};
		// Appends rather than replaces, so the existing length filter that readMaxLength just read
		// keeps enforcing the limit.
		InputFilter[] oldFilters = introEditText.getFilters();
		InputFilter[] newFilters = Arrays.copyOf(oldFilters, oldFilters.length + 1);
		newFilters[oldFilters.length] = filter;
		introEditText.setFilters(newFilters);
	}

	private void initTitleBar() {
		customTitle.setTitleText("个人简介");
		customTitle.getleftlay().setOnClickListener(clickListener);
		findViewById(R.id.buttonok).setOnClickListener(clickListener);
	}

	/**
	 * 读取输入框长度限制(LengthFilter的mMax)
	 */
	private void readMaxLength() {
		// Reads the private mMax field by reflection; if no LengthFilter is present or reflection
		// throws, maxLength stays 0 and the error is only logged. With several LengthFilters the
		// last one wins.
		InputFilter[] filters = introEditText.getFilters();
		try {
			for (int i = 0; i < filters.length; i++) {
				InputFilter f = filters[i];
				Class<? extends InputFilter> cls = f.getClass();
				if (cls.getName().equals("android.text.InputFilter$LengthFilter")) {
					Field[] fields = cls.getDeclaredFields();
					for (Field field : fields) {
						if (field.getName().equals("mMax")) {
							field.setAccessible(true);
							maxLength = (Integer) field.get(f);
						}
					}

				}

			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	private BaseRequestCallback adContentCallback = new BaseRequestCallback() {
		@Override
		public void onError(int error, String errorMsg) {
			super.onError(error, errorMsg);
		}

		@Override
		public void onFinshed(int errCode, Object returnObject) {
			super.onFinshed(errCode, returnObject);
			if (progressDialog8 != null) {
				progressDialog8.cancel();
				progressDialog8 = null;
			}
		}

		@Override
		public void onSuccess(int state_code, Object data) {
			// Updates the cached teacher detail so other screens reading GlobalCache see the new
			// text without reloading.
			if (GlobalCache.getInstance().getAccount() != null
					&& GlobalCache.getInstance().getAccount().getTeacherDetail() != null)
				GlobalCache.getInstance().getAccount().getTeacherDetail()
						.setAdContent(introduction);
			Toast.makeText(TeacherIntroductionEditActivity.this, "修改成功",
					Toast.LENGTH_SHORT).show();
			// The teacher path returns the text under "introduction", while the student path uses
			// the key "content".
			setResult(RESULT_OK, new Intent().putExtra("introduction",
					introduction));
			finish();
		}
	};

	private void submitAdContent() {
		TeacherAdContentRequest teacherAdContentRequest = new TeacherAdContentRequest();
		// The user id is only attached when an account exists and its id is nonzero; otherwise the
		// request goes out without it.
		if (GlobalCache.getInstance().getAccount() != null
				&& GlobalCache.getInstance().getAccount().getUserId() != 0) {
			String userId = String.valueOf(GlobalCache.getInstance()
					.getAccount().getUserId());
			teacherAdContentRequest.setUserId(userId);
		}
		teacherAdContentRequest.setAdContent(introduction);
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(teacherAdContentRequest);
		HttpUtils_2.httpPost(this, "api/teacher/adContent/edit",
				request, adContentCallback);
	}

	private BaseRequestCallback studentProfileCallback = new BaseRequestCallback() {
		@Override
		public void onError(int error, String errorMsg) {
			super.onError(error, errorMsg);
		}

		@Override
		public void onFinshed(int errCode, Object returnObject) {
			super.onFinshed(errCode, returnObject);
			if (progressDialog8 != null) {
				progressDialog8.cancel();
				progressDialog8 = null;
			}
		}

		@Override
		public void onSuccess(int state_code, Object data) {
			Toast.makeText(TeacherIntroductionEditActivity.this, "修改成功",
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("content", introduction);
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	private void submitStudentProfile() {
		// Expects a logged-in account, since getAccount() is dereferenced without a null check.
		studentProfile.setUser_id((int) GlobalCache.getInstance().getAccount()
				.getUserId());
		studentProfile.setIntroduction(introduction);
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(studentProfile);
		HttpUtils_2.httpPost(this, "api/student/profile/seconde/edit/", request,
				studentProfileCallback);
	}

	public class EditTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Counts the trimmed text, matching how the initial counter is computed. Example:
			// maxLength 200 and 200 characters give 0, so the counter is hidden instead of showing
			// "0字".
			String str = introEditText.getText().toString().trim();
			if (maxLength - str.length() > 0) {
				countTextView.setVisibility(View.VISIBLE);
				countTextView.setText((maxLength - str.length()) + "字");
			} else
				countTextView.setVisibility(View.GONE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}
	}
}
