/*
 * Runs the checkout screen for one order. It reads the trade number, price and description from
 * the launching intent, and shows or hides each payment channel from a locally stored flag string.
 * Once the user is logged in, it loads the account so the available balance can be offered as a
 * deduction. The confirm button runs pay(), which splits the price between the balance and one of
 * Alipay, UnionPay or WeChat; any route that uses the balance first goes through AddCardActivity,
 * and onActivityResult resumes the matching request when that screen returns. The fields
 * orderAmount and balanceMoney are shared state, rewritten by applyBalance and computeRemainAmount
 * and then read by each request builder, and every outcome ends the screen with a result code for
 * the caller.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AlipayOrderRequest;
import com.bu54.teacher.net.vo.BalancePayRequest;
import com.bu54.teacher.net.vo.OrderPushPayRequest;
import com.bu54.teacher.net.vo.OrderPushPayResponse;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.vo.WxOrderPushPayResponse;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.pay.PayHelper;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PayActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	public static final int RESULT_CODE_PAY_SUCCESS = 12;

	private Button confirmButton;
	private CustomTitle customTitle;

	private CheckBox alipayRadio;
	private CheckBox unionPayRadio;
	private CheckBox weixinRadio;
	private TextView tradeInfoText;
	private TextView priceText;
	private LinearLayout balanceLayout;
	private TextView availableBalanceText;
	// 微信支付
	private IWXAPI wxApi;
	private String teacherId;
	private PayOrderResponseVO orderDetail;

	private double tradePrice;
	private String tradeNum;
	private String tradeInfo;
	// 总支付金额
	private TextView payTotalText;
	// 安全支付协议
	private TextView agreementText;
	/**
	 * Balance amount sent with the next request; applyBalance sets it, and sets it to zero when
	 * the balance box is unchecked.
	 */
	private double balanceMoney;
	/**
	 * Remaining amount for the external channel; applyBalance and computeRemainAmount both reset
	 * it from tradePrice and reduce it, so its value depends on which of them ran last.
	 */
	private double orderAmount;
	private CheckBox balanceCheckBox;
	private UserAccountInfoResponse accountInfo;
	private String userId;
	private Account account;
	/**
	 * Always uses a dot separator and at most two fraction digits, so the output parses back with
	 * Double.parseDouble on any device locale; for example 3.456 becomes "3.46" and 5.0 becomes
	 * "5".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
	int scale = 2;
	// 可用余额
	private double availableBalance;
	/**
	 * Stays true until the first refreshPayAmount call, so the default WeChat selection is applied
	 * at most once.
	 */
	private boolean initialSelect = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitle = new CustomTitle(this, 5);
		customTitle.setContentLayout(R.layout.activity_pay);
		setContentView(customTitle.getMViewGroup());
		initTitle();
		// Views must be bound before readTradeInfo and applyPayTypes, because both of them write
		// to the views.
		initViews();
		// Clears the weixin flag so that onStart does not take a value left over from earlier as a
		// finished WeChat payment.
		UtilSharedPreference.saveBoolean(this, "weixin", false);
		// 注册到微信
		wxApi = WXAPIFactory.createWXAPI(this, null);
		readTradeInfo();
		applyPayTypes();
	}

	// 按本地保存的配置显示或隐藏各支付方式
	private void applyPayTypes() {

		// Each character controls one channel by its position: index 0 is WeChat, 1 UnionPay, 2
		// Alipay and 3 the balance row; "0" hides the view and any other character shows it. For
		// example, "0110" hides WeChat and the balance row and shows UnionPay and Alipay.
		String payTypeString = UtilSharedPreference.getStringValue(PayActivity.this, "PAY_TYPE1");

		// A null or empty value leaves every view as the layout set it. A shorter string leaves
		// the later views as they are, and characters past index 3 are ignored.
		if (payTypeString != null && !payTypeString.equals("")) {
			char payTypeChars[] = payTypeString.toCharArray();

			for (int i = 0; i < payTypeChars.length; i++) {
				String payTypeChar = String.valueOf(payTypeChars[i]);

				if (i == 0) {
					if ("0".equals(payTypeChar)) {
						weixinRadio.setVisibility(View.GONE);
					} else {
						weixinRadio.setVisibility(View.VISIBLE);
					}

				} else if (i == 1) {
					if ("0".equals(payTypeChar)) {
						unionPayRadio.setVisibility(View.GONE);
					} else {
						unionPayRadio.setVisibility(View.VISIBLE);
					}

				} else if (i == 2) {
					if ("0".equals(payTypeChar)) {
						alipayRadio.setVisibility(View.GONE);
					} else {
						alipayRadio.setVisibility(View.VISIBLE);
					}

				} else if (i == 3) {
					if ("0".equals(payTypeChar)) {
						balanceLayout.setVisibility(View.GONE);
					} else {
						balanceLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	// 根据请求返回的错误码设置结果并关闭页面
	private void finishWithResult(int errorCode) {
		// Error 7501 returns result 11004 with the order attached. Error 7502 opens MainActivity
		// over a cleared stack with MOVE_FLAG 1. Any other code returns 11003. In every case this
		// screen then finishes.
		if (errorCode == 7501) {
			Intent intent = new Intent();
			intent.putExtra("orderDetail", orderDetail);
			setResult(11004, intent);
		} else if (errorCode == 7502) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(MainActivity.MOVE_FLAG, 1);
			startActivity(intent);
		} else {
			setResult(11003);
		}
		finish();
	}

	/**
	 * Computes the spendable balance as amount minus preamount from the accountInfo field, rounded
	 * to cents; for example "100" and "30.5" give 69.5. A positive balance checks the balance box.
	 * When the balance is short of the price, or there is no balance, a channel is also
	 * preselected unless UnionPay or Alipay is already checked, trying WeChat, then UnionPay, then
	 * Alipay, each only if visible.
	 */
	private void showAccountInfo(UserAccountInfoResponse data) {
		if(data != null){
			availableBalance = Double.parseDouble(decimalFormat
					.format(Double.parseDouble(accountInfo.getAmount())
							- Double.parseDouble(accountInfo.getPreamount())));
			availableBalanceText.setText("可用余额" + availableBalance + "元");
			if (availableBalance > 0) {
				if (availableBalance >= tradePrice) {
					// Checking the box fires onCheckedChanged and then refreshPayAmount; when the
					// balance covers the price, the remainder is 0 and every channel is unchecked.
					balanceCheckBox.setChecked(true);
				} else if (availableBalance < tradePrice) {
					balanceCheckBox.setChecked(true);
					// refreshPayAmount may already have checked WeChat; checking it again below
					// changes nothing.
					if (unionPayRadio.isChecked() || alipayRadio.isChecked()) {
						// 保留已选择的支付渠道
					} else if (weixinRadio.getVisibility() == View.VISIBLE) {
						weixinRadio.setChecked(true);
					} else if (unionPayRadio.getVisibility() == View.VISIBLE) {
						unionPayRadio.setChecked(true);
					} else if (alipayRadio.getVisibility() == View.VISIBLE) {
						alipayRadio.setChecked(true);
					}
				}
			} else {

				if (unionPayRadio.isChecked() || alipayRadio.isChecked()) {
					// 保留已选择的支付渠道
				} else if (weixinRadio.getVisibility() == View.VISIBLE) {
					weixinRadio.setChecked(true);
				} else if (unionPayRadio.getVisibility() == View.VISIBLE) {
					unionPayRadio.setChecked(true);
				} else if (alipayRadio.getVisibility() == View.VISIBLE) {
					alipayRadio.setChecked(true);
				}

			}
		}
	}

	private void initViews() {
		payTotalText = (TextView) findViewById(R.id.pay_total);// 实际支付金额
		balanceCheckBox = (CheckBox) findViewById(R.id.balancepay_balance_checkBox);// 选择可用余额
		alipayRadio = (CheckBox) findViewById(R.id.paychannle_alipayRadio); // 支付宝
		agreementText = (TextView) findViewById(R.id.textview_agreement);
		agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementText.setText("安全支付协议");
		unionPayRadio = (CheckBox) findViewById(R.id.paychannle_yinlianRadio); // 银联
		weixinRadio = (CheckBox) findViewById(R.id.paychannle_weixinRadio);// 微信
		balanceLayout = (LinearLayout) findViewById(R.id.layout_account_balance);
		confirmButton = (Button) findViewById(R.id.confirmPayButton);// 确认支付
		tradeInfoText = (TextView) findViewById(R.id.textview_trade_info);// 交易内容
		priceText = (TextView) findViewById(R.id.textview_price);// 应付金额
		availableBalanceText = (TextView) findViewById(R.id.tv_available_balance);// 可用余额

		// All four check boxes share onCheckedChanged, which keeps the three channels mutually
		// exclusive.
		agreementText.setOnClickListener(this);

		confirmButton.setOnClickListener(this);
		weixinRadio.setOnCheckedChangeListener(this);
		unionPayRadio.setOnCheckedChangeListener(this);
		alipayRadio.setOnCheckedChangeListener(this);
		balanceCheckBox.setOnCheckedChangeListener(this);
	}

	private void readTradeInfo() {
		account = GlobalCache.getInstance().getAccount();
		Intent intent = getIntent();

		if (intent != null) {
			orderDetail = (PayOrderResponseVO) intent
					.getSerializableExtra("orderDetail");
			// Callers must pass the trade number under the key "tadeNum", and the price as a
			// string.
			tradeNum = intent.getStringExtra("tadeNum");
			String tempp_string = intent.getStringExtra("tradePrice");
			tradeInfo = intent.getStringExtra("tradeInfo");

			// A missing price leaves tradePrice at 0. A value that is not numeric throws
			// NumberFormatException during onCreate.
			if (tempp_string != null) {
				tradePrice = Double.parseDouble(tempp_string);
			}
			teacherId = intent.getStringExtra("teacherId");

			userId = intent.getStringExtra("userId");
		}

		if (!TextUtils.isEmpty(tradeInfo)) {
			tradeInfoText.setText(Html.fromHtml(tradeInfo));
		}
		// Prices are appended as doubles, so 50 is shown as "50.0元", and the total label shows
		// "0.0" when no price was passed.
		if (tradePrice > 0) {
			priceText.setText(tradePrice + "元");
		}
		payTotalText.setText(tradePrice + "");
	}

	private void initTitle() {
		customTitle.setTitleText("老师好收银台");
		// The back area closes the screen without setting a result.
		customTitle.getleftlay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/*
	 * 确认支付
	 * 
	 * 可以分别调用余额 、银联、支付宝、 微信支付接口
	 * 
	 * (分支流程比较多）
	 */
	private void pay() {
		// Starts from the full price. When the balance box is checked, applyBalance then moves
		// part of the price into balanceMoney.
		orderAmount = tradePrice;
		// 计算可用余额抵扣
		final double balance = applyBalance();

		// 检查账户支付密码是否设置过
		if (balance != 0) {
			if (accountInfo != null) {
				// A null or empty pay password opens the setup prompt, and nothing is sent.
				if (accountInfo.getPay_pwd() == null
						|| "".equalsIgnoreCase(accountInfo.getPay_pwd())) {
					showNoPasswordDialog();
					return;
				}
			}
		}
		// Every route that uses the balance opens AddCardActivity in pay mode first. When it
		// returns 111, onActivityResult resumes the request by code: 99 for balance, 98 for
		// Alipay, 97 for UnionPay and 95 for WeChat.
		Intent intent = new Intent(PayActivity.this, AddCardActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("isPay", true);
		// For example, a price of 80 with a checked balance of 100 goes to request 99. A balance
		// of 0 reaches this branch only when tradePrice is 0 or less, and then the balance request
		// is sent at once without AddCardActivity.
		if (balance >= tradePrice) { // 可用余额大于或等于总金额，使用可用余额支付
			if (balance == 0) {
				payByBalance();
				return;
			}
			startActivityForResult(intent, 99);
			return;
		}
		// Channel codes are 1 for Alipay, 2 for UnionPay, 7 for WeChat, 4 when only the balance
		// box is checked, and 0 when nothing is checked. Code 4 here means the balance is short of
		// the price and no channel was picked.
		int chooseType = getSelectedChannel();
		if (getSelectedChannel() == 0) {
			Toast.makeText(PayActivity.this, getResources().getString(R.string.pay_notice), Toast.LENGTH_SHORT).show();
			return;
		} else if (6 == getSelectedChannel()) {
			Toast.makeText(PayActivity.this, getResources().getString(R.string.addOtherChannleTip), Toast.LENGTH_SHORT).show();
			return;
		} else if (4 == getSelectedChannel()) {
			Toast.makeText(PayActivity.this, getResources().getString(R.string.yue_notice), Toast.LENGTH_SHORT).show();
			return;
		} else if (5 == getSelectedChannel()) {
			Toast.makeText(PayActivity.this, getResources().getString(R.string.addOtherChannleTip), Toast.LENGTH_SHORT).show();
			return;
		}
		// For example, a price of 80, a balance of 30 and Alipay checked give orderAmount 50,
		// balanceMoney 30 and request code 98. With no balance, the channel request is sent
		// directly.
		switch (chooseType) {
		case 1:
			if (balance > 0) {
				startActivityForResult(intent, 98);
			} else {
				payByAlipay();
			}
			break;
		case 2:
			if (balance > 0) {
				startActivityForResult(intent, 97);
			} else {
				payByUnionPay();
			}
			break;
		case 7:
			if (balance > 0) {
				startActivityForResult(intent, 95);
			} else {
				payByWeixin();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks in a fixed order, so the first checked of Alipay, UnionPay and WeChat wins; the
	 * balance box counts only when no channel is checked.
	 */
	private int getSelectedChannel() {
		if (alipayRadio.isChecked()) {
			return 1;
		}
		if (unionPayRadio.isChecked()) {
			return 2;
		}
		if (weixinRadio.isChecked()) {
			return 7;
		}
		if (balanceCheckBox.isChecked()) {
			return 4;
		}
		return 0;
	}

	/**
	 * 余额支付
	 */
	private void payByBalance() {
		// Sends the account's total amount, the deducted balanceMoney and the bursary together
		// with the order and teacher ids. The user id comes from the cached account, or else from
		// the intent's userId.
		BalancePayRequest paramObj = new BalancePayRequest();
		// Without loaded account info, no request is sent and only a toast is shown.
		if (accountInfo != null) {
			showProgressDialog(false, false);
			paramObj.setBalance(accountInfo.getAmount());
			paramObj.setBalanceMoney(balanceMoney + "");
			paramObj.setBursary(accountInfo.getBursary());
			paramObj.setOrderid(tradeNum);
			paramObj.setTeacherId(teacherId);
			if (account != null) {
				paramObj.setUserId(account.getUserId() + "");
			} else if (userId != null) {
				paramObj.setUserId(userId);
			}
			ZJsonRequest request = ZJsonRequest.getDefault();
			request.setData(paramObj);
			HttpUtils_2.httpPost(this, "api/user/pay/balancePay/",
					request, new BaseRequestCallback() {

						@Override
						public void onSuccess(int status, Object resp) {
							dismissProgressDialog();
							Toast.makeText(PayActivity.this, "余额支付成功",
									Toast.LENGTH_SHORT).show();
							// Success ends the screen with result 11002. Errors pass the server
							// status to finishWithResult.
							finishPaySuccess();

						}

						@Override
						public void onError(int status,String errorMsg) {
							super.onError(status,errorMsg);
							dismissProgressDialog();
							finishWithResult(status);
						}

					});
		} else {
			Toast.makeText(this, "获取用户信息为空", Toast.LENGTH_SHORT).show();
		}
	}

	private void payByWeixin() {
		// This check comes first, so no dialog or request is started when WeChat is not installed.
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(PayActivity.this, "检测到您未安装微信，请先安装微信",
					Toast.LENGTH_SHORT).show();
			return;
		}
		OrderPushPayRequest paramObj = new OrderPushPayRequest();
		// With account info loaded, the request carries balanceMoney and the reduced orderAmount.
		// Without it, a logged-in user is stopped, while a user who is not logged in pays the
		// whole orderAmount with zero balance and bursary.
		if (accountInfo != null) {
			showProgressDialog(false, false);
			paramObj.setBalance(balanceMoney + "");
			paramObj.setBeforeorderNum("");
			paramObj.setOrderamount(orderAmount + "");
			paramObj.setOrderdescription("来自老师好的订单");
			paramObj.setOrderid(tradeNum);
			paramObj.setTeacheraId(teacherId);
			paramObj.setTranstype("01");
			if (account != null) {
				paramObj.setUserid(account.getUserId() + "");
			} else if (userId != null) {
				paramObj.setUserid(userId);
			}
		} else {
			if (GlobalCache.getInstance().isLogin()) {
				Toast.makeText(this, "获取用户信息为空", Toast.LENGTH_SHORT).show();
				return;
			}
			showProgressDialog();
			if (userId != null) {
				paramObj.setUserid(userId);
			}
			paramObj.setBalance("0");
			paramObj.setBeforeorderNum("");
			paramObj.setBursary("0");
			paramObj.setOrderamount(orderAmount + "");
			paramObj.setOrderdescription("来自老师好的订单");
			paramObj.setOrderid(tradeNum);
			paramObj.setTeacheraId(teacherId);
			paramObj.setTranstype("01");
		}
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(paramObj);
		HttpUtils_2.httpPost(this, "api/user/pay/wxPayOrder/",
				request, new BaseRequestCallback() {

					@Override
					public void onSuccess(int status, Object resp) {
						dismissProgressDialog();
						WxOrderPushPayResponse data = (WxOrderPushPayResponse) resp;
						if (data != null) {
							// Copies the server-signed prepay fields into a PayReq and hands it to
							// the WeChat app. The outcome does not come back through this
							// callback; this screen finishes as paid only when onStart finds the
							// weixin flag set.
							PayReq req = new PayReq();
							req.appId = data.getAppid();

							req.partnerId = data.getPartnerid();
							req.prepayId = data.getPrepayid();
							req.nonceStr = data.getNoncestr();
							req.timeStamp = data.getTimestamp();
							req.packageValue = data.getPackages();
							req.sign = data.getSign();
							// The app id is registered from the response, because createWXAPI was
							// called without one.
							wxApi.registerApp(req.appId);

							wxApi.sendReq(req);

						}

					}

					@Override
					public void onError(int status, String  msg) {
						super.onError(status,msg);
						dismissProgressDialog();
						finishWithResult(status);
					}

				});
	}

	/**
	 * Builds the same request as payByWeixin, but without the installed-app check, and posts it to
	 * the UnionPay order endpoint.
	 */
	private void payByUnionPay() {
		OrderPushPayRequest paramObj = new OrderPushPayRequest();
		if (accountInfo != null) {
			showProgressDialog(false, false);
			paramObj.setBalance(balanceMoney + "");
			paramObj.setBeforeorderNum("");
			paramObj.setOrderamount(orderAmount + "");
			paramObj.setOrderdescription("来自老师好的订单");
			paramObj.setOrderid(tradeNum);
			paramObj.setTeacheraId(teacherId);
			paramObj.setTranstype("01");
			if (account != null) {
				paramObj.setUserid(account.getUserId() + "");
			} else if (userId != null) {
				paramObj.setUserid(userId);
			}
		} else {
			if (GlobalCache.getInstance().isLogin()) {
				Toast.makeText(this, "获取用户信息为空", Toast.LENGTH_SHORT).show();
				return;
			}
			showProgressDialog();

			if (userId != null) {
				paramObj.setUserid(userId);
			}
			paramObj.setBalance("0");
			paramObj.setBeforeorderNum("");
			paramObj.setBursary("0");
			paramObj.setOrderamount(orderAmount + "");
			paramObj.setOrderdescription("来自老师好的订单");
			paramObj.setOrderid(tradeNum);
			paramObj.setTeacheraId(teacherId);
			paramObj.setTranstype("01");
		}

		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(paramObj);
		HttpUtils_2.httpPost(this, "api/user/pay/newUnPayOrder/",
				request, new BaseRequestCallback() {

					@Override
					public void onSuccess(int status, Object resp) {
						dismissProgressDialog();
						OrderPushPayResponse data = (OrderPushPayResponse) resp;
						if (data != null) {
							// Starts the UnionPay plugin with the server's transaction number tn.
							// The plugin reports back through onActivityResult with a pay_result
							// extra.
							UPPayAssistEx.startPayByJAR(PayActivity.this,
									com.unionpay.uppay.PayActivity.class, null,
									null, data.getTn(), "00");
						}
					}

					@Override
					public void onError(int status,String msg) {
						super.onError(status,msg);
						dismissProgressDialog();
						finishWithResult(status);
					}

				});
	}

	private void payByAlipay() {
		AlipayOrderRequest paramObj = new AlipayOrderRequest();
		// The app name is used to build both the body text and the subject name.
		String body = Bu54Application.getInstance().getApplicationContext()
				.getResources().getString(R.string.app_name);

		if (accountInfo != null) {
			showProgressDialog(false, false);
			paramObj.setBalance(balanceMoney + "");
			paramObj.setBody(body + "订单支付");
			paramObj.setTeacheraId(teacherId);
			paramObj.setOrderamount(orderAmount + "");
			paramObj.setOrderid(tradeNum);
			paramObj.setSubjectName(body + "账户充值");

			if (account != null) {
				paramObj.setUserid(account.getUserId() + "");
			} else if (userId != null) {
				paramObj.setUserid(userId);
			}
		} else {
			if (GlobalCache.getInstance().isLogin()) {
				Toast.makeText(this, "获取用户信息为空", Toast.LENGTH_SHORT).show();
				return;
			}
			showProgressDialog();

			if (userId != null) {
				paramObj.setUserid(userId);
			}
			paramObj.setBalance("0");
			paramObj.setBody(body + "订单支付");
			paramObj.setBursary("0");
			paramObj.setTeacheraId(teacherId);
			paramObj.setOrderamount(orderAmount + "");
			paramObj.setOrderid(tradeNum);
			paramObj.setSubjectName(body + "账户充值");
		}
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(paramObj);
		HttpUtils_2.httpPost(this, "api/user/pay/alipayOrderPushDD/",
				request, new BaseRequestCallback() {

					@Override
					public void onSuccess(int status, Object resp) {
						dismissProgressDialog();
						OrderPushPayResponse data = (OrderPushPayResponse) resp;

						if (data != null) {
							// payHandler receives the result, and its case 1 parses the result
							// string.
							PayHelper.payByAlipay(PayActivity.this, payHandler,
									data.getTn());
						}
					}

					@Override
					public void onError(int status,String msg) {
						super.onError(status,msg);
						dismissProgressDialog();
						finishWithResult(status);
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 111 from AddCardActivity resumes the request that pay() chose, selected by
		// the request code.
		if (resultCode == 111) {
			if (requestCode == 99) {
				payByBalance();
			} else if (requestCode == 98) {
				payByAlipay();
			} else if (requestCode == 97) {
				payByUnionPay();
			} else if (requestCode == 95) {
				payByWeixin();
			}
		}

		// 返回了支付密码
		if (data != null && data.getExtras() != null) {
			// resultCode 1 with extras carries the newly set pay password. It is stored on
			// accountInfo so that the next pay() passes the password check.
			if (resultCode == 1) {
				String pay_passwd = data.getStringExtra("pay_passwd");
				accountInfo.setPay_pwd(pay_passwd);
			}
		}
		// Handles a pay_result that is neither success nor fail: any non-null value other than
		// cancel opens PayResultActivity with type 2.
		if (data != null && data.getExtras() != null
				&& !"success".equalsIgnoreCase(data.getExtras().getString("pay_result"))
				&& !"fail".equalsIgnoreCase(data.getExtras().getString("pay_result"))) {
			String payResult = data.getExtras().getString("pay_result");
			if (payResult != null && "success".equalsIgnoreCase(payResult)) {
				finishPaySuccess();

			} else if (payResult != null
					&& !"success".equalsIgnoreCase(payResult)
					&& !"cancel".equalsIgnoreCase(payResult)) {
				Intent i = new Intent(PayActivity.this, PayResultActivity.class);
				i.putExtra("type", 2);
				startActivity(i);
			}
		}

		// success finishes with result 11002 and stores isDeleteSuccess, and fail opens the
		// failure screen. Every non-null value shows a toast, which is empty for values other than
		// the three listed below.
		if (data != null && data.getExtras() != null
				&& data.getExtras().getString("pay_result") != null) {

			String msg = "";
			// 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功！";
				finishPaySuccess();
				UtilSharedPreference.saveBoolean(PayActivity.this,
						"isDeleteSuccess", true);

			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
				Intent i = new Intent(PayActivity.this, PayResultActivity.class);
				i.putExtra("type", 2);
				startActivity(i);
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";

			}
			Toast.makeText(PayActivity.this, msg, Toast.LENGTH_LONG).show();

		}

		// Request 10001 returning RESULT_OK reopens pay password setup.
		if (requestCode == 10001 && resultCode == RESULT_OK) {

			openPaySettings();

			return;
		}

	}

	/**
	 * Shared success exit: sets result 11002 with the order attached, then finishes.
	 */
	private void finishPaySuccess() {
		Intent intent = new Intent();
		intent.putExtra("orderDetail", orderDetail);
		setResult(11002, intent);
		finish();
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper.
	 */
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					String payResult = (String) msg.obj;
					// Takes the text between "resultStatus={" and "};memo="; for example,
					// "resultStatus={9000};memo={}" gives "9000". A null obj or a missing end
					// marker throws, and the catch opens the failure screen.
					int start = payResult.indexOf("resultStatus=");
					String resultStatus = payResult.substring(start
							+ "resultStatus={".length(),
							payResult.indexOf("};memo="));
					// 9000 finishes as paid. 4000 keeps the screen open. Any other status opens
					// PayResultActivity with type 2.
					if (resultStatus.equals("9000")) {
						Toast.makeText(PayActivity.this, "支付成功",
								Toast.LENGTH_LONG).show();
						finishPaySuccess();
						UtilSharedPreference.saveBoolean(PayActivity.this,
								"isDeleteSuccess", true);
					} else if (resultStatus.equals("4000")) {
						// 4000 不做处理
					} else {
						Intent i = new Intent(PayActivity.this,
								PayResultActivity.class);
						i.putExtra("type", 2);
						startActivity(i);
					}

				} catch (Exception e) {
					Intent i = new Intent(PayActivity.this,
							PayResultActivity.class);
					i.putExtra("type", 2);
					startActivity(i);
				}
				break;
			}

		}
	};
	/**
	 * 获取账户信息
	 */
	private void loadAccountInfo() {
		// Reads the user id from the cached account, so it runs only after login: from onStart, or
		// from the login callback.
		showProgressDialog();
		UserInfoRequest paraObj = new UserInfoRequest();
		paraObj.setUserId(GlobalCache.getInstance().getAccount().getUserId()
				+ "");
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(paraObj);
		HttpUtils_2.httpPost(this, "api/user/pay/accountInfo/", request,
				new BaseRequestCallback() {
					@Override
					public void onSuccess(int status, Object resp) {
						// The response is stored before showAccountInfo runs, because that method
						// reads this field. The dialog is dismissed in onFinshed rather than in
						// onSuccess.
						accountInfo = (UserAccountInfoResponse) resp;
						showAccountInfo(accountInfo);
					}

					@Override
					public void onFinshed(int status, Object resp) {
						super.onFinshed(status, resp);
						dismissProgressDialog();
					}

					@Override
					public void onError(int status, String msg) {
						super.onError(status,msg);
					}

				});
	}

	/**
	 * 计算可用余额抵扣的金额
	 * 
	 * @return 选中余额支付时返回可用余额，否则返回0
	 */
	private double applyBalance() {
		// For example, an orderAmount of 80 with a balance of 30 gives balanceMoney 30 and
		// orderAmount 50, while a balance of 100 gives balanceMoney 80 and orderAmount 0. The
		// method returns availableBalance itself, not the amount deducted.
		if (balanceCheckBox.isChecked()) { // 选中“可用余额支付”
			// When the box is checked but the account is not loaded, balanceMoney keeps its
			// earlier value and 0 is returned.
			if (accountInfo != null) {
				if (availableBalance >= orderAmount) { // 可用余额大于订单价格
					balanceMoney = orderAmount;
					orderAmount = 0.0;
					
				} else {
					balanceMoney = availableBalance ;

					// Subtracts with BigDecimal, then formats to cents, so 80.1 minus 30.05 gives
					// 50.05.
					orderAmount = new BigDecimal(orderAmount)
							.subtract(new BigDecimal(availableBalance))
							.doubleValue();

					orderAmount = Double.parseDouble(decimalFormat
							.format(orderAmount));
				}
				return availableBalance;
			}
		} else {
			balanceMoney = 0;
		}
		return 0;
	}

	/**
	 * 没有设置支付密码，提示设置
	 */
	private void showNoPasswordDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.noPWDNotice));
		builder.setTitle("温馨提示");

		builder.setPositiveButton(getResources().getString(R.string.openNow),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens pay password setup only if AuthUtils.thirdBind succeeds. The
						// dialog closes right away without waiting for that call.
						AuthUtils.thirdBind(PayActivity.this,
								new BaseRequestCallback() {
									@Override
									public void onSuccess(int status,
											Object resp) {
										openPaySettings();
									}
								});
						dialog.dismiss();
						dialog.cancel();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.openLater),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	/**
	 * 打开支付设置页面
	 */
	private void openPaySettings() {
		// The result is handled in onActivityResult, where resultCode 1 with extras stores the
		// returned password.
		Intent intent = new Intent(this, SettingPayWDActivity.class);
		startActivityForResult(intent, 1);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a channel is ignored; only the balance box and the two other listed ids get
		// through when unchecked. Checking a channel unchecks the other two, which calls back here
		// with isChecked false and returns early.
		if (!isChecked && buttonView.getId() != R.id.fapiaoCheckBox
				&& buttonView.getId() != R.id.balancepay_balance_checkBox
				&& buttonView.getId() != R.id.balancepay_zhuxue_checkBox) {
			return;
		}
		switch (buttonView.getId()) {
		case R.id.paychannle_weixinRadio:
			unionPayRadio.setChecked(false);
			alipayRadio.setChecked(false);
			// The balance box is cleared only when the remainder is 0. For example, with a price
			// of 80 and a checked balance of 100, picking WeChat unchecks the balance.
			if (!isChecked || Double.parseDouble(computeRemainAmount()) > 0) {
				return;
			}
			balanceCheckBox.setChecked(false);
			break;
		case R.id.paychannle_yinlianRadio:
			alipayRadio.setChecked(false);
			weixinRadio.setChecked(false);
			if (!isChecked || Double.parseDouble(computeRemainAmount()) > 0) {
				return;
			}
			balanceCheckBox.setChecked(false);
			break;
		case R.id.paychannle_alipayRadio:
			unionPayRadio.setChecked(false);
			weixinRadio.setChecked(false);
			if (!isChecked || Double.parseDouble(computeRemainAmount()) > 0) {
				return;
			}
			balanceCheckBox.setChecked(false);
			break;
		case R.id.balancepay_balance_checkBox:
			// Toggling the balance box recomputes the amount shown.
			refreshPayAmount();
			break;
		}

	}
	// 刷新需要支付的金额
	private void refreshPayAmount(){
		// For example, a price of 80 with a checked balance of 30 shows "50.0"; a balance of 100
		// shows "0" and unchecks every channel.
		String reminAmount = computeRemainAmount();
		payTotalText.setText(reminAmount);
		// 仍需支付时首次默认选中微信，无需支付时取消所有支付渠道
		if(Double.parseDouble(reminAmount) > 0){
			if(initialSelect && weixinRadio.getVisibility() == View.VISIBLE){
				weixinRadio.setChecked(true);
			}

		}else{
			weixinRadio.setChecked(false);
			alipayRadio.setChecked(false);
			unionPayRadio.setChecked(false);
		}
		initialSelect = false;
	}
	/**
	 * 扣款后的剩余金额
	 */
	private String computeRemainAmount() {
		// Rebuilds the amount from tradePrice on every call and overwrites the shared orderAmount
		// as it goes.
		orderAmount = tradePrice;
		
		orderAmount = new BigDecimal(orderAmount).subtract(new BigDecimal(0))
				.doubleValue();

		orderAmount = Double.parseDouble(decimalFormat.format(orderAmount));

		// A negative price yields "0"; otherwise the result is a double string such as "80.0".
		if (orderAmount < 0) {
			return "0";
		}
		// Without account info, the checked box has no effect and the whole price is returned.
		if (balanceCheckBox.isChecked()){// 使用可用余额
			if (accountInfo != null) {
				if (availableBalance >= orderAmount) { // 可用余额大于订单价格
					return "0";
				} else {
					BigDecimal bg = new BigDecimal(orderAmount);
					BigDecimal bgavaible = new BigDecimal(availableBalance);
					orderAmount = bg.subtract(bgavaible).doubleValue();
					orderAmount = Double.parseDouble(decimalFormat
							.format(orderAmount));
				}
			}
		}
		return orderAmount + "";
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.confirmPayButton:
			pay();
			break;
		// Opens the agreement as a web page under the configured WAP address.
		case R.id.textview_agreement:
			Intent intent = new Intent(PayActivity.this, H5MainActivity.class);
			intent.putExtra(H5MainActivity.FLAG_TITLE_FILED, "安全支付协议");
			intent.putExtra("isOneActivity", true);
			String uri = GlobalCache.getWAP_ADDRESS()
					+ "contract/pay.html";
			intent.putExtra(H5MainActivity.FLAG_URL_FILED, uri);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Only a successful login acts: it loads the account so the balance can be shown. The other
	 * events are ignored.
	 */
	private LoginManager.OnLoginCallBack loginCallBack = new LoginManager.OnLoginCallBack() {
		@Override
		public void onLoginSuccess(Account account) {
			loadAccountInfo();

		}

		@Override
		public void onLoginFail(String text) {
		}

		@Override
		public void onLogOutSuccess(String text) {

		}

		@Override
		public void onLogOutError(String text) {

		}

		@Override
		public void onLoginByOther() {

		}
	};

	@Override
	protected void onStart() {
		super.onStart();

		// When the user is not logged in, opens the login screen and registers the callback. It is
		// removed first so that repeated onStart calls do not add it twice.
		if (!LoginManager.getInstance().isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			LoginManager.getInstance().removeLoginCallBack(loginCallBack);
			LoginManager.getInstance().addLoginCallBack(loginCallBack);
			return;
		}

		account = GlobalCache.getInstance().getAccount();

		// A set weixin flag is taken as a finished WeChat payment. The flag is cleared before
		// finishing, so it is acted on once.
		if (UtilSharedPreference.getBooleanValue(PayActivity.this, "weixin")) {
			UtilSharedPreference.saveBoolean(PayActivity.this, "weixin", false);
			finishPaySuccess();
		}
		// Runs on every start, including returns from the payment and card screens, so the balance
		// is refreshed each time.
		loadAccountInfo();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the login callback so the manager no longer calls into this destroyed
		// screen.
		LoginManager.getInstance().removeLoginCallBack(loginCallBack);
		super.onDestroy();
	}

}
