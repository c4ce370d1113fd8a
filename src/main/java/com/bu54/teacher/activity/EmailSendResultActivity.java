/*
 * Shows whether an email was sent, choosing its layout from the boolean "type" intent extra. On
 * success it keeps the layout's default image and message, relabels the first button and hides the
 * second. On failure it swaps in the failure image and message and shows both buttons. The first
 * button sets result code 100 only after a success, and the second button always sets it; on
 * failure the first button closes the screen with no result set.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomTitle;

public class EmailSendResultActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitle titleBar;

    private ImageView statusImage;
    private TextView statusText;
    private Button firstButton;
    private Button secondButton;
    /**
     * Defaults to false, so an intent without the "type" extra shows the failure layout.
     */
    private boolean isSendSuccess=false;

    private void initViews() {
        statusImage = (ImageView) findViewById(R.id.iv);
        statusText = (TextView) findViewById(R.id.tv1);
        secondButton = (Button) findViewById(R.id.bt_2);
        firstButton = (Button) findViewById(R.id.bt_1);

        if(isSendSuccess){
            firstButton.setText("返回学员讲义");
            secondButton.setVisibility(View.GONE);
            firstButton.setOnClickListener(this);
        }else{
            statusText.setText("邮件发送失败！");
            statusImage.setImageResource(R.drawable.img_tran_fail);
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setOnClickListener(this);
            firstButton.setOnClickListener(this);
        }
    }

    private void initTitle() {
        titleBar.setTitleText("邮件发送");
        titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar wraps the content layout, and its view group becomes the content view, so
        // initViews can find that layout's views by id.
        titleBar = new CustomTitle(this, 7);
        titleBar.setContentLayout(R.layout.email_send_reult);
        setContentView(titleBar.getMViewGroup());
        // Must be read before the views are bound, because initViews branches on
        // it.
        isSendSuccess = getIntent().getBooleanExtra("type",false);
        initViews();
        initTitle();
    }



    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_1:
                if(isSendSuccess){
                    setResult(100);
                }
                break;
            case R.id.bt_2:
                setResult(100);
                break;
            default:
                return;
        }
        finish();
    }

}
