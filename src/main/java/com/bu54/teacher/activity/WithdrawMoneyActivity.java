/*
 * Lets the teacher withdraw account balance to a bank card. onCreate reads the card list and
 * account info from the intent and loads the minimum withdrawal from local settings. Only then
 * does it build the views, whose hint, confirm checks and notice depend on that minimum and on the
 * balance minus the pending amount. A valid amount opens a pay-password dialog, and the hashed
 * password is verified on the server. Only a passing check submits the withdrawal, after which the
 * result screen opens and this one closes.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CardListPayResponse;
import com.bu54.teacher.net.vo.ItemVO;
import com.bu54.teacher.net.vo.MdrStatusResponse;
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.net.vo.VerifypayPwdRequest;
import com.bu54.teacher.net.vo.WithdrawPayRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.GlobalUtils;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 提现
 * 
 */
public class WithdrawMoneyActivity extends BaseActivity {

	Account account;
	ArrayList<CardListPayResponse> cardList = null;
	UserAccountInfoResponse accountInfo = null;
	CardListPayResponse selectedCard = null;
	private int selectedPosition = 0;
	private RelativeLayout bankLayout;
	private TextView cardTypeView;
	private EditText amountEdit;
	private TextView confirmButton;
	private CustomTitle titleBar;

	/**
	 * Minimum set by loadMinWithdraw. It stays 0 when no parsable setting exists, and then the
	 * notice drops its minimum sentence.
	 */
	private int minWithdraw;

