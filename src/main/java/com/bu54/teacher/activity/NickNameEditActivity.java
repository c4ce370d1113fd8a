/*
 * Edits one nickname-style text field and returns it to the caller, with an optional save to the
 * server for a student profile. readExtras pulls the title, hint, current content, flag and
 * optional profile from the Bundle "b"; initViews fills the title bar and editor and installs an
 * input filter. On OK, validateInput checks the trimmed text. If flag is "student", the profile is
 * posted and requestCallback updates the cached teacher nickname and returns the text. Otherwise
 * the text, optionally turned into a surname plus "老师" form, is returned at once with RESULT_OK.
 */
package com.bu54.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.StudentProfileSVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.BuProcessDialog;
import com.bu54.teacher.view.CustomTitle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NickNameEditActivity extends BaseActivity implements View.OnClickListener{

	private CustomTitle titleBar;

	private EditText nickNameEdit;

	private boolean fromTeacherInfo;
	
	private String title;
	private String hint;
	private String content;
	
	/**
	 * Only the exact value "student" switches to the server-save path; null or any other value
	 * keeps the local-return path.
	 */
	private String flag;
	
	private BuProcessDialog progressDialog4;

	private CheckBox teacherCheckBox;


	/**
	 * 接收当前id涉及到的学生信息
	 */
	private StudentProfileSVO profileVo;
	
	private void readExtras(){
		Intent intent = getIntent();		
		// The caller must supply a Bundle under "b"; every field below is read from it.
		Bundle extra = intent.getBundleExtra("b");
		
		title = extra.getString("title");
		hint = extra.getString("hint");
		content = extra.getString("content");
		if(extra.containsKey("flag"))
		flag = extra.getString("flag");
		// When true, initViews shows the checkbox row for the "老师" form.
		fromTeacherInfo = extra.getBoolean("fromTInfo", false);
		if(!TextUtils.isEmpty(flag)&&flag.equals("student"))
			profileVo = (StudentProfileSVO)extra.getSerializable("vo");
	}

	/**
	 * Set only on the student path before the request is sent; onSuccess reads it when the
	 * checkbox is ticked.
	 */
	private String teacherNickName;
	
	/**
	 * This uses title, hint and content, so readExtras must run first.
	 */
	private void initViews(){
		titleBar.getleftlay().setOnClickListener(this);
		findViewById(R.id.buttonok).setOnClickListener(this);
		nickNameEdit = (EditText) findViewById(R.id.edit_teacher_inroduction);
		teacherCheckBox = (CheckBox) findViewById(R.id.cb_nick_name);
		titleBar.setTitleText(title);
		nickNameEdit.setHint(hint);
		nickNameEdit.setText(content);
		if (fromTeacherInfo) {
			findViewById(R.id.ll_cb_nick_name).setVisibility(View.VISIBLE);
		}
		// Moves the cursor to the end of the prefilled content so typing appends to it.
		CharSequence text = nickNameEdit.getText();  
	    if (text instanceof Spannable) {  
	        Spannable spanText = (Spannable) text;  
	        Selection.setSelection(spanText, text.length());  
	    }  
		// Matches the listed surrogate-pair ranges, the U+2600 to U+27FF block, a space, tab,
		// carriage return or newline.
		Pattern emoji = Pattern.compile(  
	            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]| "+"|\\t|\\r|\\n",  
	            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);  
	            
	    InputFilter emojiFilter = new InputFilter(){  
	      
	        @Override  
	        public CharSequence filter(CharSequence source, int start, int end,  
	                Spanned dest, int dstart, int dend) {  
	            Matcher emojiMatcher = emoji.matcher(source);  
	            // Returning "" drops the whole inserted chunk if any character in it matches, so
	            // pasting "ab c" inserts nothing. Returning null keeps the input unchanged.
	            if (emojiMatcher.find()){ 
	                return "";  
	            }  
	            return null;  
	        }  
	    };  
	    // This replaces any filters the EditText already had with this single filter.
	    nickNameEdit.setFilters(new InputFilter[] {emojiFilter});  
	}
	
	private Boolean validateInput(){	
		// Stores the trimmed text in content even when validation fails, so content always holds
		// the latest attempt.
		content = nickNameEdit.getText().toString().trim();
		if(TextUtils.isEmpty(content)){
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
			return false;
		}else if(content.length()>16||content.length()<2){
			Toast.makeText(this, title+"必须是2-16个字符", Toast.LENGTH_LONG).show();
			return false;
		}else {
			return true;
		}
	}
	

	/**
	 * Shared by submitProfile's single POST: onFinshed dismisses the progress dialog and clears
	 * the field, and onSuccess finishes the screen.
	 */
	private BaseRequestCallback requestCallback = new BaseRequestCallback() {

		@Override
		public void onError(int statusCode, String errorMsg) {
			super.onError(statusCode, errorMsg);
		}

		@Override
		public void onFinshed(int requestCode, Object rspObj) {
			super.onFinshed(requestCode, rspObj);
			if (progressDialog4 != null) {
				progressDialog4.cancel();
				progressDialog4 = null;
			}
		}
		
		
		@Override
		public void onSuccess(int requestCode, Object rspObj) {

			Toast.makeText(NickNameEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
			if (GlobalCache.getInstance().getAccount() != null && GlobalCache.getInstance().getAccount().getTeacherDetail() != null) {
				// A ticked checkbox stores the "老师" form in the cache, but the Intent below still
				// returns the plain typed content.
				GlobalCache.getInstance().getAccount().getTeacherDetail()
						.setNickname(teacherCheckBox.isChecked() ? teacherNickName : content);
			}
			
			Intent i = new Intent();
			i.putExtra("content", content);
			setResult(Activity.RESULT_OK, i);
			finish();
		}
	};

	/**
	 * 提交学生信息
	 */
	private void submitProfile() {
		// The profile's user id is overwritten with the logged-in account's id, cast to int.
		profileVo.setUser_id((int)GlobalCache.getInstance().getAccount().getUserId());
		profileVo.setNickname(content);

		ZJsonRequest jsonRequest = ZJsonRequest.getDefault();
		jsonRequest.setData(profileVo);
		HttpUtils_2.httpPost(this, "api/student/profile/seconde/edit/", jsonRequest, requestCallback);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			finish();
			break;
		case R.id.buttonok:
			if(!validateInput()){
				return;
			}
			if(!TextUtils.isEmpty(flag)&&flag.equals("student")){
				// Validation guarantees at least 2 chars, so substring(0, 1) is safe: "张三" becomes
				// "张老师".
				teacherNickName = content.substring(0, 1) + "老师";
				// Shown before the request; requestCallback.onFinshed cancels it.
				progressDialog4 = BuProcessDialog.showDialog(NickNameEditActivity.this);
				submitProfile();
			}else {
				Intent i = new Intent();
				if (teacherCheckBox.isChecked()) {
					// On this path content itself is replaced, so the returned text is the "老师"
					// form.
					content = content.substring(0, 1) + "老师";
				}
				i.putExtra("content", content);
				setResult(Activity.RESULT_OK, i);
				finish();
			}
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		titleBar = new CustomTitle(this, 23);
		titleBar.setContentLayout(R.layout.activity_studentinfo_edit_new);
		setContentView(titleBar.getMViewGroup());
		
		// readExtras must run before initViews, because initViews reads the values it loads.
		readExtras();
		initViews();
	}
	
}
