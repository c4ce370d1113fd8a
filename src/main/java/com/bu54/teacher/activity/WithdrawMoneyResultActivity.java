/*
 * Shows the confirmation after a withdrawal: the card and the amount passed in by
 * WithdrawMoneyActivity, plus an expected arrival by 23:59 on the next day. The back button and
 * the right-hand "done" text both simply close the screen.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.CardListPayResponse;
import com.bu54.teacher.view.CustomTitle;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WithdrawMoneyResultActivity extends BaseActivity {

    private CardListPayResponse card = null;

    private TextView receiveTimeView;

    private TextView bankNameView;

    private TextView cardNumView;

    private TextView amountView;

    private String amount;

    private CustomTitle titleBar;

    private void initViews() {
        receiveTimeView = (TextView) findViewById(R.id.withDrawReceiveTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Adds 24*60*60*1000 ms, one day, to the application's current date and formats only the
        // day; the time of day in the text is fixed.
        Date date = new Date(Bu54Application.getInstance().getCurrentDate().getTime()+24*60*60*1000);
        receiveTimeView.setText("预计"+ sdf.format(date)+" 23:59之前");

        bankNameView = (TextView) findViewById(R.id.bankName);
        cardNumView = (TextView) findViewById(R.id.CardNum);
        // The card is optional; without it, the bank and number views keep their layout text. Only
        // the last four digits of the number are shown.
        if (card != null) {
            bankNameView.setText(card.getCard_name()+"  尾号 ");
            cardNumView.setText(card.getCard_num().substring(card.getCard_num().length()-4));
        }

        amountView = (TextView) findViewById(R.id.withDrawAmount);
        // An absent or empty amount leaves the layout's default text in place.
        if (amount != null && !"".equalsIgnoreCase(amount)) {
            amountView.setText(amount);
        }
    }

    private void initTitleBar() {
        titleBar.setTitleText(getResources().getString(R.string.withdrawMoneyDetail));
        titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        titleBar.setRightText("完成");
        titleBar.setRightTextColor("#333333");
        titleBar.getrightlay().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 7);
        titleBar.setContentLayout(R.layout.withdrawmoney_result);
        setContentView(titleBar.getMViewGroup());
        Intent intent = getIntent();
        if (intent != null) {
            card = (CardListPayResponse) intent.getSerializableExtra("withDrawCard");
            amount = intent.getStringExtra("withDrawAmount");
        }
        initViews();
        initTitleBar();
    }

}
