/*
 * Collects an email address and asks the server to send the URL from the "url" extra to it, then
 * hands the outcome to EmailSendResultActivity. The next button checks the address with
 * isValidEmail before sendMail posts a MailRequestVO to teachplan/sendmail on the TRS server
 * address. Both reply paths open the result screen under request 99, and a result code of 100 from
 * that screen closes this one as well.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.MailRequestVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.view.CustomTitle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailEditActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailEdit;
    private Button nextButton;
    private CustomTitle titleBar;
    private String noteUrl;

    private void initViews() {
        emailEdit = (EditText) findViewById(R.id.et_email);
        nextButton = (Button) findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
    }

    /**
     * The result screen gets "type" true only when the reply is exactly the string "success". An
     * error sends false, and a null success result just closes the dialog without opening the
     * result screen.
     */
    private void sendMail(String email) {
        showProgressDialog();
        MailRequestVO model = new MailRequestVO();
        model.setReceiverMail(email);
        model.setNoteUrl(noteUrl);
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(model);

        HttpUtils_2.httpPost(this, "teachplan/sendmail", HttpUtils_2.SERVER_ADDRESS_TRS, zJsonRequest, new BaseRequestCallback() {
            @Override
            public void onError(int requestCode, String errorMsg) {
                EmailEditActivity.this.dismissProgressDialog();
                Intent intent = new Intent(EmailEditActivity.this, EmailSendResultActivity.class);
                intent.putExtra("type", false);
                EmailEditActivity.this.startActivityForResult(intent, 99);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                EmailEditActivity.this.dismissProgressDialog();
                if (result != null) {
                    String type = (String) result;
                    Intent intent = new Intent(EmailEditActivity.this, EmailSendResultActivity.class);
                    intent.putExtra("type", "success".equals(type));
                    EmailEditActivity.this.startActivityForResult(intent, 99);
                }
            }

        });
    }

    private void initTitle() {
        titleBar.setTitleText("发送到邮箱");
        titleBar.getleftlay().setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
    }


    private boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_.+-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,}){1,2})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 7);
        titleBar.setContentLayout(R.layout.email_edit);
        setContentView(titleBar.getMViewGroup());
        noteUrl = this.getIntent().getStringExtra("url");
        initViews();
        initTitle();
    }

    /**
     * Result code 100 from the result screen closes this one too; any other code leaves it open
     * for another attempt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.bt_next:
                // The raw text is checked without trimming, so leading or trailing spaces fail the
                // pattern and show the toast.
                String email = emailEdit.getText().toString();
                if (!TextUtils.isEmpty(email) && isValidEmail(email))
                    sendMail(email);
                else
                    Toast.makeText(this, "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
