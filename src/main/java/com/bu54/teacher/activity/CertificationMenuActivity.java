/*
 * Shows the teacher's certification status for offline courses and for live teaching, and opens
 * the matching certification screen on tap. Both statuses are read from the cached account's
 * TeacherDetail in showAuthStatus, which runs in onCreate, onStart and onResume so the labels
 * catch up after returning from another screen. A logged-out user is sent to login first,
 * AuthUtils.userAuth decides whether a tapped item may proceed, and closing goes through the
 * overridden finish, which records an analytics event.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

public class CertificationMenuActivity extends BaseActivity implements
		View.OnClickListener {
	private CustomTitle titleBar;

	private void initTitle() {
		titleBar.setTitleText("认证");

		titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Logs the back event on each call, including the automatic closes after a failed login or a
	 * finished certification.
	 */
	public @Override void finish(){
		MobclickAgent.onEvent(CertificationMenuActivity.this, "renzheng_back");
		super.finish();
	}
	
	private TextView offCourseStatusText;
	private TextView liveStatusText;

	/**
	 * Static and created lazily on the first live tap. Its success() re-reads the cached status
	 * through showAuthStatus.
	 */
	public static AuthCallBack mAuthCallBack;

	/**
	 * Creates the static callback once, then opens TeacherInfoPerfectActivity for the given type,
	 * in view-status mode, only when AuthUtils.userAuth with 2 returns true.
	 */
	private void startAuth(int auth_type){
		if (mAuthCallBack == null){
			mAuthCallBack = new AuthCallBack() {

				@Override
				public void success() {
					showAuthStatus();
				}
			};
		}
		if (AuthUtils.userAuth(CertificationMenuActivity.this, auth_type, 2)){
			Intent in = new Intent(CertificationMenuActivity.this, TeacherInfoPerfectActivity.class);
			in.putExtra("auth_type", auth_type);
			in.putExtra("toview_status", true);
			startActivity(in);
		}
	}

	/**
	 * Maps offline codes: 00 not certified, 02 failed, -1 in progress, 01 certified; null or any
	 * other code leaves the label as it was.
	 */
	private void showOffCourseStatus(String status) {
		if ("00".equals(status)) {
			offCourseStatusText.setText("未认证");
			offCourseStatusText.setTextColor(getResources().getColor(R.color.text_color_light1));
		} else if ("02".equals(status)) {
			offCourseStatusText.setText("认证失败");
			offCourseStatusText.setTextColor(getResources().getColor(R.color.color_diglog_pay_num));
		} else if ("-1".equals(status)) {
			offCourseStatusText.setText("认证中");
			offCourseStatusText.setTextColor(getResources().getColor(R.color.color_blue));
		} else if ("01".equals(status)) {
			offCourseStatusText.setText("已认证");
			offCourseStatusText.setTextColor(getResources().getColor(R.color.color_square_tag_background));
		}
	}
	
	/**
	 * Taps are ignored for the first second, because both listeners are attached only when the
	 * delayed task runs.
	 */
	private void initViews() {
		offCourseStatusText = (TextView) findViewById(R.id.textview_status_off_course);
		liveStatusText = (TextView) findViewById(R.id.textview_status_live);

		final View offLineView = findViewById(R.id.layout_course_offline);
		final View liveView = findViewById(R.id.layout_live);
		// 延迟一秒再响应点击
		offLineView.postDelayed(new Runnable() {
			@Override
			public void run() {
				offLineView.setOnClickListener(CertificationMenuActivity.this);
				liveView.setOnClickListener(CertificationMenuActivity.this);
			}
		}, 1000);
	}
	
	/**
	 * Live codes differ from the offline ones: 1 or null means not certified, 4 failed, 2 in
	 * progress and 3 certified; other codes leave the label unchanged.
	 */
	private void showLiveStatus(String status){
		if ("1".equals(status) || status == null) {
			liveStatusText.setText("未认证");
			liveStatusText.setTextColor(getResources().getColor(R.color.text_color_light1));
		} else if ("4".equals(status)) {
			liveStatusText.setText("认证失败");
			liveStatusText.setTextColor(getResources().getColor(R.color.color_diglog_pay_num));
		} else if ("2".equals(status)) {
			liveStatusText.setText("认证中");
			liveStatusText.setTextColor(getResources().getColor(R.color.color_blue));
		} else if ("3".equals(status)) {
			liveStatusText.setText("已认证");
			liveStatusText.setTextColor(getResources().getColor(R.color.color_square_tag_background));
		}
	}

	private TeacherDetail teacherDetail;

	/**
	 * Refreshes after returning from a certification screen, which may have changed the cached
	 * status.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showAuthStatus();
	}

	@Override
	protected void onStart() {
		super.onStart();
		showAuthStatus();
	}

	/**
	 * Clears the static callback so it no longer refers to this closed activity.
	 */
	@Override
	protected void onDestroy() {
		mAuthCallBack = null;
		super.onDestroy();
	}

	public static interface AuthCallBack{
		void success();
	}
	
	/**
	 * Does nothing without a cached account or teacher detail, and skips the live label when there
	 * is no live status object.
	 */
	private void showAuthStatus() {
	
		Account account = GlobalCache.getInstance().getAccount();
		if (account != null) {
			teacherDetail = account.getTeacherDetail();
			if(teacherDetail != null){
				showOffCourseStatus(teacherDetail.getStatus());
				if (teacherDetail.getLiveAuthStatus() != null){
					showLiveStatus(teacherDetail.getLiveAuthStatus().getAuth_status());
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(CertificationMenuActivity.this, "renzheng_enter");
		// Without a login, the login screen is opened for result AUTHINFO_LOGIN. If the user is still
		// logged out when it returns, this menu closes.
		if (GlobalCache.getInstance().isLogin()){
			AuthUtils.userAuth(this);
		}else{
			startActivityForResult(new Intent(this, LoginActivity.class), AuthUtils.AUTHINFO_LOGIN);
		}
		// The activity's layout is placed inside the CustomTitle, whose view group becomes the
		// content.
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.activity_certificationtip);
		this.setContentView(titleBar.getMViewGroup());

		initTitle();
		initViews();
		showAuthStatus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of RESULT_OK for request AUTHINFO_REQUESTCODE closes this menu too.
		if(requestCode == AuthUtils.AUTHINFO_REQUESTCODE && resultCode == RESULT_OK) {
			finish();
			return;
		}
		// Here login is re-checked through LoginManager rather than GlobalCache.
		if (requestCode == AuthUtils.AUTHINFO_LOGIN){
			if (LoginManager.getInstance().isLogin()){
				AuthUtils.userAuth(this);
			}else{
				finish();
			}
		} 
	}

	@Override
	public void onClick(View v) {
		// The offline item opens AuthCourseOffelineActivity in view-status mode when the check
		// passes; the live item goes through startAuth.
		switch (v.getId()) {
		case R.id.layout_course_offline:
			MobclickAgent.onEvent(CertificationMenuActivity.this, "renzheng_mianshoukechengrenzheng_click");
			if (AuthUtils.userAuth(this, AuthUtils.SERVICETYPE_COURSEOFFLINE, 2)){
				Intent in = new Intent(this, AuthCourseOffelineActivity.class);
				in.putExtra("toview_status", true);
				startActivity(in);
			}
			break;
		case R.id.layout_live:
			startAuth(AuthUtils.SERVICETYPE_LIVE);
			break;
		default:
			break;
		}
	}
}
