/*
 * Shows the teacher's wallet figures (balance, grants, pending amount, income, ranking, card
 * count) and starts the recharge, withdraw and bank-card flows. Each time the screen starts, it
 * posts account-info and card-list requests, and the account-info response is cached in
 * accountInfo. That cache gates withdraw, which needs a pay password, and is forwarded to the card
 * and password screens. Recharge goes through a dialog that validates the amount and sends an
 * order request for the chosen channel, handing the server's reply to the Alipay helper, the
 * UnionPay plugin or the WeChat API. Results come back through onActivityResult and the handler,
 * which update or reload the cached info.
 */
package com.bu54.teacher.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AlipayOrderRequest;
import com.bu54.teacher.net.vo.CardListPayResponse;
import com.bu54.teacher.net.vo.OrderPushPayRequest;
import com.bu54.teacher.net.vo.OrderPushPayResponse;
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.vo.WithdrawPayRequest;
import com.bu54.teacher.net.vo.WxOrderPushPayResponse;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.pay.PayHelper;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.Serializable;
import java.util.List;

public class WalletPagerActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout    chargeLayout, tixianLayout, balanceLayout,grantsLayout,outMoneyLayout;


    /**
     * Alias of this activity, set in onCreate; callbacks, toasts and intents use it, so it must be
     * set before onStart fires any request.
     */
    private Activity          activity;
    private View line1,line2;

    private TextView cardSizeText;
    private Account           account;
    private TextView          grantsValue,balanceValue,addMoneyText,rankingText,preAccountText;
    private TextView incomeText;
    private LinearLayout teacherLayout;


    /**
     * Null until the first account-info response; withdraw, card and password flows read it, and
     * onActivityResult writes a new pay password into it.
     */
    private UserAccountInfoResponse accountInfo;                                         // 用户金额相关信息
    /**
     * Last non-empty card list, kept only to forward to the withdraw screen.
     */
    private List<CardListPayResponse> cardList;

    private RelativeLayout    incomeLayout;

    private CustomTitle title;

    /**
     * Created in onCreate without an app id; wechatRecharge registers the id returned by the
     * server just before each send.
     */
    private IWXAPI wxApi;


    /**
     * Message 1 reloads the account info; this is the handler handed to PayHelper.payByAlipay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadAccountInfo();
                    break;
                default:
                    break;
            }

        }
    };

    private void initTitleBar() {
        title.setTitleText("我的钱包");
        title.getleftlay().setOnClickListener(this);
    }

    /**
     * Offered when withdraw is tapped with no pay password; the positive button opens password
     * setup, whose result returns with request code 1.
     */
    private void showNoPasswordDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.noPWDNotice));
        builder.setPositiveButton(getResources().getString(R.string.openNow), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openPayPasswordSetup();
                dialog.dismiss();
                dialog.cancel();

            }
        });
        builder.setNegativeButton(getResources().getString(R.string.openLater), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Posts an Alipay recharge order with an empty order id and the app name as body and subject;
     * the returned tn goes to PayHelper together with the handler.
     */
    private void payByAlipayRecharge(String amoount) {
        String apname = Bu54Application.getInstance().getApplicationContext().getResources().getString(R.string.app_name);
        AlipayOrderRequest request = new AlipayOrderRequest();
        request.setBody(apname + "账户充值");
        request.setOrderamount(amoount);
        request.setOrderid("");
        request.setSubjectName(apname + "账户充值");
        request.setUserid(account.getUserId() + "");
        ZJsonRequest zjr = ZJsonRequest.getDefault();
        zjr.setData(request);
        HttpUtils_2.httpPost(activity, "api/user/pay/alipayOrderPushCZ/", zjr, new BaseRequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int code, Object result) {
                dismissProgressDialog();
                OrderPushPayResponse mOrderPushPayResponse = (OrderPushPayResponse)result;
                if (mOrderPushPayResponse != null) {
                    PayHelper.payByAlipay(activity, handler, mOrderPushPayResponse.getTn());
                }
            }

            @Override
            public void onError(int code, String desc) {
                dismissProgressDialog();
                Toast.makeText(activity, "请求签名失败，" + desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the response even when it is null, but refreshes the labels only for a non-null one;
     * most figures are shown as the server sends them, while grants get the currency suffix and
     * the pending amount a text prefix.
     */
    private void showAccountInfo(UserAccountInfoResponse accountInfo) {
        this.accountInfo = accountInfo;
        if (this.accountInfo != null) {
            grantsValue.setText(this.accountInfo.getBursary()+"元");
            balanceValue.setText(this.accountInfo.getAmount());
            preAccountText.setText("待入账: "+this.accountInfo.getPreamount());
            addMoneyText.setText(this.accountInfo.getGross_wages());

            incomeText.setText(this.accountInfo.getJixiao());
            rankingText.setText(this.accountInfo.getRanking());

        }
    }
    private void showReasonDialog(String reason) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(reason);
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    private void openPayPasswordSetup() {
        Intent i = new Intent(this, SettingPayWDActivity.class);

        startActivityForResult(i,1);
    }

    /**
     * Picks the next screen after a successful withdraw check. A non-empty list opens the withdraw
     * screen with cards and account info. An empty or null list opens add-card (type 5) if a pay
     * password is set, otherwise password setup (type 4). With no cached account info and no
     * cards, nothing opens.
     */
    private void handleCardList(List<CardListPayResponse> cardList) {
        Intent intent = null;
        if (cardList != null && cardList.size() > 0) {
            intent = new Intent(activity, WithdrawMoneyActivity.class);
            this.cardList = cardList;
            intent.putExtra("cardList", (Serializable) this.cardList);
            intent.putExtra("userAccountInfo", accountInfo);
            startActivity(intent);
        } else {
            if (this.accountInfo != null) {
                if (this.accountInfo.getPay_pwd() != null && !"".equalsIgnoreCase(this.accountInfo.getPay_pwd())) {
                    intent = new Intent(activity, AddCardActivity.class);
                    intent.putExtra("mUserAccountInfoResponse", accountInfo);
                    intent.putExtra("type", 5);
                    startActivity(intent);
                } else {
                    openSetPayPassword();
                }
            }

        }
    }

    /**
     * 银联充值
     *
     * @param amoount
     */
    private void unionPayRecharge(String amoount) {

        // The dialog has already checked that the amount parses and is above zero, so parseDouble
        // does not throw here; the limit is exclusive, e.g. 1000000 is refused while 999999.99 is
        // sent.
        double money=Double.parseDouble(amoount);
        if(money>=1000000) {
            Toast.makeText(activity, "银联充值每次必须小于100万", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "银联充值", Toast.LENGTH_SHORT).show();
        showProgressDialog();
        String apname = Bu54Application.getInstance().getApplicationContext().getResources().getString(R.string.app_name);
        OrderPushPayRequest request = new OrderPushPayRequest();
        request.setOrderamount(amoount);
        request.setOrderdescription("来自" + apname + "充值");
        request.setTranstype("01");
        request.setUserid(account.getUserId() + "");
        ZJsonRequest zjr = ZJsonRequest.getDefault();
        zjr.setData(request);
        // The returned tn is handed to the UnionPay plugin; onActivityResult reads its outcome
        // from the pay_result extra.
        HttpUtils_2.httpPost(activity, "/api/user/pay/newUnPayRecharge/", zjr, new BaseRequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int code, Object result) {
                dismissProgressDialog();
                OrderPushPayResponse orderPushPayResponse = (OrderPushPayResponse) result;
                if (orderPushPayResponse != null) {
                    UPPayAssistEx.startPayByJAR(activity, com.unionpay.uppay.
                            PayActivity.class, null, null, orderPushPayResponse.getTn(), "00");
                }
            }

            @Override
            public void onError(int code, String desc) {
                dismissProgressDialog();
                Toast.makeText(activity, "获取银联tn失败，" + desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server whether a withdraw may start. On success, the card list is loaded and
     * handleCardList picks the screen; on failure, the server's message is shown in a dialog.
     */
    private void startWithdraw() {

        showProgressDialog();
        WithdrawPayRequest request = new WithdrawPayRequest();
        if (account != null) {
            request.setUserId(account.getUserId() + "");
        }
        ZJsonRequest zjr = ZJsonRequest.getDefault();
        zjr.setData(request);
        HttpUtils_2.httpPost(this, "api/user/pay/withdrawPay/into", zjr, new BaseRequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                dismissProgressDialog();
                loadCardList();
            }

            @Override
            public void onError(int code, String desc) {
                dismissProgressDialog();
                showReasonDialog(desc);
            }
        });
    }

    /**
     * 微信充值
     *
     * @param amoount
     */
    private void wechatRecharge(String amoount) {
        String apname = Bu54Application.getInstance().getApplicationContext().getResources().getString(R.string.app_name);

        Toast.makeText(activity, "微信充值", Toast.LENGTH_SHORT).show();
        showProgressDialog();
        OrderPushPayRequest request = new OrderPushPayRequest();
        request.setOrderamount(amoount);
        request.setOrderdescription("来自" + apname + "充值");
        request.setTranstype("01");
        request.setUserid(account.getUserId() + "");
        ZJsonRequest zjr = ZJsonRequest.getDefault();
        zjr.setData(request);
        HttpUtils_2.httpPost(activity, "/api/user/pay/wxPayRecharge/", zjr, new BaseRequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int code, Object result) {
                dismissProgressDialog();
                WxOrderPushPayResponse mWxOrderPushPayResponse = (WxOrderPushPayResponse) result;
                if (mWxOrderPushPayResponse != null) {
                    // Every PayReq field, including the signature, is copied from the server
                    // response; the app id is registered right before sending because wxApi was
                    // created without one.
                    PayReq req=new PayReq();
                    req.appId=mWxOrderPushPayResponse.getAppid();
                    req.partnerId=mWxOrderPushPayResponse.getPartnerid();
                    req.prepayId=mWxOrderPushPayResponse.getPrepayid();
                    req.nonceStr=mWxOrderPushPayResponse.getNoncestr();
                    req.timeStamp=mWxOrderPushPayResponse.getTimestamp();
                    req.packageValue=mWxOrderPushPayResponse.getPackages();
                    req.sign=mWxOrderPushPayResponse.getSign();
                    wxApi.registerApp(req.appId);
                    wxApi.sendReq(req);
                }
            }

            @Override
            public void onError(int code, String desc) {
                dismissProgressDialog();
                Toast.makeText(activity, "充值失败，" + desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取金额信息
     */
    private void loadAccountInfo() {
        // Called from onStart, from handler message 1 and after a successful UnionPay result; on
        // error the previous labels and cached info stay as they were.
        showProgressDialog();
        UserInfoRequest request = new UserInfoRequest();
        if (account != null) {
            request.setUserId(account.getUserId() + "");
        }
        ZJsonRequest zjr = ZJsonRequest.getDefault();
        zjr.setData(request);
        HttpUtils_2.httpPost(activity, "api/user/pay/newaccountInfo/", zjr, new BaseRequestCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int code, Object result) {
                dismissProgressDialog();
                UserAccountInfoResponse res = (UserAccountInfoResponse) result;
                accountInfo = res;
                showAccountInfo(accountInfo);
            }

            @Override
            public void onError(int code, String desc) {
                dismissProgressDialog();
            }

        });

    }

    /**
     * Same endpoint as loadCardCount, but here the list drives navigation through handleCardList
     * instead of filling a count label.
     */
    private void loadCardList() {
        showProgressDialog();
        UserInfoRequest request = new UserInfoRequest();
        if (account != null) {
            request.setUserId(account.getUserId() + "");
        }
        ZJsonRequest zjr = ZJsonRequest.getDefault();
        zjr.setData(request);
        HttpUtils_2.httpPost(activity, "api/user/pay/cardListPay/", zjr, new BaseRequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int code, Object result) {
                dismissProgressDialog();
                List<CardListPayResponse> cards = (List<CardListPayResponse>) result;
                handleCardList(cards);
            }

            @Override
            public void onError(int code, String desc) {
                dismissProgressDialog();
                Toast.makeText(activity, "获取卡列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the card count label each time the screen starts; a null list shows zero, and three
     * cards show 3 followed by the unit.
     */
    private void loadCardCount() {
        showProgressDialog();
        UserInfoRequest request = new UserInfoRequest();
        if (account != null) {
            request.setUserId(account.getUserId() + "");
        }
        ZJsonRequest zjr = ZJsonRequest.getDefault();
        zjr.setData(request);
        HttpUtils_2.httpPost(activity, "api/user/pay/cardListPay/", zjr, new BaseRequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int code, Object result) {
                dismissProgressDialog();
                List<CardListPayResponse> cards = (List<CardListPayResponse>) result;
                if (cards != null) {
                    cardSizeText.setText(cards.size()+"张");
                } else {
                    cardSizeText.setText("0张");
                }
            }

            @Override
            public void onError(int code, String desc) {
                dismissProgressDialog();
                Toast.makeText(activity, "获取卡列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Opens password setup with type 4 and request code 1; onActivityResult treats any result code
     * 1 as a password result, whatever the request code.
     */
    private void openSetPayPassword() {
        Intent intent = new Intent(activity, SettingPayWDActivity.class);

        intent.putExtra("mUserAccountInfoResponse", accountInfo);
        intent.putExtra("type", 4);
        startActivityForResult(intent,1);
    }
    /**
     * Lenient parse used only for validation: malformed text gives 0, so "abc" is rejected like an
     * empty amount, and "-5" gives -5, which is rejected too.
     */
    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Builds the channel picker. The WeChat option appears only when the isWeixinOk preference is
     * true; when it is hidden, the UnionPay button, now last, gets the normal edge margin so the
     * list keeps its bottom spacing.
     */
    private void showRechargeDialog() {
        LayoutInflater factory = activity.getLayoutInflater();
        View v = factory.inflate(R.layout.dialog_select_paychannle,null);

        final RadioButton alipayRadio = (RadioButton) v.findViewById(R.id.dialog_alipayRadioButton);
        final RadioButton unionPayRadio = (RadioButton) v.findViewById(R.id.dialog_yinlianRadioButton);
        final RadioButton weixinRadio = (RadioButton) v.findViewById(R.id.dialog_weixinRadioButton);


        RadioGroup.LayoutParams ll= (RadioGroup.LayoutParams) unionPayRadio.getLayoutParams();
        int weixinVisibility;
        int bootomMargin;
        if (UtilSharedPreference.getBooleanValue(WalletPagerActivity.this, "isWeixinOk")) {
            weixinVisibility = View.VISIBLE;
            bootomMargin = 0;
        } else {
            weixinVisibility = View.GONE;
            bootomMargin = (int) getResources().getDimension(R.dimen.edge_distance_normal);
        }
        weixinRadio.setVisibility(weixinVisibility);
        ll.bottomMargin = bootomMargin;
        unionPayRadio.setLayoutParams(ll);

        final EditText amountInput = (EditText) v.findViewById(R.id.chargeMoneyEdite);

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContentView(v);
        builder.setTitle("请选择充值方式");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String amoount = amountInput.getText().toString();
                // 如果金额为空就提示
                if (amoount == null || "".equals(amoount.trim()) || parseAmount(amoount.trim()) <= 0) {
                    Toast.makeText(activity, "充值金额为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Channel calls and dismissal happen only for an amount above zero; if no
                    // radio is checked, the dialog closes without any request.
                    if (alipayRadio.isChecked()) {
                        payByAlipayRecharge(amoount);
                    } else if (unionPayRadio.isChecked()) {
                        unionPayRecharge(amoount);
                    } else if (weixinRadio.isChecked()) {
                        wechatRecharge(amoount);
                    }

                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Both branches read extras, so a result without them is ignored.
        if (data == null || data.getExtras() == null) {
            return;
        }
        // Result code 1 comes from password setup; the new password is written into the cached
        // info, so a later withdraw tap skips the no-password dialog.
        if (resultCode == 1) {
            String payPassword= data.getStringExtra("pay_passwd");
            if(!TextUtils.isEmpty(payPassword)) {
                accountInfo.setPay_pwd(payPassword);
            }
        }else {
            // Any other result code is read as the UnionPay outcome: success reloads the balance,
            // fail and cancel only show a toast, and other values are ignored.
            Bundle bundle = data.getExtras();
            String str = bundle.getString("pay_result");
            if (TextUtils.isEmpty(str)) {
                return;
            }
            if (str.equalsIgnoreCase("success")) {
                // 支付成功
                Toast.makeText(activity, "银联充值成功", Toast.LENGTH_SHORT).show();
                loadAccountInfo();
            } else if (str.equalsIgnoreCase("fail")) {
                Toast.makeText(activity, "银联充值失败", Toast.LENGTH_SHORT).show();
            } else if (str.equalsIgnoreCase("cancel")) {
                Toast.makeText(activity, "取消银联充值", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens bank-card management, passing the account info only once it has loaded.
            case R.id.outMoneyLayout:
                Intent intent = new Intent(activity, MyBankCardActivity.class);
                if(accountInfo!=null){
                    intent.putExtra("mUserAccountInfoResponse", accountInfo);

                }
                startActivity(intent);
                break;
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.chargeLayout:
                showRechargeDialog();
                break;
            case R.id.tixianLayout:
                // Before the first account-info response, this tap does nothing. A missing pay
                // password leads to the setup prompt; otherwise the withdraw check starts.
                if (accountInfo != null) {
                    if (TextUtils.isEmpty(accountInfo.getPay_pwd())) {
                        showNoPasswordDialog();
                    } else {
                        startWithdraw();
                    }
                }

                break;
            case R.id.balanceLayout:
                intent = new Intent(activity, PaymentIncomeDetailActivity.class);
                startActivity(intent);
                break;

            // Opens the recommend-record web page, with the cached token passed as the openid
            // query parameter.
            case R.id.rl_shouru:
                Intent intent1 = new Intent(WalletPagerActivity.this, H5MainActivity.class);
                String recommendurl = HttpUtils_2.WAP_ADDRESS + "do/weixin/recommend/record/?fromid=android&openid="+GlobalCache.getInstance().getToken();
                intent1.putExtra(H5MainActivity.FLAG_URL_FILED, recommendurl);
                intent1.putExtra("isOneActivity",false);
                startActivity(intent1);

                break;
            case R.id.actionbar_backbtns:


                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title wrapper must hold the content before setContentView, so that the findViewById
        // calls below succeed.
        title=new CustomTitle(WalletPagerActivity.this,7);
        title.setContentLayout(R.layout.my_wallet);
        setContentView(title.getMViewGroup());

        wxApi = WXAPIFactory.createWXAPI(this,null);

        cardSizeText= (TextView) findViewById(R.id.tv_card_size);
        activity = WalletPagerActivity.this;
        preAccountText= (TextView) findViewById(R.id.tv_pre_account);
        teacherLayout= (LinearLayout) findViewById(R.id.ll_teacher);
        initTitleBar();

        line1=findViewById(R.id.iv_line_1);
        line2=findViewById(R.id.iv_line_2);

        incomeText= (TextView) findViewById(R.id.tv_shouru);

        incomeLayout= (RelativeLayout) findViewById(R.id.rl_shouru);
        incomeLayout.setOnClickListener(this);

        // The account comes from the global cache and supplies the user id for the requests.
        account = GlobalCache.getInstance().getAccount();
        grantsLayout = (RelativeLayout)findViewById(R.id.grantsLayout);
        grantsValue = (TextView)findViewById(R.id.grantsValue);
        balanceValue = (TextView)findViewById(R.id.balanceValue);
        addMoneyText = (TextView)findViewById(R.id.tv_add_money);
        rankingText = (TextView)findViewById(R.id.tv_paiming);
        chargeLayout = (RelativeLayout) findViewById(R.id.chargeLayout);
        chargeLayout.setOnClickListener(this);
        tixianLayout = (RelativeLayout) findViewById(R.id.tixianLayout);
        tixianLayout.setOnClickListener(this);
        balanceLayout = (RelativeLayout) findViewById(R.id.balanceLayout);
        balanceLayout.setOnClickListener(this);
        outMoneyLayout = (RelativeLayout) findViewById(R.id.outMoneyLayout);
        outMoneyLayout.setOnClickListener(this);

        // Clears the weixin flag each time the screen is created; onStart clears it again if it is
        // set.
        UtilSharedPreference.saveBoolean(this, "weixin", false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on every return to the screen, so the figures and card count refresh after the
     * recharge, withdraw or card screens close.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Fixed layout for this screen: the grants row and second divider are hidden, and the
        // teacher block and pending amount are shown.
        line2.setVisibility(View.GONE);
        grantsLayout.setVisibility(View.GONE);
        teacherLayout.setVisibility(View.VISIBLE);
        preAccountText.setVisibility(View.VISIBLE);

        if (UtilSharedPreference.getBooleanValue(WalletPagerActivity.this, "weixin")) {
            UtilSharedPreference.saveBoolean(WalletPagerActivity.this, "weixin", false);
        }
        loadAccountInfo();

        loadCardCount();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
