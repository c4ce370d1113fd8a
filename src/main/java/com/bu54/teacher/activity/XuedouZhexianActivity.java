/*
 * Converts the user's xuedou balance to money. onCreate fetches account info from the server and
 * shows the xuedou balance, and the amount button copies that whole balance into the input. The ok
 * button accepts only a non-empty, all-digit amount of at least 100. It posts that amount to the
 * conversion endpoint, and the screen closes on success.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.vo.XuedouAccountVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomTitle;

public class XuedouZhexianActivity extends BaseActivity implements
		View.OnClickListener {

	private CustomTitle titleBar;
	
	private EditText amountEdit;
	private TextView amountTextView;
	private View amountButton;
	private View okButton;
	/**
	 * Set by requestAccountInfo once the server answers. Until then it is null, and the
	 * fill-amount button does nothing.
	 */
	private UserAccountInfoResponse accountInfo;
	

	private void initViews() {
		amountEdit=(EditText)findViewById(R.id.edittext_tixian_amount);
		amountTextView=(TextView)findViewById(R.id.textview_amount);
		amountButton=findViewById(R.id.button_amount);
		okButton=findViewById(R.id.button_ok);
		amountButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleBar.setTitleText("折现");
		titleBar.getleftlay().setOnClickListener(this);
	}

	private void requestAccountInfo() {
		showProgressDialog();
		UserInfoRequest wvo = new UserInfoRequest();
		wvo.setUserId("" + GlobalCache.getInstance().getAccount().getUserId());
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(wvo);
		HttpUtils_2.httpPost(this, "api/user/pay/accountInfo/", request,
				new BaseRequestCallback() {


					@Override
					public void onError(int responseCode, String msg) {
						super.onError(responseCode, msg);
					}
					@Override
					public void onFinshed(int what, Object response) {
						super.onFinshed(what, response);
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int code, Object response) {
						// The response is kept so the amount button can reuse getXuedou_amount.
						accountInfo = (UserAccountInfoResponse) response;
						if(accountInfo!=null){
							amountTextView.setText(accountInfo.getXuedou_amount());
						}
					}
				});
	}


	private void submitWithdraw() {
		showProgressDialog();
		XuedouAccountVO xuedouAccountVO = new XuedouAccountVO();
		xuedouAccountVO.setUser_id("" + GlobalCache.getInstance().getAccount().getUserId());
		// The raw input text is sent as the amount; onClick validates it before calling this.
		xuedouAccountVO.setAmount(amountEdit.getText().toString());
		ZJsonRequest httpRequest = ZJsonRequest
				.getDefault();
		httpRequest.setData(xuedouAccountVO);
		HttpUtils_2.httpPost(this,
				"/xuedou/tomoney",
				httpRequest,
				new BaseRequestCallback() {

					@Override
					public void onError(int responseCode,
										String msg) {
						super.onError(responseCode, msg);
					}

					@Override
					public void onFinshed(int what,
										  Object response) {
						super.onFinshed(what, response);
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int code,
										  Object response) {
						// On success the screen closes at once; no refreshed balance is shown.
						Toast.makeText(XuedouZhexianActivity.this,"折现成功",Toast.LENGTH_SHORT).show();
						finish();
					}
				});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.button_ok:
			// isDigitsOnly rejects signs, decimal points and spaces, so "12.5" and "-3" fail.
			// Among digit strings, "99" is refused and "100" passes.
			if(TextUtils.isEmpty(amountEdit.getText())){
				Toast.makeText(this,"请输入学豆数量",Toast.LENGTH_SHORT).show();
			}else if(!TextUtils.isDigitsOnly(amountEdit.getText())){
				Toast.makeText(this,"请输入正确的学豆数量",Toast.LENGTH_SHORT).show();
			}else{
				try {
					if(Long.parseLong(amountEdit.getText().toString())<=99){
						Toast.makeText(this,"折现学豆不可低于100",Toast.LENGTH_SHORT).show();
						return;
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				submitWithdraw();
			}
			break;
		case R.id.ab_standard_rightlay:
			Intent intent=new Intent(XuedouZhexianActivity.this,XuedouZhexianActivity.class);
			break;
		case R.id.button_amount:
			if(accountInfo!=null){
				amountEdit.setText(accountInfo.getXuedou_amount());
				// Places the cursor after the copied balance.
				amountEdit.setSelection(accountInfo.getXuedou_amount().length());
			}
			break;
		case R.id.ab_standard_leftlay:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.activity_xuedou_zhexian);
		setContentView(titleBar.getMViewGroup());
		initTitleBar();
		initViews();
		requestAccountInfo();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