	private void initViews() {
		bankLayout = (RelativeLayout) findViewById(R.id.withDrawSelectBankLayout);
		bankLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WithdrawMoneyActivity.this,
						SelectBankCardActivity.class);
				intent.putExtra("cardList", cardList);
				intent.putExtra("position", selectedPosition);
				// Request code 1; onActivityResult branches on the result code only.
				startActivityForResult(intent, 1);
			}
		});
		cardTypeView = (TextView) findViewById(R.id.withDrawCardType);
		if (cardList != null) {
			selectedPosition = 0;
			selectedCard = cardList.get(selectedPosition);
			selectedCard.setSelected(true);
			// The label is the bank name, the last four digits of the card number and the last
			// character of getCname(); a number "6222000012345678" shows the tail "5678".
			cardTypeView.setText(selectedCard.getCard_name() + " 尾号" + selectedCard.getCard_num().substring(selectedCard.getCard_num().length() - 4)
					+ " *" + selectedCard.getCname().substring(selectedCard.getCname().length() - 1));
		}

		amountEdit = (EditText) findViewById(R.id.withDrawAmount);
		DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		final String balance;
		if (accountInfo.getAmount() == null) {
			balance = "0";
		} else {
			// The withdrawable balance is amount minus preamount, formatted to at most two
			// decimals with US symbols so parseDouble can read it back. For example, "100.5" and
			// "20" give "80.5". A null amount gives "0".
			balance = df.format(Double.parseDouble(accountInfo.getAmount()) - Double.parseDouble(accountInfo.getPreamount()));
		}
		final double remain = Double.parseDouble(balance);
		String hint = balance;
		// A negative balance is shown as 0 in the hint, but remain keeps the negative value, so
		// the confirm button still blocks it.
		if (remain < 0) {
			hint = "0";
		}
		// Below the minimum, the hint only reports the balance and the confirm button does
		// nothing; with a minimum of 100 and remain 80.5, the hint shows the balance 80.5.
		amountEdit.setHint((remain<minWithdraw?"余额":"本次可提现") + hint + "元");

		confirmButton = (TextView) findViewById(R.id.withDrawConfirmButton);
		final String available = hint;
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order and stop at the first failure: balance under the minimum
				// (silently), then unparsable or non-positive input, input under the minimum,
				// input over the balance, and no card. With a minimum of 100 and a balance of 500,
				// "50" reports the minimum and "600" reports 500 available.
				if(remain<minWithdraw){
					return;
				}

				double inputAmount;
				try {
					inputAmount = Double.parseDouble(amountEdit.getText().toString().trim());
				} catch (Exception e) {
					ToastUtils.show("请输入正确的金额");
					return;
				}
				if (inputAmount <= 0) {
					ToastUtils.show("请输入正确的金额");
					return;
				}
				if (inputAmount < minWithdraw) {
					ToastUtils.show("最低提现金额为" + minWithdraw + "元");
					return;
				}
				if (inputAmount > remain) {
					ToastUtils.show("当前可提现金额只有:" + available + "元");
					return;
				}
				if (selectedCard == null) {
					ToastUtils.show("请选择银行卡");
					return;
				}
				amountEdit.setError(null);
				showPayPasswordDialog();
			}
		});

		TextView infoView = (TextView) findViewById(R.id.withdraw_info);
		String info = minWithdraw>0?"最低提现金额为"+minWithdraw+"元，":"";
		infoView.setText("注:" + info + "每7天可申请提现一次，次日到账(遇节假日顺延)，严令禁止信用卡套现行为，一经发现扣1%手续费");
	}

	/**
	 * 提现请求验证
	 */
	private void verifyPayPassword(String pwdContent, final CustomDialog dialog) {
		// The progress dialog stays up until the server replies. The password dialog stays open
		// after a failed check, so the user can retry.
		showProgressDialog();
		VerifypayPwdRequest vo = new VerifypayPwdRequest();
		// The request carries only the value from GlobalUtils.getMD5forPassword, not the typed
		// text.
		String pwd = GlobalUtils.getMD5forPassword(pwdContent);
		vo.setPaypwd(pwd);// 支付密码
		if (account != null) {
			vo.setUserid(account.getUserId() + "");
		}

		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(vo);

		HttpUtils_2.httpPost(this, "api/user/pay/verifypayPwd/", request,
				new BaseRequestCallback() {

					@Override
					public void onSuccess(int code, Object response) {
						dismissProgressDialog();
						MdrStatusResponse verifypayPwdResponse = (MdrStatusResponse) response;
						if (verifypayPwdResponse == null) {
							Toast.makeText(WithdrawMoneyActivity.this,
									"验证支付密码失败", Toast.LENGTH_SHORT).show();
						} else {
							String status = verifypayPwdResponse.getStatus();
							// Any status other than "0" counts as a correct password here. The
							// dialog is closed before the withdrawal is submitted.
							if (!"0".equals(status)) {// 支付密码正确,提现请求
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								submitWithdraw();
							} else {
								Toast.makeText(WithdrawMoneyActivity.this,
										"支付密码错误", Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onError(int responseCode, String msg) {
						super.onError(responseCode, msg);
						dismissProgressDialog();
						Toast.makeText(WithdrawMoneyActivity.this,
								"验证支付密码失败，" + msg, Toast.LENGTH_SHORT).show();

					}
				});

	}

	/**
	 * An empty entry only shows a toast and leaves the dialog open. The final dialog reference
	 * lets the cancel handler and verifyPayPassword dismiss it.
	 */
	private void showPayPasswordDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);

		View dlgView = View.inflate(this, R.layout.dialog_verifypwd_layout,
				null);
		final EditText editText = (EditText) dlgView.findViewById(R.id.et_pwd);
		TextView cancel = (TextView) dlgView.findViewById(R.id.btn_cancle);
		final TextView post = (TextView) dlgView.findViewById(R.id.btn_ok);
		TextPaint tp = post.getPaint();
		tp.setFakeBoldText(true);

		builder.setContentView(dlgView);
		final CustomDialog dialog = builder.create();
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwdContent = editText.getText().toString();
				if (pwdContent == null || pwdContent.equals("")) {
					Toast.makeText(WithdrawMoneyActivity.this, "请输入支付密码",
							Toast.LENGTH_LONG).show();
				} else {
					// 验证支付密码
					verifyPayPassword(pwdContent, dialog);
				}
			}

		});
		dialog.show();
	}

	/**
	 * 提现
	 */
	private void submitWithdraw() {
		showProgressDialog();
		WithdrawPayRequest wvo = new WithdrawPayRequest();
		// The amount is the trimmed text the user typed; balance is the raw amount from
		// accountInfo.
		wvo.setMoney(amountEdit.getText().toString().trim());
		if (account != null) {
			wvo.setUserId(account.getUserId() + "");
		}
		wvo.setBalance(accountInfo.getAmount());
		wvo.setBankId(selectedCard.getId() + "");
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(wvo);
		HttpUtils_2.httpPost(this, "api/user/pay/withdrawPay/", request,
				new BaseRequestCallback() {

					@Override
					public void onSuccess(int code, Object response) {
						dismissProgressDialog();
						// runOnUiThread makes gotoResult run on the main thread, whichever thread
						// delivers the callback.
						runOnUiThread(new Runnable() {
							public void run() {
								gotoResult();
							}
						});
					}

					@Override
					public void onError(int responseCode, String msg) {
						dismissProgressDialog();
						super.onError(responseCode, msg);
					}
				});
	}

	/**
	 * Passes the chosen card and the typed amount to the result screen, then finishes, so going
	 * back skips the form.
	 */
	private void gotoResult() {
		Intent intent = new Intent(this, WithdrawMoneyResultActivity.class);
		intent.putExtra("withDrawCard", selectedCard);
		intent.putExtra("withDrawAmount", amountEdit.getText().toString()
				.trim());
		startActivity(intent);
		finish();
	}

	private void initTitle() {
		titleBar.setTitleText(getResources().getString(R.string.withdrawMoney));
		titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}


	/**
	 * Scans local settings for the first item named teach_min_tx, ignoring case, and stops there.
	 * An empty value leaves minWithdraw unchanged, and an unparsable one sets it to 0.
	 */
	private void loadMinWithdraw() {
		List<ItemVO> settings = MetaDbManager.getInstance(this).getSetting();
		if (!Util.isNullOrEmpty(settings)) {
			for (ItemVO item : settings) {
				if ("teach_min_tx".equalsIgnoreCase(item.getItemName())) {
					String item_value = item.getItemValue();
					if (!TextUtils.isEmpty(item_value)) {
						try {
							minWithdraw = Integer.parseInt(item_value);
						} catch (Exception e) {
							minWithdraw = 0;
							break;
						}
					}

					break;
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);

		// Result code 1000 closes this screen. 1001 returns a newly added card under "card", and
		// 1002 returns the chosen index under "position". A missing result intent is ignored.
		if (arg1 == 1000) {
			finish();
			return;
		}

		if (arg1 == 1001) {
			if (arg2 == null) {
				return;
			}
			CardListPayResponse newCard = (CardListPayResponse) arg2.getSerializableExtra("card");
			if (cardList == null) {
				cardList = new ArrayList<CardListPayResponse>();
			}
			// The new card is appended, creating the list if none was passed in, and becomes the
			// selection.
			cardList.add(newCard);
			selectedCard = newCard;
			cardTypeView.setText(selectedCard.getCard_name().trim() + "  尾号" + selectedCard.getCard_num().substring(selectedCard.getCard_num().length() - 4)
					+ " *" + selectedCard.getCname().substring(selectedCard.getCname().length() - 1));
		} else if (arg1 == 1002) {
			if (arg2 == null) {
				return;
			}
			// Keeps the current position if the extra is absent.
			selectedPosition = arg2.getIntExtra("position", selectedPosition);
			selectedCard = cardList.get(selectedPosition);
			cardTypeView.setText(selectedCard.getCard_name() + " 尾号" + selectedCard.getCard_num().substring(selectedCard.getCard_num().length() - 4)
					+ " *" + selectedCard.getCname().substring(selectedCard.getCname().length() - 1));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.withdrawmoney);
		setContentView(titleBar.getMViewGroup());
		account = GlobalCache.getInstance().getAccount();
		Intent intent = getIntent();
		if (intent != null) {
			cardList = (ArrayList<CardListPayResponse>) intent
					.getSerializableExtra("cardList");
			accountInfo = (UserAccountInfoResponse) intent
					.getSerializableExtra("userAccountInfo");
			// minWithdraw must be loaded before initViews, which reads it for the hint, the
			// confirm checks and the notice.
			loadMinWithdraw();
			initViews();
			initTitle();
		} else {
			WithdrawMoneyActivity.this.finish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumed close the soft keyboard. With nothing focused, the
		// content view's window token is used. Returning false leaves the event unhandled.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view == null){
			view = findViewById(android.R.id.content);
		}
		im.hideSoftInputFromWindow(view.getWindowToken(), 0);
		return false;
	}

}
