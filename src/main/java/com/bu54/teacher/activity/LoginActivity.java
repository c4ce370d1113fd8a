/*
 * Runs the sign-in screen. A user signs in with an account name and password, or through one of
 * three third-party buttons. Each path goes through the LoginManager singleton: the activity
 * registers a callback, shows a progress dialog, and closes itself when the callback reports
 * success. Saved logins are read from MetaDbManager in onStart to pre-fill the form and fill an
 * account drop-down. Results from the password-reset, registration and third-party screens come
 * back through onActivityResult and onNewIntent.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.bean.LoginInfoBean;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.manager.QQLogin;
import com.bu54.teacher.manager.ThirdPartyLogin;
import com.bu54.teacher.manager.WeiboLogin;
import com.bu54.teacher.util.Constants;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.BuProcessDialog;
import com.bu54.teacher.view.ClearEditText;
import com.bu54.teacher.view.CustomTitle;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	/**
	 * Request code for the password-reset screen; onActivityResult matches it to fill the form
	 * with the new credentials.
	 */
	public static final int RESET_PASSWORD=1001;	
	private ClearEditText accountNameEdit;
	private ClearEditText passwordEdit;
	private TextView forgetPasswordText;
	private Button loginButton;
	private CheckBox savePasswordCheckBox;
	private SharedPreferences mSharedPreferences;
	private BuProcessDialog customProgressDialog = null;
	private int loginType;
	private String intentParams;

	private CustomTitle customTitle;
	private LinearLayout accountLayout;	
	private ImageView arrowButton;
	private LinearLayout userInfoLayout;
	private ImageView seePasswordImage;
	
	private int screenWidth;	
	private int screenHeight;
	/**
	 * True while the account drop-down is hidden; the arrow handler and TextClick flip it on each
	 * open and close.
	 */
	boolean popupClosed = true; 
	/**
	 * Every saved login row, reloaded on each onStart; the drop-down size and its rows both come
	 * from this list.
	 */
	private List<LoginInfoBean> mLoginAllInfo;
	public static final int INTENT_REQUESTCODE_REGISTER=1100;
	
	/**
	 * Save-password flag written to the database on success: 1 when the checkbox is checked,
	 * otherwise 0.
	 */
	private int loginStatus=1;	
	private String user = "";
	private ImageView weixinButton;
	private ImageView weiboButton;
	private ImageView qqButton;
	private PopupWindow popupWindow; 
	private Context context;	
	/**
	 * Callback shared by the three third-party buttons; onDestroy unregisters it. It only closes
	 * the dialog, and on success the screen, and writes no saved-login row.
	 */
	LoginManager.OnLoginCallBack loginCallBack = new LoginManager.OnLoginCallBack(){

		@Override
		public void onLoginFail(String error) {
			dismissProgressDialog();
		}

		@Override
		public void onLoginSuccess(Account account) {
			dismissProgressDialog();
			finish();			
		}

		@Override
		public void onLoginByOther() {

		}

		

		@Override
		public void onLogOutSuccess(String msg) {

		}

		@Override
		public void onLogOutError(String error) {

		}
	};
	
	/**
	 * Every exit, including the one after a successful login, records the same analytics event
	 * before closing.
	 */
	@Override
	public void finish() {
		MobclickAgent.onEvent(this, "dengluyemian_back");
	
		super.finish();
		
	}

	protected void onCreate(Bundle savedInstanceState) {
		
		// Called before super.onCreate so the full-screen setting is in place before the window
		// content is created.
		super.fullScreen();
		super.onCreate(savedInstanceState);	
		MobclickAgent.onEvent(this, "dengluyemian_enter");
		this.customTitle = new CustomTitle(this,
				23);
		this.customTitle.setFillStatusBar();
		this.customTitle.setContentLayout(R.layout.login);

		// The custom title wraps the login layout, so findViewById in initViews resolves inside
		// that combined view tree.
		this.setContentView(this.customTitle.getMViewGroup());
		initViews();
		// initValue sets mSharedPreferences, which onCheckedChanged writes to; onStart's
		// setChecked calls run later, so the preferences exist by then.
		this.initValue();		
		// Read here, before onStart, because onStart uses the value 2 to pre-fill the account from
		// the "login_account" preference.
		loginType = getIntent().getIntExtra("type", 0);		
		if (this.getIntent().hasExtra("params")) {
			intentParams = this.getIntent().getStringExtra("params");
		}
		
		
	}
	private void initViews() {
		context = this;
		accountNameEdit = (ClearEditText) findViewById(R.id.edittext_account_name);
		passwordEdit = (ClearEditText) findViewById(R.id.edittext_account_password);
		accountLayout = (LinearLayout) findViewById(R.id.layout_edit_account);	
		forgetPasswordText = (TextView) findViewById(R.id.textview_forget_password);
		loginButton = (Button) findViewById(R.id.button_login);
		seePasswordImage = (ImageView) findViewById(R.id.see_password);
		seePasswordImage.setOnClickListener(this);		
		
		findViewById(R.id.textview_forget_register).setOnClickListener(this);		
		savePasswordCheckBox = (CheckBox) findViewById(R.id.save_password);
		savePasswordCheckBox.setOnCheckedChangeListener(this);
		loginButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		passwordEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
					// Reads the field itself rather than s. For example, "12345" (5 chars)
					// disables the button and "123456" enables it.
					if(passwordEdit.getText().toString().length()<6) {
						loginButton.setEnabled(false);
						loginButton.setBackgroundResource(R.drawable.button_new_unavailable);
					}else {
						loginButton.setEnabled(true);
						loginButton.setBackgroundResource(R.drawable.selector_button_available);
					}
			}
			
		});
		weixinButton = (ImageView) findViewById(R.id.button_weixin);
		weiboButton = (ImageView) findViewById(R.id.button_weibo);
		qqButton = (ImageView) findViewById(R.id.button_qq);
		
		// The QQ button stays only when the returned string contains "1", and the WeChat button
		// only when it contains "2"; the Weibo button is always shown.
		String isInstall = Util.isInstallQQAndWX();
		if(!isInstall.contains("1")) {
			qqButton.setVisibility(View.GONE);
		}
		if(!isInstall.contains("2")) {
			weixinButton.setVisibility(View.GONE);
		}	
		
		weixinButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		
		accountNameEdit.setmLeftNomalDrawable(getResources().getDrawable(R.drawable.login_icon_mobile_unfous));
		accountNameEdit.setmLeftPressDrawable(getResources().getDrawable(R.drawable.login_icon_mobile_fous));
		passwordEdit.setmLeftNomalDrawable(getResources().getDrawable(R.drawable.login_icon_password_unfous));
		passwordEdit.setmLeftPressDrawable(getResources().getDrawable(R.drawable.login_icon_password_fous));
	}

	
	private void handleAuthResponse(Intent intent) {
		// Rebuilds the WeChat auth response from the intent extras and logs its fields; nothing
		// else acts on the result here.
		SendAuth.Resp res = new SendAuth.Resp(intent.getExtras());
		Log.d("fbb", "res.errCode:"+res.errCode+"|res.errStr:"+res.errStr+"|res.openId:"+res.openId+"|res.state:"+res.state+"|res.transaction:"+res.transaction+"|res.url:"+res.url);
		int errCode = res.errCode;
	}
	
	
	private void loginWithAccount(final String pwd, final String accountName){

		// One-shot callback: both the fail and success branches remove it from LoginManager, so it
		// never handles a later login.
		LoginManager.OnLoginCallBack callback = new LoginManager.OnLoginCallBack(){

			@Override
			public void onLoginFail(String error) {
				LoginManager.getInstance().removeLoginCallBack(this);
				dismissProgressDialog();
			}

			@Override
			public void onLoginSuccess(Account account) {
				loginStatus = savePasswordCheckBox.isChecked() ? 1 : 0;
				// The database writes depend on the row count: with no row a new one is inserted,
				// with exactly one it is updated, and with two or more nothing is written.
				List<LoginInfoBean> loginInfoBean = MetaDbManager.getInstance().GetLoginInfo(accountName);
				if(loginInfoBean.size() == 0) {
					LoginInfoBean logBean = new LoginInfoBean ();
					logBean.setUserName(accountName);
					// The password is stored only when saving is enabled; otherwise an empty
					// string replaces any earlier stored password.
					logBean.setPassword(loginStatus == 1 ? pwd : "");
					logBean.setStatue(loginStatus);
					loginInfoBean.add(logBean);
					MetaDbManager.getInstance().insertLoginInfo(loginInfoBean);
				} else	if(loginInfoBean.size() == 1) {
					loginInfoBean.get(0).setStatue(loginStatus);
					loginInfoBean.get(0).setPassword(loginStatus == 1 ? pwd : "");
					MetaDbManager.getInstance().UpdateLoginInfo(loginInfoBean);
				}
				LoginManager.getInstance().removeLoginCallBack(this);
				dismissProgressDialog();
				finish();
			}

			@Override
			public void onLoginByOther() {

			}

			

			@Override
			public void onLogOutSuccess(String msg) {

			}

			@Override
			public void onLogOutError(String error) {

			}
		};
		// The request starts before the dialog is shown and before the callback is registered.
		LoginManager.getInstance().login(accountName,pwd);
		showProgressDialog();
		LoginManager.getInstance().addLoginCallBack(callback);
		
	}

	/**
	 * The popup is created once and then reused, so later calls only dismiss it; the caller
	 * reshows it with showAsDropDown.
	 */
	private void dismissOrCreatePopup() {
		if(popupWindow != null) {
			popupWindow.dismiss();
		} else {
			createPopupWindow();
		}
	}

	private void createPopupWindow() {
		View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window, null);
		userInfoLayout = (LinearLayout) popupView.findViewById(R.id.linear_userInfo);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Height is one account-row height per saved login, e.g. 3 logins × 120 px gives 360 px;
		// mLoginAllInfo must already be loaded by onStart.
		popupWindow = new PopupWindow(popupView, accountLayout.getWidth(), mLoginAllInfo.size() * accountLayout.getHeight());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			this.finish();
			break;
		case R.id.button_login:
			MobclickAgent.onEvent(this, "dengluyemian_denglu_click");
			// Util.quickClick gates each guarded button so a rapid repeat tap is ignored.
			if(Util.quickClick()) {
				return;
			}	
			String password = passwordEdit.getText().toString().trim();
			String accountName = accountNameEdit.getText().toString().trim();
			// The trimmed account name is stored as "loginUser" before validation, so onStart
			// pre-selects it even after a rejected attempt.
			UtilSharedPreference.saveString(this,"loginUser", accountName);
			if(!validateInput(accountName,password)){
				return;
			}
			// The flag is set true just before the check, so this path always clears it and calls
			// loginWithAccount.
			reLogin = true;
			if(reLogin){
				reLogin = false;
				loginWithAccount(password,accountName);
			}else{
				Toast.makeText(context, "登录中,请稍后!", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.button_weixin:
			MobclickAgent.onEvent(this, "dengluyemian_weixin_click");
			if(Util.quickClick()) {
				return;
			}	
			showProgressDialog(false,true);	
			// The number passed picks the provider by button: 1 for WeChat, 3 for Weibo, 2 for QQ.
			LoginManager.getInstance().thirdPartyLogin(1, this);
			// The remove call always comes before the add, so the manager is first asked to drop
			// any earlier registration of this listener.
			LoginManager.getInstance().removeLoginCallBack(loginCallBack);
			LoginManager.getInstance().addLoginCallBack(loginCallBack);
			break;
		case R.id.button_weibo:
			MobclickAgent.onEvent(this, "dengluyemian_weibo_click");
			
			if(Util.quickClick()) {
				return;
			}	
			showProgressDialog(false,true);	
			LoginManager.getInstance().thirdPartyLogin(3, this);
			LoginManager.getInstance().removeLoginCallBack(loginCallBack);
			LoginManager.getInstance().addLoginCallBack(loginCallBack);
			break;
		case R.id.button_qq:
			MobclickAgent.onEvent(this, "dengluyemian_qq_click");
			
			if(Util.quickClick()) {
				return;
			}	
			showProgressDialog(false,true);	
			LoginManager.getInstance().thirdPartyLogin(2, this);
			LoginManager.getInstance().removeLoginCallBack(loginCallBack);
			LoginManager.getInstance().addLoginCallBack(loginCallBack);
			break;
			
		case R.id.textview_forget_password:
			MobclickAgent.onEvent(this, "dengluyemian_wangjimima_click");
			
			// The typed account is passed as "phoneNumber" so the reset screen can start with it.
			Intent intent = new Intent(context, FindPasswordActivity.class);
			intent.putExtra("phoneNumber", accountNameEdit.getText().toString().trim());
			startActivityForResult(intent,RESET_PASSWORD);
			break;
		case R.id.textview_forget_register:
			MobclickAgent.onEvent(this, "dengluyemian_zhuce_click");

			if(Util.quickClick()) {
				return;
			}	
			intent = new Intent(this,RegisterStuStep1Activity.class);
			// Registration gets the "params" extra only if this screen received a non-empty one.
			if (!TextUtils.isEmpty(intentParams)) {
				intent.putExtra("params", intentParams);
			}
			startActivityForResult(intent, INTENT_REQUESTCODE_REGISTER);
			break;
		case R.id.arrow_button:
			if(popupClosed) {
				dismissOrCreatePopup();
				// The popup is shown before its rows are rebuilt; on later opens it was just
				// dismissed by dismissOrCreatePopup and is shown again here.
				popupWindow.showAsDropDown(accountLayout);
				userInfoLayout.removeAllViews();
				if(mLoginAllInfo.size() != 0) {
					for(int i=0; i<mLoginAllInfo.size(); i++) {
						TextView userInfoText = new TextView(context);
						userInfoText.setGravity(Gravity.CENTER_VERTICAL);
						LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(accountLayout.getWidth(),accountLayout.getHeight(),1);
						textParams.gravity = Gravity.LEFT;
						userInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_3));
						userInfoText.setTextColor(getResources().getColor(R.color.text_color_light));
						userInfoText.setLayoutParams(textParams);
						userInfoText.setText(mLoginAllInfo.get(i).getUserName());
						// The account name is stored as the tag because TextClick reads the tag,
						// not the text, to find the chosen login.
						userInfoText.setTag(userInfoText.getText().toString());
						userInfoText.setOnClickListener(new TextClick(userInfoText.getTag().toString()));
						userInfoText.setBackgroundResource(R.drawable.down_click_bg);
						// Each name row is followed by a 1 px full-width divider.
						LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
						TextView lineText = new TextView(context);
						lineText.setBackgroundColor(Color.parseColor("#eaeaeaea"));
						lineText.setLayoutParams(lineParams);
						userInfoLayout.addView(userInfoText);
						userInfoLayout.addView(lineText);
					}
				}			
				arrowButton.setImageResource(R.drawable.icon_login_arrow_up);
				popupClosed = false;
			} else {
				arrowButton.setImageResource(R.drawable.icon_login_arrow);
				dismissOrCreatePopup();
				popupClosed = true;
			}
			break;
		case R.id.see_password:
			// passwordHidden starts true, so the first tap reveals the password and the next tap
			// masks it again.
			if(passwordHidden) {
				passwordHidden = false;
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				seePasswordImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.see_password));
			} else {
				passwordHidden = true;
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				seePasswordImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.close_password));
			}
			// Moves the caret back to the end of the text after the transformation change.
			passwordEdit.setSelection(passwordEdit.getText().length());
			break;
		}
	}
	
	/**
	 * Handles a tap on one drop-down row: it fills the account field from the row's tag and sets
	 * the save checkbox from that login's stored status.
	 */
	public class TextClick implements View.OnClickListener {
		String name;
		public TextClick(String name) {
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			accountNameEdit.setText(v.getTag().toString());
			popupClosed = true;
			if(mLoginAllInfo != null) {
				for(int i=0;i<mLoginAllInfo.size();i++) {
					if(mLoginAllInfo.get(i).getUserName().equals(v.getTag().toString())) {
						accountNameEdit.setText(mLoginAllInfo.get(i).getUserName());
						// A status of 1 only checks the box; the password field is cleared only
						// when the login was not saved with its password.
						if(1 == mLoginAllInfo.get(i).getStatue()) {
							savePasswordCheckBox.setChecked(true);
						} else {
							passwordEdit.setText("");
							savePasswordCheckBox.setChecked(false);
						}
					}
				}
			}
			arrowButton.setImageResource(R.drawable.icon_login_arrow);
			// The popup exists whenever a row can be tapped, so this call always dismisses it.
			dismissOrCreatePopup();			
		}
	}

	private boolean reLogin ;
	protected void onStart() {
		super.onStart();
		
		// An existing session finishes the screen at once, but the rest of onStart still runs
		// before it closes.
		if(GlobalCache.getInstance().isLogin()){
			finish();
		}
		mLoginAllInfo = MetaDbManager.getInstance().GetLoginAllInfo();
		
		arrowButton = (ImageView) findViewById(R.id.arrow_button);
		if(mLoginAllInfo != null && mLoginAllInfo.size() > 0) {
			String stringValue = UtilSharedPreference.getStringValue(this, "loginUser");
			for(int i=0; i<mLoginAllInfo.size(); i++) {
				// Only the row whose name equals the stored "loginUser" fills the form; an empty
				// preference matches nothing.
				if(!TextUtils.isEmpty(stringValue) && mLoginAllInfo.get(i).getUserName().equals(stringValue)) {
					accountNameEdit.setText(mLoginAllInfo.get(i).getUserName());
					if(1 == mLoginAllInfo.get(i).getStatue()) {
						savePasswordCheckBox.setChecked(true);
					} else {
						passwordEdit.setText("");
						savePasswordCheckBox.setChecked(false);
					}
				} 
			}
			// The arrow appears only with two or more saved logins, because a single login is
			// already in the field.
			if(mLoginAllInfo.size() > 1) {
				arrowButton.setOnClickListener(this);
				arrowButton.setVisibility(View.VISIBLE);
			} else {
				arrowButton.setVisibility(View.GONE);
			}
		} else {
			arrowButton.setVisibility(View.GONE);
		}

		
		if(loginType==2){
			String loginAccount = UtilSharedPreference.getStringValue(this, "login_account");
			accountNameEdit.setText(loginAccount);
			passwordEdit.setText("");
			
		}
		// setText above triggers the TextWatcher, but this check also covers the case where no
		// text was set, so the button state always matches the field.
		if(passwordEdit.getText().toString().length()<6) {
			loginButton.setEnabled(false);
			loginButton.setBackgroundResource(R.drawable.button_new_unavailable);
		}else {
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.selector_button_available);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the shared third-party callback so LoginManager holds no listener for a
		// destroyed screen.
		LoginManager.getInstance().removeLoginCallBack(loginCallBack);
		dismissProgressDialog();
		super.onDestroy();
	}
	
	public void initValue() {
		this.mSharedPreferences = getSharedPreferences(
				Constants.PREFRENCE_NAME_MAIN, Context.MODE_PRIVATE);
		// Both title bars route to onClick; the left one matches ab_standard_leftlay and closes
		// the screen.
		this.customTitle.setTitleText("登录");
		this.customTitle.getrightlay().setOnClickListener(this);
		this.customTitle.getleftlay().setOnClickListener(this);
		// Records "login" under the "register" preference key each time this screen is created.
		String value  = "login";
		UtilSharedPreference.saveString(this,"register", value);
	}
	
	boolean passwordHidden = true;
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if(isChecked){
			// Saves the checkbox state with commit, which writes it before returning.
			mSharedPreferences.edit().putBoolean(
					Constants.PREFRENCE_NAME_SAVE_PASSWORD, true).commit();
		}else{
			mSharedPreferences.edit().putBoolean(
					Constants.PREFRENCE_NAME_SAVE_PASSWORD, false).commit();
		}
	}
	
	/**
	 * Hides the soft keyboard on touches that no child view took, using the focused view's token
	 * or the content root's when nothing has focus. Returning false leaves the event unconsumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow((getCurrentFocus() != null ? getCurrentFocus()
				: findViewById(android.R.id.content)).getWindowToken(), 0);

		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	private boolean validateInput(String accountName,String password) {
		// The account is checked first, so with both fields empty only the account-name toast
		// appears.
		if (accountName == null || "".equals(accountName.trim())) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (password == null || "".equals(password.trim())) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleAuthResponse(intent);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("bbb", "requestCode:"+requestCode+" | resultCode:"+resultCode);
		// This check is a separate if, so the QQ request code reaches QQLogin even before the
		// else-if chain below is tested.
		if (requestCode == 11101) {  
				QQLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        }  
		if (requestCode == 32973) {  
			WeiboLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    	}else if(requestCode==1000){
			// Forwards this request code's result to whichever third-party login LoginManager has
			// current, if any.
			ThirdPartyLogin login = LoginManager.getInstance().getCurrentThirdPartyLogin();
			if (login!=null) {
				login.onBindActivityResult(requestCode, resultCode, data);
			}
		}else if(requestCode==INTENT_REQUESTCODE_REGISTER&& resultCode==RESULT_OK){
			finish();
		}else if(requestCode==RESET_PASSWORD&&resultCode==RESULT_OK){
			// The reset screen returns the new password under the "resetPasswrod" key; the form is
			// filled only when it is present.
			if(data != null && data.getStringExtra("resetPasswrod") != null) {
				passwordEdit.setText(data.getStringExtra("resetPasswrod"));
				accountNameEdit.setText(data.getStringExtra("phoneNumber"));
				passwordEdit.requestFocus();
				passwordEdit.setSelection(data.getStringExtra("resetPasswrod").length());
				// Clears "loginUser" so the next onStart does not overwrite the account just
				// filled from the reset result.
				UtilSharedPreference.saveString(this, "loginUser", "");
			}
		}
	}

}
