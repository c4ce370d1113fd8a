/*
 * Lets a user pay one lesson order by combining a coupon, bursary and account balance with one
 * outside channel (Alipay, UnionPay, WeChat or offline), and optionally ask for an invoice.
 * onCreate reads the order from the intent and requests its detail, and that callback loads the
 * coupon list. onStart fetches the account funds. Checkbox changes refresh the shown remainder
 * through computePayTotal. The confirm button runs pay(), which splits the price with
 * calculatePayableAmount and then calls a payWith* method either directly or after AddCardActivity
 * returns 111 to onActivityResult. The payWith* methods read the money fields that pay() just
 * wrote.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AlipayOrderRequest;
import com.bu54.teacher.net.vo.BalancePayRequest;
import com.bu54.teacher.net.vo.InvoicesVO;
import com.bu54.teacher.net.vo.OfflinePayPayRequest;
import com.bu54.teacher.net.vo.OrderPushPayRequest;
import com.bu54.teacher.net.vo.OrderPushPayResponse;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.PayOrderInvoicesVO;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.net.vo.UserCouponVO;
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
import com.unionpay.uppay.PayActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class OrderPaySelectPayChannel extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public static final int RESULT_CODE_PAY_SUCCESS = 12;

    /**
     * bursaryCheckBox and balanceCheckBox can be checked together and both count toward the price.
     * onCheckedChanged keeps alipay, union and weixin as a single choice: checking one unchecks
     * the other two.
     */
    private CheckBox bursaryCheckBox;
    private CheckBox balanceCheckBox;
    private CheckBox alipayCheckBox;
    private CheckBox unionPayCheckBox;
    private CheckBox invoiceCheckBox;
    private LinearLayout payContentLayout;

    private TextView bursaryAccountText;
    private TextView balanceAccountText;
    private TextView payTotalText;

    private Button confirmPayButton;

    private CheckBox weixinCheckBox;

    private LinearLayout saleQuanLayout, invoiceDetailLayout;

    /**
     * Stays null until loadAccountInfo succeeds. Each payWith* method branches on it: if it is
     * null while the user is logged in, the payment stops with a toast. If the user is logged out,
     * zero bursary and balance are sent.
     */
    private UserAccountInfoResponse accountInfo;

    /**
     * Filled by orderDetailCallback. While it is null, showOrderInfo shows only the order number
     * and the price from the intent. Once it is set, the server values replace orderPrice,
     * teacherId, isYuyueOrder and studentUserId.
     */
    private PayOrderResponseVO payOrderResponse;

    private TextView titleText, priceText, orderDetailText,
            tradeNumText, orderPriceText, promptText,
            invoiceTypeText, invoiceHeadText,
            invoiceContentText, invoiceAddressText,
            invoiceCodeText;

    private CustomTitle customTitle;

    private TextView couponsNumText, saleNumText, payTypeText;

    private RelativeLayout payTypeLayout;

    /**
     * Re-read from GlobalCache in onStart and null while logged out. Wherever a user id is sent,
     * account's id is used first and studentUserId from the intent or the order detail is the
     * fallback.
     */
    Account account;

    int payType = 2;

    /**
     * Holds the last dialog built by the other-payment-type row, which offers offline payment.
     */
    CustomDialog dialog = null;

    /**
     * Set only from the coupon screen's result (resultCode 211). computePayTotal and
     * calculatePayableAmount derive couponMoney and couponIds from it.
     */
    private UserCouponVO selectedCoupon;

    // 订单号
    private String orderId;

    /**
     * payableAmount is scratch state: computePayTotal and pay() both reset it to orderPrice and
     * then subtract the coupon and the funds. bursaryMoney and balanceMoney are the shares of each
     * fund that calculatePayableAmount assigns, and the payWith* requests send them.
     * accountBalance is amount minus preamount.
     */
    private double bursaryMoney, balanceMoney, couponMoney, payableAmount, accountBalance,
            orderPrice;

    /**
     * isOfflinePay becomes true only by confirming the offline dialog. It is cleared whenever
     * alipay, union or weixin gets checked. getPayChannel checks it after alipay and union but
     * before weixin.
     */
    private boolean isYuyueOrder, isOfflinePay;

    private String bursary;

    /**
     * couponIds is sent as-is with every payment request. It is "" when no coupon is selected, and
     * computePayTotal resets it to "" in that case.
     */
    private String teacherId, studentUserId, couponIds = "";

    /**
     * The invoice id that InvoiceSetting returns in its "pid" extra. Only requestInvoice(1) sends
     * it, and it is 0 until the first such result arrives.
     */
    private int invoicePid;

    /**
     * Created in onCreate without an app id. payWithWeixin registers the app id from the server's
     * response before each sendReq.
     */
    private IWXAPI wxApi;

    /**
     * The five REQUEST_CODE_PAY_* codes tag the AddCardActivity launch. When it returns resultCode
     * 111, onActivityResult uses the code to pick which payWith* method finally runs.
     */
    public static final int REQUEST_CODE_SELECT_COUPON = 100;
    private static final int REQUEST_CODE_INVOICE = 11;
    private static final int REQUEST_CODE_PAY_BALANCE = 99;
    private static final int REQUEST_CODE_PAY_ALIPAY = 98;
    private static final int REQUEST_CODE_PAY_UNION = 97;
    private static final int REQUEST_CODE_PAY_OFFLINE = 96;
    private static final int REQUEST_CODE_PAY_WEIXIN = 95;

    private static final int MSG_ALIPAY_RESULT = 1;
    /**
     * PayHelper.payByAlipay gets this handler and is expected to post the raw result string as
     * msg.obj with what = MSG_ALIPAY_RESULT. The no-argument constructor runs while the activity
     * is built, so messages are handled on the main thread and may touch views and start
     * activities.
     */
    private Handler alipayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ALIPAY_RESULT:
                    try {
                        String strRet = (String) msg.obj;
                        String flag = "resultStatus=";
                        // For a result like resultStatus={9000};memo=..., the extra +1 skips the
                        // opening brace and stopAt ends before the closing one, leaving the bare
                        // status code. If the markers are missing, substring throws and the catch
                        // below opens the failure screen.
                        int startAt = strRet.indexOf(flag) + flag.length() + 1;
                        int stopAt = strRet.indexOf("};memo=");
                        String result = strRet.substring(startAt, stopAt);

                        // goToPayResult calls finish() before the isDeleteSuccess flag is saved.
                        // finish() only schedules teardown, so the save still runs in this same
                        // call.
                        if (result.equals("9000")) {// 成功
                            Toast.makeText(OrderPaySelectPayChannel.this,
                                    "支付成功", Toast.LENGTH_LONG).show();
                            goToPayResult();
                            UtilSharedPreference.saveBoolean(OrderPaySelectPayChannel.this,
                                    "isDeleteSuccess", true);
                        } else if (result.equals("4000")) {// 失败
                            showAlipayFailure();
                        } else {
                            Intent intent = new Intent(
                                    OrderPaySelectPayChannel.this,
                                    PayResultActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("isYuyueOrder",
                                    OrderPaySelectPayChannel.this.isYuyueOrder);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        showAlipayFailure();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Only prints the response. Invoice create and cancel requests change no screen state and show
     * no error to the user.
     */
    BaseRequestCallback invoiceCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int id, Object obj) {
            PayOrderInvoicesVO vo = (PayOrderInvoicesVO) obj;
            System.out.println(vo);
        }

    };

    /**
     * Handles the coupon list request from loadCouponList. Every path dismisses the progress
     * dialog. onError also shows the discount as "0元".
     */
    private BaseRequestCallback couponCallback = new BaseRequestCallback() {

        public void onError(int id, String msg) {
            dismissProgressDialog();
            saleNumText.setText("0元");
        }

        public void onFinshed(int id, Object obj) {
            super.onFinshed(id, obj);
            dismissProgressDialog();
        }

        public void onSuccess(int id, Object obj) {
            dismissProgressDialog();
            if (obj == null) {
                return;
            }
            List<UserCouponVO> couponList = (List<UserCouponVO>) obj;
            // The available count comes from the first element's yy_num, not the list size. For
            // example, a list of 5 coupons whose first has yy_num 3 shows "3张可用". An empty list or
            // a yy_num of 0 shows "0张可用".
            if (couponList != null && couponList.size() > 0
                    && couponList.get(0).getYy_num() > 0) {
                couponsNumText.setText(couponList.get(0).getYy_num() + "张可用");
            } else {
                couponsNumText.setText("0张可用");
            }
            // Refreshes the discount text and the remaining total, even though the list result
            // itself does not change selectedCoupon.
            showCouponInfo();
        }
    };

    /**
     * Binds every view and listener. onCreate must call this before showOrderInfo and
     * applyPayTypes, which write to these views.
     */
    private void initViews() {
        saleQuanLayout = (LinearLayout) findViewById(R.id.ll_sale_quan);
        // SelectCouponActivity gets the order id. Its pick comes back as resultCode 211, which
        // onActivityResult handles no matter which request code was used.
        saleQuanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderPaySelectPayChannel.this, SelectCouponActivity.class);
                intent.putExtra("order_id", orderId);
                startActivityForResult(intent, REQUEST_CODE_SELECT_COUPON);
            }
        });

        payTypeLayout = (RelativeLayout) findViewById(R.id.rl_type);
        payTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomDialog.Builder builder = new CustomDialog.Builder(OrderPaySelectPayChannel.this);
                builder.setTitle("其他支付方式");
                builder.setMessage("线下支付");
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        });
                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The three setChecked(false) calls below re-enter
                                // onCheckedChanged with isChecked false. For these ids it returns
                                // at once, so isOfflinePay stays true and the total is not
                                // recomputed.
                                isOfflinePay = true;
                                payTypeText.setText("线下支付");
                                unionPayCheckBox.setChecked(false);
                                alipayCheckBox.setChecked(false);
                                weixinCheckBox.setChecked(false);

                                dialog.cancel();
                                dialog.dismiss();


                            }
                        });
                dialog = builder.create();
                dialog.show();

            }
        });

        payTypeText = (TextView) findViewById(R.id.tv_type);

        couponsNumText = (TextView) findViewById(R.id.tv_coupons_num);

        saleNumText = (TextView) findViewById(R.id.tv_sale_num);

        tradeNumText = (TextView) findViewById(R.id.order_tradeNum);

        payTotalText = (TextView) findViewById(R.id.pay_total);

        orderPriceText = (TextView) findViewById(R.id.order_Price);

        bursaryCheckBox = (CheckBox) findViewById(R.id.balancepay_zhuxue_checkBox);

        // Every checkbox routes to this.onCheckedChanged, which tells them apart by view id.
        bursaryCheckBox.setOnCheckedChangeListener(this);

        balanceCheckBox = (CheckBox) findViewById(R.id.balancepay_balance_checkBox);

        balanceCheckBox.setOnCheckedChangeListener(this);

        promptText = (TextView) findViewById(R.id.prompt);

        alipayCheckBox = (CheckBox) findViewById(R.id.paychannle_alipayRadio);

        alipayCheckBox.setOnCheckedChangeListener(this);

        unionPayCheckBox = (CheckBox) findViewById(R.id.paychannle_yinlianRadio);

        unionPayCheckBox.setOnCheckedChangeListener(this);

        weixinCheckBox = (CheckBox) findViewById(R.id.paychannle_weixinRadio);
        // Sets WeChat visibility from the "isWeixinOk" flag. applyPayTypes runs later
        // in onCreate and overrides this when PAY_TYPE1 has a first character.
        weixinCheckBox.setVisibility(UtilSharedPreference.getBooleanValue(OrderPaySelectPayChannel.this, "isWeixinOk") ? View.VISIBLE : View.GONE);
        weixinCheckBox.setOnCheckedChangeListener(this);

        invoiceCheckBox = (CheckBox) findViewById(R.id.fapiaoCheckBox);
        invoiceCheckBox.setOnCheckedChangeListener(this);

        // onStart hides this whole payment section and shows a login prompt instead while no user
        // is logged in.
        payContentLayout = (LinearLayout) findViewById(R.id.ll1);

        invoiceDetailLayout = (LinearLayout) findViewById(R.id.invoiceDetailLayout);
        invoiceTypeText = (TextView) findViewById(R.id.invoiceResult_type);
        invoiceHeadText = (TextView) findViewById(R.id.invoiceResult_head);
        invoiceContentText = (TextView) findViewById(R.id.invoiceResult_content);
        invoiceAddressText = (TextView) findViewById(R.id.invoiceResult_address);
        invoiceCodeText = (TextView) findViewById(R.id.invoiceResult_code);

        confirmPayButton = (Button) findViewById(R.id.confirmPayButton);

        // confirmPayButton is the only view given this activity as its click listener, so onClick
        // can go straight to pay().
        confirmPayButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.textview_title);

        priceText = (TextView) findViewById(R.id.textview_price);

        orderDetailText = (TextView) findViewById(R.id.textview_order_detail);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customTitle = new CustomTitle(this,
                5);

        customTitle.setContentLayout(R.layout.orderpay_select_paychannle);
        setContentView(customTitle.getMViewGroup());

        // Clearing the "weixin" flag here means onStart opens the result screen only if something
        // sets the flag to true after this screen was created.
        UtilSharedPreference.saveBoolean(this, "weixin", false);
        account = GlobalCache.getInstance().getAccount();

        wxApi = WXAPIFactory.createWXAPI(this, null);

        Intent intent = getIntent();
        // The order number is read from the "tadeNum" extra, so callers must use that key. Without
        // "tradePrice", orderPrice stays 0 until the order detail arrives. A non-numeric price
        // makes parseDouble throw.
        if (intent != null) {
            orderId = intent.getStringExtra("tadeNum");
            String tempPrice = intent.getStringExtra("tradePrice");
            if (tempPrice != null) {
                this.orderPrice = Double.parseDouble(tempPrice);
            }
            teacherId = intent.getStringExtra("teacherId");
            studentUserId = intent.getStringExtra("userId");
            this.isYuyueOrder = intent.getBooleanExtra("isYuyueOrder", false);
        }

        // initViews must run first because the next three calls write to its views. showOrderInfo
        // shows the intent's data at once. applyPayTypes can then override the WeChat visibility
        // set in initViews. requestOrderDetail's callback calls showOrderInfo again with server
        // data.
        initViews();
        showOrderInfo();
        applyPayTypes();
        requestOrderDetail(orderId);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This screen can start LoginActivity, so the account is re-read whenever the activity
        // becomes visible again. loadAccountInfo then fetches funds for the user who is now logged
        // in.
        account = GlobalCache.getInstance().getAccount();

        // The flag is cleared before goToPayResult so the result screen opens once per time the
        // flag is set.
        if (UtilSharedPreference.getBooleanValue(this, "weixin")) {
            UtilSharedPreference.saveBoolean(this, "weixin", false);
            goToPayResult();
        }

        if (GlobalCache.getInstance().isLogin()) {
            promptText.setVisibility(View.GONE);
            payContentLayout.setVisibility(View.VISIBLE);
        } else {
            promptText.setVisibility(View.VISIBLE);
            payContentLayout.setVisibility(View.GONE);
            promptText.setText(Html
                    .fromHtml("您还没有登录，看不到助学金和余额哦\n点击这里<font color=\"#01BE6E\">马上登录</font>"));

            promptText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderPaySelectPayChannel.this,
                            LoginActivity.class);
                    startActivity(intent);
                }
            });

        }
        // Runs on every onStart, so balances are fetched again after returning from login or from
        // another screen.
        loadAccountInfo();
    }

    // isChecked 已经处理好了用户的选择状态，这里不用去判断checkBox当前的状态，直接判断isChecked就好了。
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        //取消选择
        if (!isChecked
                && compoundButton.getId() != R.id.fapiaoCheckBox
                && compoundButton.getId() != R.id.balancepay_balance_checkBox
                && compoundButton.getId() != R.id.balancepay_zhuxue_checkBox) {
            return;
        }

        switch (compoundButton.getId()) {
            // Each channel case unchecks the other two. Those calls re-enter with isChecked false
            // and stop at the early return above. The case then returns without refreshPayTotal,
            // because the channel does not change the amount shown.
            case R.id.paychannle_alipayRadio:
                isOfflinePay = false;
                payTypeText.setText("");
                unionPayCheckBox.setChecked(false);
                weixinCheckBox.setChecked(false);
                return;
            case R.id.paychannle_yinlianRadio:
                isOfflinePay = false;
                payTypeText.setText("");

                alipayCheckBox.setChecked(false);
                weixinCheckBox.setChecked(false);
                return;

            case R.id.paychannle_weixinRadio:
                unionPayCheckBox.setChecked(false);
                isOfflinePay = false;
                payTypeText.setText("");

                alipayCheckBox.setChecked(false);
                return;

            // While logged in, this case falls through to refreshPayTotal. While logged out,
            // checking opens login and unchecks the box. That uncheck re-enters with isChecked
            // false, ends here without opening login, and refreshes the total.
            case R.id.balancepay_balance_checkBox:
                if (GlobalCache.getInstance().isLogin()) {

                } else {
                    if (isChecked) {
                        startActivity(new Intent(OrderPaySelectPayChannel.this,
                                LoginActivity.class));
                        balanceCheckBox.setChecked(false);
                        break;
                    }
                }
                break;
            case R.id.balancepay_zhuxue_checkBox:
                if (GlobalCache.getInstance().isLogin()) {

                } else {
                    if (isChecked) {
                        startActivity(new Intent(OrderPaySelectPayChannel.this,
                                LoginActivity.class));
                        bursaryCheckBox.setChecked(false);
                        break;
                    }
                }
                break;
            // Checking opens InvoiceSetting through loadInvoiceDetail and at once sends
            // requestInvoice(1) with the current invoicePid. Unchecking sends requestInvoice(2)
            // and hides the details. Cancelling InvoiceSetting also unchecks this box, which
            // reaches the unchecking branch.
            case R.id.fapiaoCheckBox:
                if (isChecked) {
                    loadInvoiceDetail();
                    requestInvoice(1);
                } else {
                    requestInvoice(2);
                    invoiceDetailLayout.setVisibility(View.GONE);
                }
                return;
            default:
                return;
        }

        // Reached only by the bursary and balance cases, the only choices that change the
        // remainder shown.
        refreshPayTotal();

    }

    /**
     * Code 1 attaches invoicePid. Any other code sends only the order id. invoiceCallback receives
     * the reply.
     */
    private void requestInvoice(int code) {
        PayOrderInvoicesVO vo = new PayOrderInvoicesVO();
        vo.setOrder_id(orderId);
        if (1 == code) {
            vo.setPid(invoicePid);
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setObjId("PayOrderInvoicesVO");
        request.setData(vo);
        HttpUtils_2.httpPost(this, "api/second/user/payorder/invoices", request,
                invoiceCallback);
    }

    /**
     * Each field is updated only when the value is non-empty, so missing values keep the old text.
     * The type text changes only for "0", and the content text only for "0" or "1". A null invoice
     * leaves the layout as it was.
     */
    private void showInvoice(InvoicesVO vo) {
        if (vo != null) {
            invoiceDetailLayout.setVisibility(View.VISIBLE);

            String invoiceType = vo.getInvoices_type();
            if (!TextUtils.isEmpty(invoiceType)) {
                if ("0".equalsIgnoreCase(invoiceType)) {
                    invoiceTypeText.setText("发票类型：普通发票");
                }
            }

            String invoiceHead = vo.getInvoices_head();
            if (!TextUtils.isEmpty(invoiceHead)) {
                invoiceHeadText.setText("发票抬头：" + invoiceHead);
            }

            String invoiceContent = vo.getInvoices_content();
            if (!TextUtils.isEmpty(invoiceContent)) {
                if ("0".equalsIgnoreCase(invoiceContent)) {
                    invoiceContentText.setText("发票内容：教育咨询费");
                } else if ("1".equalsIgnoreCase(invoiceContent)) {
                    invoiceContentText.setText("发票内容：教育信息费");
                }
            }

            String invoiceAddress = vo.getAddress();
            if (!TextUtils.isEmpty(invoiceAddress)) {
                invoiceAddressText.setText("邮寄地址：" + invoiceAddress);
            }

            String invoiceCode = vo.getCode();
            if (!TextUtils.isEmpty(invoiceCode)) {
                invoiceCodeText.setText("邮     编：" + invoiceCode);
            }
        }
    }

    @Override
    public void onClick(View view) {

        pay();
    }

    /**
     * result is only null-checked; the values are read from the accountInfo field, which
     * loadAccountInfo assigns to the same object just before this call. The difference goes
     * through "#.##" with US symbols so the output always uses '.' and parseDouble accepts it. For
     * example, amount 100.5 minus preamount 20.25 gives 80.25.
     */
    private void showAccountInfo(UserAccountInfoResponse result) {

        if (result != null) {
            bursary = accountInfo.getBursary();
            accountBalance = Double.parseDouble(new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US))
                    .format(Double.parseDouble(accountInfo.getAmount())
                            - Double.parseDouble(accountInfo.getPreamount())));
            bursaryCheckBox.setText("助学金(" + bursary + "元)");
            balanceCheckBox.setText("账户余额 (" + accountBalance + "元)");
        }
    }

    /**
     * The progress dialog shown here is dismissed in orderDetailCallback's onSuccess or onError.
     */
    private void requestOrderDetail(String tradeNum) {
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        UserInfoRequest request1 = new UserInfoRequest();
        request1.setPayOrderId(tradeNum);
        request.setData(request1);
        HttpUtils_2.httpPost(this, "api/second/payorder/detail", request,
                orderDetailCallback);
    }

    /**
     * When account funds are part of the payment, needAddCard is true and AddCardActivity runs
     * first. Its 111 result under REQUEST_CODE_PAY_OFFLINE reaches payOffline through
     * onActivityResult. Otherwise payOffline runs as soon as the user confirms.
     */
    private void showOfflinePayDialog(final boolean needAddCard) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您确认要进行线下支付吗？  \n如采用线下支付，我们的工作人员会电话联系您。");
        builder.setTitle("温馨提示");
        builder.setPositiveButton(getResources().getString(R.string.sure),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (needAddCard) {
                            Intent intent = new Intent(OrderPaySelectPayChannel.this, AddCardActivity.class);
                            intent.putExtra("type", 3);
                            startActivityForResult(intent, REQUEST_CODE_PAY_OFFLINE);
                        } else {
                            payOffline();
                        }

                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).setNegativeButton("取消", null);
        builder.create().show();
    }

    private void showOrderInfo() {
        customTitle.setTitleText("信息确认");
        customTitle.getleftlay().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 订单号
        tradeNumText.setText("订单号：" + orderId);
        //设置订单价格
        orderPriceText.setText("金额： ￥" + orderPrice);
        // orderPrice is replaced here by the server amount, and Double.valueOf throws if that
        // amount is not numeric. isYuyueOrder becomes true only when the order type is "4".
        if (payOrderResponse != null) {
            titleText.setText(payOrderResponse.getTeacherName() + "(" + payOrderResponse.getNewgrade() + payOrderResponse.getSubjectName() + ")");
            priceText.setText("￥" + payOrderResponse.getUnit_price() + "/小时");
            orderDetailText.setText(Html.fromHtml("共<font color='#F39700'>" + payOrderResponse.getTotal_hours() + "小时</font>课时数，合计<font color='#F39700'>" + payOrderResponse.getAmount() + "</font>元"));
            teacherId = payOrderResponse.getTeacherId();
            orderPrice = Double.valueOf(payOrderResponse.getAmount());
            isYuyueOrder = "4".equalsIgnoreCase(payOrderResponse.getType());
            studentUserId = payOrderResponse.getStudentUserId();
        }
    }

    /**
     * Each position of the PAY_TYPE1 string controls one view: 0 WeChat, 1 UnionPay, 2 Alipay, 3
     * balance, 4 the offline row. "0" hides the view and any other character shows it. For
     * example, "10110" shows WeChat, Alipay and balance and hides UnionPay and offline. Characters
     * past position 4 are ignored. A shorter string leaves the remaining views unchanged. A null
     * or empty value changes nothing, and the bursary box is never affected.
     */
    private void applyPayTypes() {
        //线上支付方式
        String payType1 = UtilSharedPreference.getStringValue(OrderPaySelectPayChannel.this, "PAY_TYPE1");
        if (payType1 != null && !payType1.equals("")) {
            char[] charArr = payType1.toCharArray();
            int size = charArr.length;

            for (int i = 0; i < size; i++) {
                String status = String.valueOf(charArr[i]);
                if (i == 0) {
                    if ("0".equals(status)) {
                        weixinCheckBox.setVisibility(View.GONE);
                    } else {
                        weixinCheckBox.setVisibility(View.VISIBLE);
                    }
                } else if (i == 1) {
                    if ("0".equals(status)) {
                        unionPayCheckBox.setVisibility(View.GONE);
                    } else {
                        unionPayCheckBox.setVisibility(View.VISIBLE);
                    }
                } else if (i == 2) {
                    if ("0".equals(status)) {
                        alipayCheckBox.setVisibility(View.GONE);
                    } else {
                        alipayCheckBox.setVisibility(View.VISIBLE);
                    }
                } else if (i == 3) {
                    if ("0".equals(status)) {
                        balanceCheckBox.setVisibility(View.GONE);
                    } else {
                        balanceCheckBox.setVisibility(View.VISIBLE);
                    }
                } else if (i == 4) {
                    if ("0".equals(status)) {
                        payTypeLayout.setVisibility(View.GONE);
                    } else {
                        payTypeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void pay() {
        // calculatePayableAmount subtracts from payableAmount, so it must start from the full
        // price on every press.
        payableAmount = orderPrice;

        // 需要账户密码
        double temAccount = calculatePayableAmount();
        // temAccount is the full total of the checked funds, not just the part used. A pay
        // password is demanded whenever that total is nonzero and the account info has loaded.
        // Without a password the dialog opens and this press ends.
        if (temAccount != 0 && accountInfo != null) {
            String pay_pwd = accountInfo.getPay_pwd();
            if (pay_pwd == null || "".equalsIgnoreCase(pay_pwd)) {
                showNoPwdDialog();
                return;
            }
        }

        Intent intent = new Intent(OrderPaySelectPayChannel.this, AddCardActivity.class);
        intent.putExtra("type", 3);
        // Worked case: order 100, coupon 20, bursary 30 and balance 70 checked.
        // calculatePayableAmount takes 30 from the bursary and 50 from the balance and returns
        // 100. Since 100 is at least 80, AddCardActivity opens under REQUEST_CODE_PAY_BALANCE.
        double priceAfterCoupon;
        // priceAfterCoupon is the price after the coupon, never below zero. For example, 100 minus
        // 20 gives 80. The BigDecimal step plus "#.##" formatting rounds away double noise.
        if (orderPrice >= couponMoney) {
            BigDecimal data1 = new BigDecimal(orderPrice);
            BigDecimal data2 = new BigDecimal(couponMoney);
            double tem = data1.subtract(data2).doubleValue();
            DecimalFormat format = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
            priceAfterCoupon = Double.parseDouble(format.format(tem));
        } else {
            priceAfterCoupon = 0;
        }
        // If the selected account funds cover priceAfterCoupon, no external channel is needed.
        // temAccount == 0 here only when priceAfterCoupon is 0, meaning the coupon covers the whole
        // order, so no password screen is shown. Otherwise payment runs after AddCardActivity
        // returns 111.
        if (temAccount >= priceAfterCoupon) {
            if (temAccount == 0) {
                payWithBalance();
            } else {
                startActivityForResult(intent, REQUEST_CODE_PAY_BALANCE);
            }
        } else if (getPayChannel() == 0) {
            Toast.makeText(this,
                    getResources().getString(R.string.pay_notice),
                    Toast.LENGTH_SHORT).show();
        } else if (6 == getPayChannel()) {
            String msg = getResources().getString(R.string.addOtherChannleTip);
            Toast.makeText(this, msg,
                    Toast.LENGTH_SHORT).show();
        } else if (4 == getPayChannel()) {
            Toast.makeText(this,
                    getResources().getString(R.string.yue_notice),
                    Toast.LENGTH_SHORT).show();
        } else if (5 == getPayChannel()) {
            String msg = getResources().getString(R.string.addOtherChannleTip);
            Toast.makeText(this, msg,
                    Toast.LENGTH_SHORT).show();
        } else {
            // With balance 30 and Alipay checked on the 80 example, temAccount is 30.
            // AddCardActivity runs first, then payWithAlipay charges the remaining 50. With no
            // funds checked, the channel method runs directly.
            switch (getPayChannel()) {
                case 1:
                    if (temAccount <= 0) {
                        payWithAlipay();
                    } else {
                        startActivityForResult(intent, REQUEST_CODE_PAY_ALIPAY);
                    }
                    break;
                case 2:
                    if (temAccount <= 0) {
                        payWithUnionPay();
                    } else {
                        startActivityForResult(intent, REQUEST_CODE_PAY_UNION);
                    }
                    break;
                case 3:
                    if (temAccount <= 0) {
                        showOfflinePayDialog(false);
                    } else {
                        showOfflinePayDialog(true);
                    }
                    break;
                case 7:
                    if (temAccount <= 0) {
                        payWithWeixin();
                    } else {
                        startActivityForResult(intent, REQUEST_CODE_PAY_WEIXIN);
                    }
                    break;
            }
        }
    }

    /**
     * The priority order matters when several are set: Alipay 1, UnionPay 2, offline 3, WeChat 7,
     * both funds 6, balance only 4, bursary only 5, nothing 0. The offline flag therefore wins
     * over a checked WeChat box.
     */
    private int getPayChannel() {
        if (alipayCheckBox.isChecked()) {
            return 1;
        } else if (unionPayCheckBox.isChecked()) {
            return 2;
        } else if (isOfflinePay) {
            return 3;
        } else if (weixinCheckBox.isChecked()) {
            return 7;
        } else if (bursaryCheckBox.isChecked() && balanceCheckBox.isChecked()) {
            return 6;
        } else if (balanceCheckBox.isChecked()) {
            return 4;
        } else if (bursaryCheckBox.isChecked()) {
            return 5;
        }
        return 0;
    }

    /**
     * Relies on pay() having run calculatePayableAmount. After AddCardActivity, the money fields
     * still hold the values from that run. The request carries both the account totals and the
     * shares taken from them. Without loaded account info, only a toast is shown.
     */
    private void payWithBalance() {
        BalancePayRequest balancePayRequest = new BalancePayRequest();
        if (accountInfo != null) {
            showProgressDialog();
            balancePayRequest.setCouponIds(couponIds);
            balancePayRequest.setBalance(accountInfo.getAmount());
            balancePayRequest.setBalanceMoney(balanceMoney + "");
            balancePayRequest.setBursary(accountInfo.getBursary());
            balancePayRequest.setBursaryMoney(bursaryMoney + "");
            balancePayRequest.setOrderid(orderId);
            balancePayRequest.setTeacherId(teacherId);
            if (account != null) {
                balancePayRequest.setUserId(account.getUserId() + "");
            } else if (studentUserId != null) {
                balancePayRequest.setUserId(studentUserId);
            }
            ZJsonRequest request = ZJsonRequest.getDefault();
            request.setData(balancePayRequest);
            HttpUtils_2.httpPost(OrderPaySelectPayChannel.this,
                    "api/user/pay/balancePay/", request,
                    new BaseRequestCallback() {

                        @Override
                        public void onSuccess(int id, Object obj) {
                            dismissProgressDialog();
                            Toast.makeText(OrderPaySelectPayChannel.this, "余额支付成功", Toast.LENGTH_SHORT).show();
                            goToPayResult();
                            UtilSharedPreference.saveBoolean(OrderPaySelectPayChannel.this,
                                    "isDeleteSuccess", true);
                        }

                        @Override
                        public void onError(int id, String msg) {
                            super.onError(id, msg);
                            dismissProgressDialog();
                            Toast.makeText(OrderPaySelectPayChannel.this, "余额支付失败，" + msg, Toast.LENGTH_SHORT).show();
                        }

                    });
        } else {
            Toast.makeText(this, "获取用户信息为空", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The three branches work like payWithUnionPay: loaded info sends the computed shares, logged
     * in without info aborts, and logged out sends zero funds with the full remainder. orderamount
     * is payableAmount, the part left for WeChat after the coupon and funds.
     */
    private void payWithWeixin() {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(OrderPaySelectPayChannel.this,
                    "检测到您未安装微信，请先安装微信",
                    Toast.LENGTH_SHORT).show();
        } else {
            OrderPushPayRequest orderPushPayRequest = new OrderPushPayRequest();
            if (accountInfo != null) {
                showProgressDialog();
                orderPushPayRequest.setCouponIds(couponIds);
                orderPushPayRequest.setBalance(balanceMoney + "");
                orderPushPayRequest.setCouponIds(couponIds);
                orderPushPayRequest.setBeforeorderNum("");
                orderPushPayRequest.setBursary(bursaryMoney + "");
                orderPushPayRequest.setOrderamount(payableAmount + "");
                orderPushPayRequest.setOrderdescription("来自老师好的订单");
                orderPushPayRequest.setOrderid(orderId);
                orderPushPayRequest.setTeacheraId(teacherId);
                orderPushPayRequest.setTranstype("01");
                if (account != null) {
                    orderPushPayRequest.setUserid(account.getUserId() + "");
                } else if (studentUserId != null) {
                    orderPushPayRequest.setUserid(studentUserId);
                }
            } else if (GlobalCache.getInstance().isLogin()) {
                Toast.makeText(this, "获取用户信息为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                showProgressDialog();
                if (studentUserId != null) {
                    orderPushPayRequest.setUserid(studentUserId);
                }
                orderPushPayRequest.setCouponIds(couponIds);
                orderPushPayRequest.setBalance("0");
                orderPushPayRequest.setBeforeorderNum("");
                orderPushPayRequest.setBursary("0");
                orderPushPayRequest.setOrderamount("" + payableAmount);
                orderPushPayRequest.setOrderdescription("来自老师好的订单");
                orderPushPayRequest.setOrderid(orderId);
                orderPushPayRequest.setTeacheraId(teacherId);
                orderPushPayRequest.setTranstype("01");
            }
            ZJsonRequest request = ZJsonRequest.getDefault();
            request.setData(orderPushPayRequest);
            HttpUtils_2.httpPost(this, "api/user/pay/wxPayOrder/",
                    request, new BaseRequestCallback() {

                        @Override
                        public void onSuccess(int id, Object obj) {
                            dismissProgressDialog();
                            WxOrderPushPayResponse response = (WxOrderPushPayResponse) obj;
                            // The server signs the order. Every PayReq field is copied from its
                            // response, and the app is registered under the returned app id before
                            // the request goes to the WeChat client.
                            if (response != null) {
                                PayReq req = new PayReq();
                                req.appId = response.getAppid();
                                req.partnerId = response.getPartnerid();
                                req.prepayId = response.getPrepayid();
                                req.nonceStr = response.getNoncestr();
                                req.timeStamp = response.getTimestamp();
                                req.packageValue = response.getPackages();
                                req.sign = response.getSign();
                                wxApi.registerApp(req.appId);
                                wxApi.sendReq(req);
                            }
                        }

                        @Override
                        public void onError(int id, String msg) {
                            super.onError(id, msg);
                            dismissProgressDialog();
                            Toast.makeText(OrderPaySelectPayChannel.this, "支付失败，" + msg, Toast.LENGTH_SHORT).show();
                        }

                    });
        }
    }
    //支付

    private void payWithUnionPay() {
        OrderPushPayRequest orderPushPayRequest = new OrderPushPayRequest();
        if (accountInfo != null) {
            showProgressDialog();
            orderPushPayRequest.setCouponIds(couponIds);
            orderPushPayRequest.setBalance(balanceMoney + "");
            orderPushPayRequest.setBeforeorderNum("");
            orderPushPayRequest.setBursary(bursaryMoney + "");
            orderPushPayRequest.setOrderamount(payableAmount + "");
            orderPushPayRequest.setOrderdescription("来自老师好的订单");
            orderPushPayRequest.setOrderid(orderId);
            orderPushPayRequest.setTeacheraId(teacherId);
            orderPushPayRequest.setTranstype("01");
            if (account != null) {
                orderPushPayRequest.setUserid(account.getUserId() + "");
            } else if (studentUserId != null) {
                orderPushPayRequest.setUserid(studentUserId);
            }
        } else if (GlobalCache.getInstance().isLogin()) {
            Toast.makeText(this, "获取用户信息为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            showProgressDialog();
            if (studentUserId != null) {
                orderPushPayRequest.setUserid(studentUserId);
            }
            orderPushPayRequest.setCouponIds(couponIds);
            orderPushPayRequest.setBalance("0");
            orderPushPayRequest.setBeforeorderNum("");
            orderPushPayRequest.setBursary("0");
            orderPushPayRequest.setOrderamount(payableAmount + "");
            orderPushPayRequest.setOrderdescription("来自老师好的订单");
            orderPushPayRequest.setOrderid(orderId);
            orderPushPayRequest.setTeacheraId(teacherId);
            orderPushPayRequest.setTranstype("01");
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(orderPushPayRequest);
        HttpUtils_2.httpPost(this, "api/user/pay/newUnPayOrder/",
                request, new BaseRequestCallback() {

                    @Override
                    public void onSuccess(int id, Object obj) {
                        dismissProgressDialog();
                        OrderPushPayResponse orderPayResponse = (OrderPushPayResponse) obj;
                        if (orderPayResponse != null) {
                            String tn = orderPayResponse.getTn();
                            UPPayAssistEx.startPayByJAR(OrderPaySelectPayChannel.this, PayActivity.class,
                                    null, null, tn, "00");
                        }
                    }

                    @Override
                    public void onError(int id, String msg) {
                        super.onError(id, msg);
                        dismissProgressDialog();
                        Toast.makeText(OrderPaySelectPayChannel.this, "支付失败，" + msg, Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * The app name from resources fills both the body and the subject text. The server's tn is
     * passed to PayHelper as the order string, and the outcome comes back through alipayHandler.
     */
    private void payWithAlipay() {
        AlipayOrderRequest aliPayOrderRequest = new AlipayOrderRequest();
        String appName = Bu54Application.getInstance().getApplicationContext().getResources().getString(R.string.app_name);
        if (accountInfo != null) {
            showProgressDialog();
            aliPayOrderRequest.setCouponIds(couponIds);
            aliPayOrderRequest.setBalance(balanceMoney + "");
            aliPayOrderRequest.setBody(appName + "订单支付");
            aliPayOrderRequest.setBursary(bursaryMoney + "");
            aliPayOrderRequest.setTeacheraId(teacherId);
            aliPayOrderRequest.setOrderamount(payableAmount + "");
            aliPayOrderRequest.setOrderid(orderId);
            aliPayOrderRequest.setSubjectName(appName + "账户充值");
            if (account != null) {
                aliPayOrderRequest.setUserid(account.getUserId() + "");
            } else if (studentUserId != null) {
                aliPayOrderRequest.setUserid(studentUserId);
            }
        } else if (GlobalCache.getInstance().isLogin()) {
            Toast.makeText(this, "获取用户信息为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            showProgressDialog();
            if (studentUserId != null) {
                aliPayOrderRequest.setUserid(studentUserId);
            }
            aliPayOrderRequest.setCouponIds(couponIds);
            aliPayOrderRequest.setBalance("0");
            aliPayOrderRequest.setBody(appName + "订单支付");
            aliPayOrderRequest.setBursary("0");
            aliPayOrderRequest.setTeacheraId(teacherId);
            aliPayOrderRequest.setOrderamount(payableAmount + "");
            aliPayOrderRequest.setOrderid(orderId);
            aliPayOrderRequest.setSubjectName(appName + "账户充值");
        }

        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(aliPayOrderRequest);
        HttpUtils_2.httpPost(this, "api/user/pay/alipayOrderPushDD/",
                request, new BaseRequestCallback() {

                    @Override
                    public void onSuccess(int id, Object obj) {
                        dismissProgressDialog();
                        OrderPushPayResponse orderPayResponse = (OrderPushPayResponse) obj;
                        if (orderPayResponse != null) {
                            PayHelper.payByAlipay(OrderPaySelectPayChannel.this,
                                    alipayHandler, orderPayResponse.getTn());
                        }
                    }

                    @Override
                    public void onError(int id, String msg) {
                        super.onError(id, msg);
                        dismissProgressDialog();
                        Toast.makeText(OrderPaySelectPayChannel.this, "支付失败，" + msg, Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * Unlike the online channels, success here opens PayResultNewActivity with type 0 and finishes
     * this screen directly. Money is the remainder still owed after the coupon and the account
     * funds.
     */
    private void payOffline() {
        OfflinePayPayRequest offlinePayRequest = new OfflinePayPayRequest();
        if (accountInfo != null) {
            showProgressDialog();
            offlinePayRequest.setCouponIds(couponIds);
            offlinePayRequest.setBalance(accountInfo.getAmount());
            offlinePayRequest.setBalanceMoney(balanceMoney + "");
            offlinePayRequest.setBursary(accountInfo.getBursary());
            offlinePayRequest.setBursaryMoney(bursaryMoney + "");
            offlinePayRequest.setOrderid(orderId);
            offlinePayRequest.setTeacherId(teacherId);
            if (account != null) {
                offlinePayRequest.setUserId(account.getUserId() + "");
            } else if (studentUserId != null) {
                offlinePayRequest.setUserId(studentUserId);
            }

            offlinePayRequest.setBeforeorderNum("");
            offlinePayRequest.setMoney(payableAmount + "");

        } else if (GlobalCache.getInstance().isLogin()) {
            Toast.makeText(this, "获取用户信息为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            showProgressDialog();
            if (studentUserId != null) {
                offlinePayRequest.setUserId(studentUserId);
            }
            offlinePayRequest.setCouponIds(couponIds);
            offlinePayRequest.setBalance("0");
            offlinePayRequest.setBalanceMoney("0");
            offlinePayRequest.setBursary("0");
            offlinePayRequest.setBursaryMoney("0");
            offlinePayRequest.setOrderid(orderId);
            offlinePayRequest.setTeacherId(teacherId);
            offlinePayRequest.setBeforeorderNum("");
            offlinePayRequest.setMoney(payableAmount + "");
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(offlinePayRequest);
        HttpUtils_2.httpPost(this, "api/user/pay/offlinePay/",
                request, new BaseRequestCallback() {

                    @Override
                    public void onSuccess(int id, Object obj) {
                        dismissProgressDialog();
                        UtilSharedPreference.saveBoolean(OrderPaySelectPayChannel.this,
                                "isDeleteSuccess", true);
                        Intent intent = new Intent(OrderPaySelectPayChannel.this, PayResultNewActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(int id, String msg) {
                        dismissProgressDialog();
                        Toast.makeText(OrderPaySelectPayChannel.this, "下单失败" + msg, Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * Opens the failure screen without finishing, so this screen stays on the back stack and the
     * user can return to it.
     */
    private void showAlipayFailure() {
        Intent intent = new Intent(OrderPaySelectPayChannel.this, PayResultActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("isYuyueOrder", isYuyueOrder);
        startActivity(intent);
    }

    /**
     * The shown success paths for balance, Alipay, UnionPay and the WeChat flag in onStart all end
     * here. Type 1 selects the online-success screen, and finish() removes this screen from the
     * back stack.
     */
    private void goToPayResult() {
        Intent intent = new Intent(OrderPaySelectPayChannel.this, PayResultNewActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Sends nothing while logged out. Errors are ignored, so accountInfo keeps its earlier value,
     * which is null on the first load. The payWith* methods then hit their null-info branches.
     */
    private void loadAccountInfo() {
        UserInfoRequest request = new UserInfoRequest();
        if (account != null) {
            request.setUserId(account.getUserId() + "");
            ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
            zJsonRequest.setData(request);
            HttpUtils_2.httpPost(OrderPaySelectPayChannel.this, "api/user/pay/accountInfo/", zJsonRequest, new BaseRequestCallback() {

                @Override
                public void onSuccess(int id, Object obj) {
                    accountInfo = (UserAccountInfoResponse) obj;
                    showAccountInfo(accountInfo);
                }

                @Override
                public void onError(int id, String msg) {
                }

            });
        }
    }

    /**
     * Assumes payableAmount equals orderPrice on entry. The coupon money is truncated to an int,
     * so "20.5" counts as 20. Funds are used bursary first, then balance, leaving the remainder in
     * payableAmount. For example, order 100 with coupon 100 and bursary 30 checked leaves 0 to pay
     * with bursaryMoney 0, but returns 30.
     */
    private double calculatePayableAmount() {
        double balance = 0;

        DecimalFormat format = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        if (selectedCoupon != null) {
            couponMoney = (int) Double.parseDouble(selectedCoupon.getMoney());
            couponIds = selectedCoupon.getId();
        }
        BigDecimal data1 = new BigDecimal(payableAmount);
        BigDecimal data2 = new BigDecimal(couponMoney);
        payableAmount = data1.subtract(data2).doubleValue();
        payableAmount = Double.parseDouble(format.format(payableAmount));

        //使用优惠券金额后需要支付的价格小于0
        if (payableAmount < 0) {
            payableAmount = 0;
            // When the coupon exceeds the price, no bursary or balance is used.
            bursaryMoney = 0;
            balanceMoney = 0;
            return 0;
        }
        if (bursaryCheckBox.isChecked()) {
            if (accountInfo != null) {
                double bursary = Double.parseDouble(accountInfo.getBursary());
                balance += bursary;
                if (bursary >= payableAmount) {
                    bursaryMoney = payableAmount;
                    payableAmount = 0;
                } else {
                    bursaryMoney = bursary;
                    data1 = new BigDecimal(payableAmount);
                    data2 = new BigDecimal(bursary);
                    payableAmount = data1.subtract(data2).doubleValue();
                    payableAmount = Double.parseDouble(format.format(payableAmount));
                }
            }
        } else {
            bursaryMoney = 0;
        }

        if (balanceCheckBox.isChecked()) {
            if (accountInfo != null) {
                double availbalance = accountBalance;
                balance += availbalance;
                if (availbalance >= payableAmount) {
                    balanceMoney = payableAmount;
                    payableAmount = 0;
                    // Returns early once the balance covers the rest. The returned value still
                    // includes the full bursary and balance totals.
                    return balance;
                } else {
                    balanceMoney = availbalance;
                    data1 = new BigDecimal(payableAmount);
                    data2 = new BigDecimal(availbalance);
                    payableAmount = data1.subtract(data2).doubleValue();
                    payableAmount = Double.parseDouble(format.format(payableAmount));
                }
            }
        } else {
            balanceMoney = 0;
        }
        return balance;
    }

    // ---------------------------------------------------------------------------------------------------------------

    private BaseRequestCallback orderDetailCallback = new BaseRequestCallback() {

        // A successful detail shows the server's order data and then loads coupons. Coupons are
        // fetched only after the detail, so the request can use the studentUserId from it when
        // nobody is logged in.
        @Override
        public void onSuccess(int id, Object obj) {
            dismissProgressDialog();
            payOrderResponse = (PayOrderResponseVO) obj;

            showOrderInfo();
            loadCouponList();
        }

        @Override
        public void onError(int id, String msg) {
            dismissProgressDialog();
            super.onError(id, msg);
        }

        @Override
        public void onFinshed(int id, Object obj) {

        }
    };

    /**
     * Either way InvoiceSetting opens under REQUEST_CODE_INVOICE. On success it gets the stored
     * invoice to prefill; on error it starts empty.
     */
    private void loadInvoiceDetail() {
        showProgressDialog();
        InvoicesVO vo = new InvoicesVO();
        vo.setOrder_id(orderId);
        if (account != null) {
            vo.setCreate_user_id(account.getUserId() + "");
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        HttpUtils_2.httpPost(OrderPaySelectPayChannel.this, "api/user/invoices/show/", request, new BaseRequestCallback() {

            @Override
            public void onSuccess(int id, Object obj) {
                dismissProgressDialog();
                InvoicesVO invoice = (InvoicesVO) obj;
                Intent intent = new Intent(OrderPaySelectPayChannel.this, InvoiceSetting.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("invoiceDetail", invoice);
                startActivityForResult(intent, REQUEST_CODE_INVOICE);
            }

            @Override
            public void onError(int id, String msg) {
                dismissProgressDialog();
                Intent intent = new Intent(OrderPaySelectPayChannel.this, InvoiceSetting.class);
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, REQUEST_CODE_INVOICE);
            }

        });
    }

    /**
     * "Later" only closes the dialog. The payment that led here is not retried, and the user must
     * press confirm again.
     */
    private void showNoPwdDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.noPWDNotice));
        builder.setTitle("温馨提示");
        builder.setPositiveButton(getResources().getString(R.string.openNow),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPayPassword();
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.openLater),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        builder.create().show();

    }

    /**
     * After AuthUtils.thirdBind succeeds, SettingPayWDActivity opens with request code 1.
     * onActivityResult picks up its new password when it returns resultCode 1 with extras, so the
     * next pay() passes the password check.
     */
    private void openPayPassword() {
        AuthUtils.thirdBind(this, new BaseRequestCallback() {

            @Override
            public void onSuccess(int id, Object obj) {
                Intent intent = new Intent(OrderPaySelectPayChannel.this, SettingPayWDActivity.class);
                startActivityForResult(intent, 1);
            }

        });
    }

    /**
     * Always asks for page 1. It runs after the order detail loads and again after a coupon is
     * picked, which refreshes the available count.
     */
    private void loadCouponList() {
        PageVO pageVO = new PageVO();
        pageVO.setOrderId(orderId);
        pageVO.setPage(1);
        if (account != null) {
            pageVO.setUserId(account.getUserId() + "");
        } else if (studentUserId != null) {
            pageVO.setUserId(studentUserId);
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(pageVO);
        request.setObjId("PageVO");
        showProgressDialog();
        HttpUtils_2.httpPost(OrderPaySelectPayChannel.this, "/api/user/coupon/list",
                request, couponCallback);
    }

    private void refreshPayTotal() {
        payTotalText.setText(computePayTotal());
    }

    /**
     * A preview of what pay() will charge. It repeats the coupon and fund subtraction but never
     * writes bursaryMoney or balanceMoney. It returns "0" as soon as one fund covers the rest.
     * Otherwise it returns the double as text: order 100, coupon 20 and bursary 30 give "50.0".
     */
    private String computePayTotal() {
        payableAmount = orderPrice;

        DecimalFormat format = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        if (selectedCoupon != null) {
            couponMoney = (int) Double.parseDouble(selectedCoupon.getMoney());
            couponIds = selectedCoupon.getId();
        } else {
            couponMoney = 0;
            couponIds = "";
        }
        BigDecimal data1 = new BigDecimal(payableAmount);
        BigDecimal data2 = new BigDecimal(couponMoney);
        payableAmount = data1.subtract(data2).doubleValue();
        payableAmount = Double.parseDouble(format.format(payableAmount));
        // A coupon larger than the price gives "0". An equal coupon gives 0.0, which continues
        // down and prints "0.0" when no fund box is checked.
        if (payableAmount < 0) {
            return "0";
        } else {

            if (bursaryCheckBox.isChecked() && accountInfo != null) {
                double bursary = Double.parseDouble(accountInfo.getBursary());
                if (bursary >= payableAmount) {
                    return "0";
                } else {
                    data1 = new BigDecimal(payableAmount);
                    data2 = new BigDecimal(bursary);
                    payableAmount = data1.subtract(data2).doubleValue();
                    payableAmount = Double.parseDouble(format.format(payableAmount));
                }
            }


            if (balanceCheckBox.isChecked() && accountInfo != null) {
                double availbalance = accountBalance;
                if (availbalance >= payableAmount) {
                    return "0";
                } else {
                    data1 = new BigDecimal(payableAmount);
                    data2 = new BigDecimal(availbalance);
                    payableAmount = data1.subtract(data2).doubleValue();
                    payableAmount = Double.parseDouble(format.format(payableAmount));
                }
            }
            return payableAmount + "";
        }
    }

    /**
     * With no coupon selected the discount text is hidden. Either way the total is recomputed,
     * because the coupon changes the amount owed.
     */
    private void showCouponInfo() {
        if (selectedCoupon == null) {
            saleNumText.setVisibility(View.GONE);
        } else {
            saleNumText.setVisibility(View.VISIBLE);
            saleNumText.setText(selectedCoupon.getMoney() + "元");
        }
        refreshPayTotal();
    }

    // ----------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Assumes the coupon screen always returns data with a couponList extra. The coupon list
        // is fetched again after the pick so the available count stays current.
        if (resultCode == 211) {
            selectedCoupon = (UserCouponVO) data
                    .getSerializableExtra("couponList");
            showCouponInfo();
            loadCouponList();
            return;
        } else if (resultCode == 111) {
            if (requestCode == REQUEST_CODE_PAY_BALANCE) {
                payWithBalance();
            } else if (requestCode == REQUEST_CODE_PAY_ALIPAY) {
                payWithAlipay();
            } else if (requestCode == REQUEST_CODE_PAY_UNION) {
                payWithUnionPay();
            } else if (requestCode == REQUEST_CODE_PAY_OFFLINE) {
                payOffline();
            } else if (requestCode == REQUEST_CODE_PAY_WEIXIN) {
                payWithWeixin();
            }
        }

        // Matches on resultCode 1 with any request code. This is how the password from
        // SettingPayWDActivity reaches accountInfo.
        if (data != null && data.getExtras() != null) {
            if (resultCode == 1) {
                String pwd = data.getStringExtra("pay_passwd");
                accountInfo.setPay_pwd(pwd);
            }
        }

        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_INVOICE:
                        if (data != null) {
                            InvoicesVO vo = (InvoicesVO) data.getSerializableExtra("invoiceDetail");
                            showInvoice(vo);
                            invoicePid = data.getIntExtra("pid", 0);
                            requestInvoice(1);
                        } else {
                            invoiceCheckBox.setChecked(false);
                        }
                        break;
                }
                break;
            case RESULT_CANCELED:
                switch (requestCode) {
                    case REQUEST_CODE_INVOICE:
                        invoiceCheckBox.setChecked(false);
                        break;
                }
                break;
        }

        // Handles the UnionPay plugin's pay_result. "success" opens the result screen, "fail"
        // opens PayResultActivity with type 2, and "cancel" only shows a toast. Any other value
        // shows an empty toast.
        if (data != null && data.getExtras() != null) {

            String str = data.getExtras().getString("pay_result");
            if (str != null) {
                String temMsg = "";
                String result = data.getExtras().getString("pay_result");
                if (result.equalsIgnoreCase("success")) {
                    temMsg = "支付成功！";
                    goToPayResult();
                    UtilSharedPreference.saveBoolean(OrderPaySelectPayChannel.this,
                            "isDeleteSuccess", true);
                } else if (result.equalsIgnoreCase("fail")) {
                    temMsg = "支付失败！";
                    Intent intent = new Intent(
                            OrderPaySelectPayChannel.this,
                            PayResultActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else if (result.equalsIgnoreCase("cancel")) {
                    temMsg = "用户取消了支付";
                }

                Toast.makeText(this, temMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
