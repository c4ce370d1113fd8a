/*
 * Shows the details of one account entry. onCreate reads the entry id from the "id" extra, shows a
 * progress dialog and posts the id through requestDetail. suCallBack then stores the returned
 * DetailPayAccountsResponse in detailResponse and calls showDetail to fill the layout, and it
 * dismisses the dialog in onFinshed. If the extra is missing or empty, no request is sent and the
 * screen shows only the default title and the empty layout.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.DetailPayAccountsResponse;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.view.CustomTitle;

public class PaymentIncomeItemDetailActivity extends BaseActivity {
    private CustomTitle titleBar;

    private TextView tradeNumText;
    private TextView tradeTypeText;
    private TextView amountText;
    private TextView payChannelText;
    private TextView tradeTimeText;
    private TextView balanceText;
    private TextView markText;
    /**
     * Set only in suCallBack.onSuccess, just before showDetail runs. showDetail reads it without
     * null checks, so it must not be called before a response has arrived.
     */
    private DetailPayAccountsResponse detailResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 7);
        titleBar.setContentLayout(R.layout.payment_income_item_detail);
        setContentView(titleBar.getMViewGroup());
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("id")) {
            String id = intent.getStringExtra("id"); //账目ID
            if (!TextUtils.isEmpty(id)) {
                showProgressDialog();
                // Posts the detail request; the result arrives in suCallBack.
                requestDetail(id); //请求收支详情
            }
        }
        // Sets the default title and the back button. When the response is applied after this,
        // its income or expense title replaces the default.
        initTitleBar();
    }

    //初始化数据
    private void showDetail() {
        // Views are looked up here rather than in onCreate, so the fields stay null until the
        // first successful response.
        tradeNumText = (TextView) findViewById(R.id.detail_tradeNum);
        tradeNumText.setText(detailResponse.getOrder_num());  //交易单号
        tradeTypeText = (TextView) findViewById(R.id.detail_tradeType);
        amountText = (TextView) findViewById(R.id.detail_tradePayOrIncomeAmount);
        String amount = detailResponse.getAmountVersion4(); //金额
        // The sign prefix of the amount picks the title and the colour: "+12.00" gets the income
        // title in green, "-12.00" gets the expense title in red. An amount with neither prefix
        // keeps the default title from initTitleBar and the layout's text colour.
        if (amount.startsWith("+")) {
            titleBar.setTitleText("收入详情");
            amountText.setTextColor(Color.parseColor("#22d4b5"));
        } else if (amount.startsWith("-")) {
            titleBar.setTitleText("支出详情");
            amountText.setTextColor(Color.parseColor("#f16363"));
        }
        amountText.setText(amount + "");
        tradeTypeText.setText(detailResponse.getTypeName()); //交易类型
        payChannelText = (TextView) findViewById(R.id.detail_tradePayChannel);
        payChannelText.setText(detailResponse.getWayName());
        tradeTimeText = (TextView) findViewById(R.id.detail_tradeTime);
        tradeTimeText.setText(detailResponse.getUpdate_time_zh());
        balanceText = (TextView) findViewById(R.id.detail_tradeBalance);
        balanceText.setText(detailResponse.getAccountBalance() + "元");
        markText = (TextView) findViewById(R.id.detail_tradeMark);
        markText.setText(detailResponse.getRemark());

        //条件显示--姓名
        if (!TextUtils.isEmpty(detailResponse.getNickname())) {
            findViewById(R.id.layout_nickname).setVisibility(View.VISIBLE);
            findViewById(R.id.view_nickname).setVisibility(View.VISIBLE);
            // Type 1 labels the row as the student's name, and types 2 and 5 label it as the
            // teacher's name. Any other type keeps the label from the layout.
            if (1 == detailResponse.getType().intValue()) {
                ((TextView) findViewById(R.id.nickname_title)).setText("学生姓名");
            } else if (2 == detailResponse.getType().intValue() || 5 == detailResponse.getType().intValue()) {
                ((TextView) findViewById(R.id.nickname_title)).setText("老师姓名");
            }
            ((TextView) findViewById(R.id.detail_nickname)).setText(detailResponse.getNickname());
        }
        //条件显示--课程名称
        if (!TextUtils.isEmpty(detailResponse.getSubjectName())) {
            findViewById(R.id.layout_product).setVisibility(View.VISIBLE);
            findViewById(R.id.view_product).setVisibility(View.VISIBLE);
            // The row title is replaced only by a non-empty tag, so an empty tag leaves the
            // layout's title in place.
            if (! TextUtils.isEmpty(detailResponse.getSubject_name_tag())) {
                ((TextView) findViewById(R.id.product_title)).setText(detailResponse.getSubject_name_tag());
            }
            String str = "";
            String grade = detailResponse.getGrade();
            // Only a comma-separated grade string adds a prefix. For "3,5" each part is looked up
            // in MetaDbManager, giving the two grade names, each followed by a space and then the
            // subject name. A single value such as "3" adds no prefix. Each part goes through
            // Integer.valueOf, so a part that is not a number throws NumberFormatException.
            if(!TextUtils.isEmpty(grade)){
                if(grade.contains(",")){//是年级数组
                    String [] grades = grade.split(",");
                    for (String g:grades) {
                        str += MetaDbManager.getInstance(this).getGradeName(Integer.valueOf(g)) +" ";
                    }
                }
            }
            String name = str+detailResponse.getSubjectName();
            ((TextView) findViewById(R.id.detail_productname)).setText(name);
        }
    }

    /**
     * Receives the result of requestDetail. The result object is cast directly to
     * DetailPayAccountsResponse.
     */
    public BaseRequestCallback suCallBack = new BaseRequestCallback() {
        @Override
        public void onError(int errorCode, String errorMsg) {
            super.onError(errorCode, errorMsg);
        }

        @Override
        public void onFinshed(int reqId, Object result) {
            // Hides the progress dialog that onCreate showed before sending the request.
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(int reqId, Object result) {
            // A null result leaves the layout as it is, with no detail fields filled.
            if (result == null) {
                return;
            }
            detailResponse = (DetailPayAccountsResponse) result;
            if (detailResponse != null) {
                showDetail();
            }
        }
    };



    /**
     * Wraps the entry id in the default ZJsonRequest, with the object id "String", and posts it to
     * the pay-detail endpoint. The response and its completion are delivered to suCallBack.
     */
    private void requestDetail(String id) {
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(id);
        request.setObjId("String");
        HttpUtils_2.httpPost(PaymentIncomeItemDetailActivity.this,
                "/api/user/pay/detail/",
                request, suCallBack);
    }


    /**
     * Sets the default title from resources and makes the left title area close the screen.
     */
    private void initTitleBar() {
        titleBar.setTitleText(getResources().getString(R.string.paymentItemDetails));
        titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
