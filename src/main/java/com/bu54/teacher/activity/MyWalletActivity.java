/*
 * Shows the wallet's balances and drives the withdrawal flow from the right title button. onStart
 * reloads account info on every start and fills the amount fields. A tap on 提现 either shows the
 * set-password prompt or posts a withdraw request. A successful withdraw request fetches the card
 * list, which handleCardList routes to the withdraw, add-card or set-password screen. The
 * withdrawEnabled flag is shared by these dialogs and callbacks to block repeated taps. A result
 * for request 1001 stores the new pay password on accountInfo.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CardListPayResponse;
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.vo.WithdrawPayRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

	private CustomTitle titleBar;
	private TextView amountText, freezeAmountText, xuedouAmountText;
	/**
	 * Null until the first account-info request succeeds; each onStart replaces it. While it is
	 * null, withdraw taps are ignored and the card screen opens without account extras.
	 */
	private UserAccountInfoResponse accountInfo;
	/**
	 * Guards against repeated taps on 提现. It is cleared when an attempt starts. It is set again when
	 * the set-password prompt closes, by a failed withdraw request, and when the card-list request
	 * finishes.
	 */
	private boolean withdrawEnabled = true;

	/**
	 * Builds one styled TextView for the instruction dialog. Line spacing adds edge_distance_short
	 * pixels with a multiplier of 1.0.
	 */
	private TextView createTipText(String line1) {
		TextView tv1 = new TextView(this);
		tv1.setTextColor(getResources().getColor(R.color.text_color_black));
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.textsize_normal));
		tv1.setLineSpacing(
				getResources().getDimensionPixelSize(
						R.dimen.edge_distance_short), 1.0f);
		tv1.setText(line1);
		return tv1;

	}

	private void initTitleBar() {
		titleBar.setTitleText("我的收入");

		titleBar.setRightText("提现");

		// Both sides of the title bar are dispatched by view id in onClick.
		titleBar.getrightlay().setOnClickListener(this);
		titleBar.getleftlay().setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entry analytics event, paired with wodeqianbao_back in finish.
		MobclickAgent.onEvent(this, "wodeqianbao_enter");
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.activity_mywallet);
		setContentView(titleBar.getMViewGroup());
		initTitleBar();
		initViews();
	}

	/**
	 * With at least one card, opens the withdraw screen with the cards and account info. With a
	 * null or empty list, it opens add-card (type 5) if a pay password exists, or otherwise the
	 * set-password screen (type 4) for result 1001. If accountInfo is null and there are no cards,
	 * nothing opens.
	 */
	private void handleCardList(List<CardListPayResponse> cardList) {
		if (!Util.isNullOrEmpty(cardList)) {
			Intent i = new Intent(this, WithdrawMoneyActivity.class);
			// These casts throw ClassCastException if the runtime objects are not Serializable.
			i.putExtra("cardList", (Serializable) cardList);
			i.putExtra("userAccountInfo", (Serializable) accountInfo);
			startActivity(i);
		} else {
			if (accountInfo != null) {
				if (!TextUtils.isEmpty(accountInfo.getPay_pwd())) {
					Intent intent = new Intent(this, AddCardActivity.class);
					intent.putExtra("mUserAccountInfoResponse",
							(Serializable) accountInfo);
					intent.putExtra("type", 5);
					startActivity(intent);
				} else {

					Intent intent = new Intent(this, SettingPayWDActivity.class);
					intent.putExtra("mUserAccountInfoResponse",
							(Serializable) accountInfo);
					intent.putExtra("type", 4);
					startActivityForResult(intent, 1001);
				}

			}
		}
	}

	private void initViews() {

		amountText = (TextView) findViewById(R.id.textview_amount);
		freezeAmountText = (TextView) findViewById(R.id.textview_amount_freeze);
		xuedouAmountText = (TextView) findViewById(R.id.textview_amount_xuedou);

		findViewById(R.id.textview_zhexian).setOnClickListener(this);
		findViewById(R.id.button_mycard).setOnClickListener(this);
		findViewById(R.id.button_mydetail).setOnClickListener(this);
		// Resets the "weixin" preference to false each time the screen is created.
		UtilSharedPreference.saveBoolean(this, "weixin", false);
		freezeAmountText.setOnClickListener(this);
	}

	private void showErrorDialog(String msg) {
		com.bu54.teacher.view.CustomDialog.Builder builder = new com.bu54.teacher.view.CustomDialog.Builder(
				this);
		builder.setMessage(msg);
		builder.setPositiveButton("我知道了",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
							dialog.cancel();
						}
					}
				});
		// A dialog shown on a finishing activity can fail with a bad window token, so it is
		// skipped.
		if (!MyWalletActivity.this.isFinishing()) {
			builder.create().show();
		}
	}

	private void showNoPasswordDialog() {
		com.bu54.teacher.view.CustomDialog.Builder builder = new com.bu54.teacher.view.CustomDialog.Builder(
				this);

		builder.setMessage(getResources().getString(R.string.noPWDNotice));
		builder.setPositiveButton(getResources().getString(R.string.openNow),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// When third-party binding succeeds, the set-password screen opens for
						// request 1001 without any account extras.
						BaseRequestCallback thirdbindcallback = new BaseRequestCallback() {

							@Override
							public void onSuccess(int requestId, Object result) {

								Intent intent = new Intent(
										MyWalletActivity.this,
										SettingPayWDActivity.class);
								MyWalletActivity.this.startActivityForResult(
										intent, 1001);
							}
						};
						AuthUtils.thirdBind(MyWalletActivity.this,
								thirdbindcallback);

						// Re-enables withdrawing at once, without waiting for the binding result.
						withdrawEnabled = true;

						if (dialog != null) {
							dialog.dismiss();
							dialog.cancel();
						}
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.openLater),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (dialog != null) {
							dialog.dismiss();
							dialog.cancel();
						}
					}
				});
		CustomDialog noPwdDialog = builder.create();
		// Any dismissal, including 稍后 or a back press, re-enables the withdraw button.
		noPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				withdrawEnabled = true;
			}
		});
		if (!MyWalletActivity.this.isFinishing()) {
			noPwdDialog.show();
		}
	}

	private void showInstructionDialog() {
		com.bu54.teacher.view.CustomDialog.Builder builder = new com.bu54.teacher.view.CustomDialog.Builder(
				this);

		builder.setShowXX(true);
		builder.setTitle("说明");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int edge = this.getResources().getDimensionPixelSize(
				R.dimen.edge_distance_long);
		layout.setPadding(edge, edge, edge, edge);
		layout.setBackgroundColor(getResources().getColor(R.color.transparent));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView tv1 = createTipText("学生已确认课时，课时费已到达您的账户，为保证您和学生的利益，该费用需冻结30天，到期后系统自动解冻。");
		tv1.setLayoutParams(params);
		layout.addView(tv1);
		builder.setContentView(layout);
		CustomDialog dialog = builder.create();
		if (!this.isFinishing()) {
			dialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Storing the new password on accountInfo makes the next 提现 tap call requestWithdraw
		// instead of showing the prompt again.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			if (data != null && data.hasExtra("pay_passwd")) {
				String pwd = data.getStringExtra("pay_passwd");
				if (!TextUtils.isEmpty(pwd)) {
					accountInfo.setPay_pwd(pwd);
				}
			}
		} else if (requestCode == 10001) {
			if (resultCode == RESULT_OK) {

				Intent intent = new Intent(this, SettingPayWDActivity.class);
				startActivityForResult(intent, 1001);

			}
		}
	}

	private void loadAccountInfo() {
		Account account = GlobalCache.getInstance().getAccount();
		// With no account or a user id of 0, the request and the progress dialog are both skipped.
		if (account == null || account.getUserId() == 0L) {
			return;
		}
		showProgressDialog();
		UserInfoRequest userInfoRequest = new UserInfoRequest();
		userInfoRequest.setUserId("" + account.getUserId());
		ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
		zJsonRequest.setData(userInfoRequest);
		HttpUtils_2.httpPost(this, "api/user/pay/newaccountInfo/",
				zJsonRequest, new BaseRequestCallback() {

					@Override
					public void onSuccess(int type, Object result) {

						// A missing or unexpected result keeps the previous accountInfo and leaves
						// the displayed amounts unchanged.
						if (result == null
								|| !(result instanceof UserAccountInfoResponse)) {
							return;
						}
						accountInfo = (UserAccountInfoResponse) result;
						if (accountInfo != null) {
							updateAmounts();
						}
					}

					@Override
					public void onFinshed(int type, Object result) {
						super.onFinshed(type, result);
						dismissProgressDialog();
					}

				});
	}

	private void updateAmounts() {
		if (accountInfo == null) {
			return;
		}
		// An empty field leaves that view's previous text. The frozen amount is shown as, for
		// example, 冻结12.5元.
		if (!TextUtils.isEmpty(accountInfo.getAmount())) {
			amountText.setText(accountInfo.getAmount());
		}
		if (!TextUtils.isEmpty(accountInfo.getPreamount())) {
			freezeAmountText
					.setText("冻结" + accountInfo.getPreamount() + "元");
		}
		if (!TextUtils.isEmpty(accountInfo.getXuedou_amount())) {
			xuedouAmountText.setText(accountInfo.getXuedou_amount());
		}
	}

	/**
	 * Posts the withdraw request. Success continues to loadCardList. An error re-enables the
	 * button and shows the server message in a dialog.
	 */
	private void requestWithdraw() {
		Account account = GlobalCache.getInstance().getAccount();
		if (account == null || account.getUserId() == 0L) {
			return;
		}
		showProgressDialog();
		WithdrawPayRequest request = new WithdrawPayRequest();
		request.setUserId("" + account.getUserId());
		ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
		zJsonRequest.setData(request);
		HttpUtils_2.httpPost(this, "api/user/pay/withdrawPay/into",
				zJsonRequest, new BaseRequestCallback() {

					@Override
					public void onSuccess(int type, Object result) {
						loadCardList();

					}

					@Override
					public void onFinshed(int type, Object result) {
						super.onFinshed(type, result);

						dismissProgressDialog();
					}

					@Override
					public void onError(int type, String result) {
						withdrawEnabled = true;
						showErrorDialog(result);
					}

				});

	}

	private void loadCardList() {
		Account account = GlobalCache.getInstance().getAccount();
		if (account == null || account.getUserId() == 0L) {
			return;
		}
		showProgressDialog();
		UserInfoRequest userInfoRequest = new UserInfoRequest();
		userInfoRequest.setUserId("" + account.getUserId());
		ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
		zJsonRequest.setData(userInfoRequest);
		HttpUtils_2.httpPost(this, "api/user/pay/cardListPay/", zJsonRequest,
				new BaseRequestCallback() {

					@Override
					public void onSuccess(int type, Object result) {
						List<CardListPayResponse> cardList = null;
						// Anything other than a List becomes null, which handleCardList treats the
						// same as having no cards.
						if (result != null && result instanceof List) {
							cardList = (List<CardListPayResponse>) result;
						}

						handleCardList(cardList);

					}

					@Override
					public void onFinshed(int type, Object result) {
						super.onFinshed(type, result);

						dismissProgressDialog();
						// The withdraw button is enabled again here, after the card list has been
						// routed.
						withdrawEnabled = true;
					}

					@Override
					public void onError(int type, String result) {
						super.onError(type, result);

					}

				});

	}

	@Override
	public void finish() {
		MobclickAgent.onEvent(this, "wodeqianbao_back");
		super.finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			finish();
			break;
		case R.id.ab_standard_rightlay:
			MobclickAgent.onEvent(this, "wodeqianbao_tixian_click");
			// Before account info has loaded, a tap does nothing and leaves withdrawEnabled
			// unchanged.
			if (accountInfo != null) {
				if (!withdrawEnabled) {
					return;
				}
				// The flag is cleared before branching, so a second tap is ignored while the
				// prompt or the request is pending.
				withdrawEnabled = false;
				if (TextUtils.isEmpty(accountInfo.getPay_pwd())) {
					showNoPasswordDialog();
				} else {
					requestWithdraw();

				}
			}
			break;
		case R.id.textview_zhexian:
			intent = new Intent(this, XuedouZhexianActivity.class);
			startActivity(intent);
			break;
		case R.id.textview_amount_freeze:
			showInstructionDialog();
			break;
		case R.id.button_mycard:
			intent = new Intent(this, MyBankCardActivity.class);
			// The account extra is added only once account info has been loaded.
			if (accountInfo != null) {
				intent.putExtra("mUserAccountInfoResponse",
						(Serializable) accountInfo);
			}
			startActivity(intent);
			break;
		case R.id.button_mydetail:
			MobclickAgent.onEvent(this, "wodeqianbao_shouzhimingxi_click");
			intent = new Intent(this, PaymentIncomeDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// The "weixin" preference is read and reset to false. Because account info is reloaded on
		// every start, amounts refresh after returning from the withdraw or password screens.
		boolean hasPassedVerify = UtilSharedPreference.getBooleanValue(this,
				"weixin");
		if (hasPassedVerify) {
			UtilSharedPreference.saveBoolean(this, "weixin", false);
		}
		loadAccountInfo();
	}

}
