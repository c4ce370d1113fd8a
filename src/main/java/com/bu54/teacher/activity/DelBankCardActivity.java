/*
 * Shows one bound bank card and unbinds it after the user passes through the add-card screen.
 * onCreate binds the views and fills them from the card passed in the intent. Tapping the unbind
 * text sends a logged-out user to login, otherwise it opens AddCardActivity with type 3 for a
 * result. When result code 111 comes back, unbindCard posts the card number and user id; on status
 * 1 it returns the card to the caller with result code 1002 and closes.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AddcardPayRequest;
import com.bu54.teacher.net.vo.CardListPayResponse;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomTitle;

public class DelBankCardActivity extends BaseActivity implements
        View.OnClickListener {

    private CustomTitle titleBar;
    private TextView bankNameText; // 银行名称
    private TextView accountNameText; // 账户名
    private TextView cardNumText; // 卡号
    private TextView cancelCardText; // 解除绑定
    private ImageView bankIconView; // 银行logo

    private CardListPayResponse cardResponse;

    /**
     * Binds the card views. This must run before initTitleAndCard, which fills them.
     */
    private void initViews() {
        cardNumText = (TextView) findViewById(R.id.tv_bank_card_num);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        bankIconView = (ImageView) findViewById(R.id.iv_bank_icon);
        accountNameText = (TextView) findViewById(R.id.tv_bank_cname);
        cancelCardText = (TextView) findViewById(R.id.bt_cancle_card);
        cancelCardText.setOnClickListener(this);
    }

    /**
     * Reads the card from the "cardListPayResponse" extra and fills the views bound by initViews.
     */
    private void initTitleAndCard() {

        titleBar.setTitleText("银行卡详情");
        titleBar.getleftlay().setOnClickListener(this);
        cardResponse = (CardListPayResponse) getIntent().getSerializableExtra(
                "cardListPayResponse");
        bankNameText.setText(cardResponse.getCard_name());
        accountNameText.setText(cardResponse.getCname());
        // Only the last four digits of the card number are shown.
        String cardNum_last = cardResponse.getCard_num().substring(cardResponse.getCard_num().length() - 4);
        cardNumText.setText(cardNum_last);

        // The icon is looked up by the trimmed bank name in MyBankCardActivity.bankIcon and falls
        // back to the generic bank icon when the name is not mapped.
        Integer bankResourceId = MyBankCardActivity.bankIcon.get(cardResponse.getCard_name().trim());
        if (bankResourceId == null)
            bankResourceId = R.drawable.icon_bank;

        bankIconView.setImageResource(bankResourceId);
    }

    /**
     * Sends the full card number; the user id is added only when an account is cached.
     */
    private void unbindCard() {
        showProgressDialog();

        AddcardPayRequest addcardPayRequest = new AddcardPayRequest();
        addcardPayRequest.setCardNum(cardResponse.getCard_num());

        if (GlobalCache.getInstance().getAccount() != null) {
            addcardPayRequest.setUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
        }

        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(addcardPayRequest);


        HttpUtils_2.httpPost(this, "api/user/pay/delcardPay/",
                request,
                new BaseRequestCallback() {

                    public void onSuccess(int requestCode, Object result) {

                        // The result is read as an Integer status; 1 returns the card with result
                        // code 1002 and closes, and any other value only shows the failure toast.
                        int status = (Integer) result;
                        dismissProgressDialog();
                        if (status == 1) {
                            Toast.makeText(DelBankCardActivity.this, "解除绑定成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("card", cardResponse);
                            setResult(1002, intent);
                            finish();
                        } else {
                            Toast.makeText(DelBankCardActivity.this, "解除绑定失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    public void onError(int errorCode,
                                        String errorMessage) {
                        dismissProgressDialog();
                        super.onError(errorCode, errorMessage);
                    }

                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.bank_del_view);
        setContentView(titleBar.getMViewGroup());
        initViews();
        initTitleAndCard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result with code 111 starts the unbind, whatever the request code.
        if (resultCode == 111) {
            unbindCard();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ab_standard_leftlay:

                finish();

                break;
            case R.id.bt_cancle_card:

                //解除绑定时,先跳转到添加银行卡界面,返回结果后再发起解绑请求
                if (!GlobalCache.getInstance().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent cardIntent = new Intent(this, AddCardActivity.class);
                    cardIntent.putExtra("type", 3);
                    startActivityForResult(cardIntent, 99);
                }
                break;
            default:
                return;
        }

    }

}
