/*
 * Builds its layout in code from three Intent extras: a line with the order name and price, a
 * button that passes name, price and the pay link to the base activity's share helper, and a
 * cancel button that closes the screen. A missing name or price extra shows as empty text.
 */
package com.bu54.teacher.util;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;

/**
 * "找人代付": a bottom sheet showing the order ("name", "price") that shares its payment page ("url")
 * so someone else can pay it.
 */
public class SharePayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String name = getIntent().getStringExtra("name");
        final String price = getIntent().getStringExtra("price");
        final String url = getIntent().getStringExtra("url");
        LinearLayout sheet = new LinearLayout(this);
        sheet.setOrientation(LinearLayout.VERTICAL);
        // BOTTOM gravity pushes the three views to the foot of the sheet; the padding is given in
        // pixels.
        sheet.setGravity(Gravity.BOTTOM);
        sheet.setPadding(30, 30, 30, 30);
        TextView info = new TextView(this);
        info.setText("找人代付：" + (name == null ? "" : name) + "  ￥" + (price == null ? "" : price));
        sheet.addView(info);
        Button share = new Button(this);
        share.setText("分享给好友代付");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No picture is passed, only a fixed title, a text of name and amount, and the
                // url.
                getmShareUtil().share(SharePayActivity.this, "请帮我代付",
                        (name == null ? "" : name) + "，金额" + (price == null ? "" : price) + "元", null, url);
            }
        });
        sheet.addView(share);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sheet.addView(cancel);
        setContentView(sheet);
    }
}
