/*
 * Edits a whole-number price, filled in beforehand from the "ask_phone_price" extra when one is
 * given. Confirming either hands the price back to a caller that started this screen for a result,
 * or posts an AuthenticationVO to the CMS server and closes once the reply is "success". The back
 * button just finishes.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AuthenticationVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.view.CustomTitle;

/**
 * The expected price of phone consulting (学豆/小时). Opened for a result it hands the price back
 * ("ask_phone_price"); opened from the certification flow it submits the phone-consult application.
 */
public class AskPhonePriceActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitle title;
    private EditText priceEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = new CustomTitle(this, 7);
        title.setTitleText("期望价格");
        title.setRightText("确定");
        title.getleftlay().setOnClickListener(this);
        title.getrightlay().setOnClickListener(this);
        LinearLayout row = new LinearLayout(this);
        row.setPadding(30, 30, 30, 30);
        priceEdit = new EditText(this);
        // A number-class input allows digits only, so the price can have no sign and no decimals.
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        priceEdit.setHint("请填写电话咨询期望价格");
        String price = getIntent().getStringExtra("ask_phone_price");
        if (!TextUtils.isEmpty(price)) {
            priceEdit.setText(price);
        }
        row.addView(priceEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView unit = new TextView(this);
        unit.setText("学豆/小时");
        row.addView(unit);
        title.flContent.addView(row);
        setContentView(title.getMViewGroup());
    }

    @Override
    public void onClick(View v) {
        if (v == title.getleftlay()) {
            finish();
            return;
        }
        // Trimmed before the check, so spaces alone count as empty and keep the screen open with a
        // toast.
        String price = priceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            Toast.makeText(this, "请填写电话咨询期望价格", Toast.LENGTH_SHORT).show();
            return;
        }
        // getCallingActivity is non-null only when the screen was started with
        // startActivityForResult, and that is what selects the return-the-value path.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("ask_phone_price", price));
            finish();
            return;
        }
        AuthenticationVO vo = new AuthenticationVO();
        // Without the type extra, the application is filed under SERVICETYPE_ASKPHONE.
        vo.setAuthTypeId(getIntent().getIntExtra(AuthUtils.EXTRA_TYPE, AuthUtils.SERVICETYPE_ASKPHONE));
        vo.setPrice(price);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        showProgressDialog();
        HttpUtils_2.httpPost(this, "auth/xinban/addsave/auth", HttpUtils_2.SERVER_ADDRESS_CMS, request, new BaseRequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                // Only the literal result "success" closes the screen; any other reply leaves it
                // open, and onFinshed still dismisses the progress dialog.
                if ("success".equals(result)) {
                    Toast.makeText(AskPhonePriceActivity.this, "提交成功，等待验证", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onFinshed(int statusCode, Object result) {
                dismissProgressDialog();
            }
        });
    }
}
