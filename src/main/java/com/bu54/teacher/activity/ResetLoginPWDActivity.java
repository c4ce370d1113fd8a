/*
 * Lets a logged-in user change the login password by entering the old password and then the new
 * one twice. Text watchers on the three fields keep a flag per field and a combined formValid
 * flag, which also recolors the title bar's right text. The complete button checks formValid and
 * that the two new entries match, then sendResetRequst posts the hashed old and new passwords with
 * the cached account's user id. The HTTP callback turns the reply into handler messages: 10004 for
 * success, which toasts, finishes and records a preference flag, and 10003 carrying an error text
 * to toast.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.GlobalUtils;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetLoginPWDActivity extends BaseActivity {
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText newPwdRepeatEdit;
    private Button completeButton;
    private CustomTitle titleBar;
    /**
     * Cached account fetched in onCreate; the request reads the user id from the cache again.
     */
    Account account;
    /**
     * Created at field initialization, so it receives the messages posted by the HTTP callback on
     * the thread that built the activity, where the toasts and finish run.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 10004:
                    Toast.makeText(ResetLoginPWDActivity.this,"修改密码成功", Toast.LENGTH_SHORT).show();
                    finish();
                    // Saved after finish(), which only schedules the close, so this preference
                    // write still runs.
                    UtilSharedPreference.saveBoolean(ResetLoginPWDActivity.this,"isChangePwd",true);
                    break;
                case 10003:
                    // msg.obj is either the server's Error_msg value or a fixed failure text, cast
                    // to String.
                    Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                default:break;
            }
            super.handleMessage(msg);

        }

    };


    private void initViews() {
        titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitleText("修改密码");
        oldPwdEdit = (EditText) findViewById(R.id.resetLoginPWD_oldPWD);
        newPwdEdit = (EditText) findViewById(R.id.resetLoginPWD_newPWD);
        newPwdRepeatEdit = (EditText) findViewById(R.id.resetLoginPWD_newPWDRepeat);
        completeButton = (Button)findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(validateInput()){
                    sendResetRequst();
                }
            }
        });
        addPasswordWatchers();

    }
    /**
     * Set by PwdTextWatcher after each edit; it is true only when all three fields hold at least 6
     * characters.
     */
    private boolean formValid;
    private boolean validateInput() {
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String newPwd = newPwdEdit.getText().toString().trim();
        String newPwdRepeat = newPwdRepeatEdit.getText().toString().trim();
        String message="";
        // formValid counts untrimmed length, so "abcde " (six characters with the space) passes
        // it, while the match check compares trimmed text.
        if(formValid){
            if(newPwd.equals(newPwdRepeat)){
                return true;
            }else {
                message="第二次新密码和第一次新密码不一致";
            }
        }else {
            message="密码为6到16个字符";
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        return false;
    }

    boolean oldPwdValid;
    boolean newPwdValid;
    boolean repeatPwdValid;
    /**
     * Each field's watcher sets its own flag first and then calls super, so the combined check
     * sees the updated value.
     */
    private void addPasswordWatchers() {

        oldPwdEdit.addTextChangedListener(new PwdTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                oldPwdValid = s.toString().length()>=6;
                super.afterTextChanged(s);
            }
        });
        newPwdEdit.addTextChangedListener(new PwdTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                newPwdValid = s.toString().length()>=6;
                super.afterTextChanged(s);
            }
        });
        newPwdRepeatEdit.addTextChangedListener(new PwdTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                repeatPwdValid = s.toString().length()>=6;
                super.afterTextChanged(s);
            }
        });
    }

    /**
     * Base watcher whose afterTextChanged recomputes formValid from the three flags; the other two
     * callbacks do nothing.
     */
    class PwdTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(newPwdValid&&repeatPwdValid&&oldPwdValid){
                // The right title text color signals readiness; the complete button itself is
                // never disabled.
                titleBar.setRightTextColor("#50d8c0");
                formValid = true;
            }else {
                titleBar.setRightTextColor("#999999");
                formValid= false;
            }
        }
    }

    @Override
    public void finish() {
        // Records a back event on every finish, including the one after a successful change.
        MobclickAgent.onEvent(this,"xiugaimima_back");
        super.finish();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        fullScreen();
        super.onCreate(arg0);
        MobclickAgent.onEvent(this,"xiugaimima_enter");
        titleBar = new CustomTitle(this, 21);
        titleBar.setContentLayout(R.layout.reset_login_pwd_new);
        titleBar.setFillStatusBar();
        setContentView(titleBar.getMViewGroup());
        account = GlobalCache.getInstance().getAccount();
        initViews();
    }
    public void sendResetRequst() {

        // Checks trimmed lengths of the old and repeat fields, so input that reached 6 characters
        // only through surrounding spaces is rejected here with a toast.
        if (oldPwdEdit.getText().toString().trim().length()>=6
                && newPwdRepeatEdit.getText().toString().trim().length()>=6
                && newPwdRepeatEdit.getText().toString().trim().length()>=6
                ) {
            showProgressDialog();
            IHttpCallback httpCallback = new IHttpCallback(){
                @Override
                public void httpCallback(int status, String response) {
                    dismissProgressDialog();
                    LogUtil.d("resetloginpwd=====status:"+status+","+response);
                    // Only HTTP status 200 reads the JSON body. A "status" other than "ok", or no
                    // status at all, sends the server's Error_msg. If Error_msg is missing, get
                    // throws JSONException and the fixed failure text is sent instead.
                    if (status == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Message msg;
                                if (jsonObject.has("status")) {
                                    if (jsonObject.get("status").equals("ok")) {
                                        ResetLoginPWDActivity.this.handler.sendEmptyMessage(10004);
                                    } else {
                                        msg = new Message();
                                        msg.what = 10003;
                                        msg.obj = jsonObject.get("Error_msg");
                                        ResetLoginPWDActivity.this.handler.sendMessage(msg);
                                    }
                                } else {
                                    msg = new Message();
                                    msg.what = 10003;
                                    msg.obj = jsonObject.get("Error_msg");
                                    ResetLoginPWDActivity.this.handler.sendMessage(msg);
                                }



                            } catch (JSONException e) {
                                dismissProgressDialog();
                                Message m2 = new Message();
                                m2.what = 10003;
                                m2.obj = "修改密码失败";
                                ResetLoginPWDActivity.this.handler.sendMessage(m2);
                                LogUtil.e(e.getMessage());

                            }
                        } else if (status != 5555) {
                            // 5555 opens the image-code dialog, which sends the request again.
                            Message m3 = new Message();
                            m3.what = 10003;
                            m3.obj = "修改密码失败";
                            ResetLoginPWDActivity.this.handler.sendMessage(m3);
                        }
                }
            };
            try {
                JSONObject param = new JSONObject();
                // Both passwords are trimmed before hashing, matching the trimmed text that
                // validation compared.
                param.accumulate("oldpwd",GlobalUtils.getMD5forPassword(oldPwdEdit.getText().toString().trim()));
                param.accumulate("newpwd",GlobalUtils.getMD5forPassword(newPwdEdit.getText().toString().trim()));
                param.accumulate("userid",GlobalCache.getInstance().getAccount().getUserId());
                param.accumulate("type","login");
                HttpUtils_2.fillJsonParams(param);
                HttpUtils_2.postAndParse2(ResetLoginPWDActivity.this, "ubus/services/resetLoginPassPwd", param.toString(), httpCallback);


            } catch (Exception e) {
                    // Any failure while building or sending the request only logs it and dismisses
                    // the dialog; no message reaches the user.
                    dismissProgressDialog();
                Log.i(getClass().getName(), e.getMessage());
            }
        } else {
            Toast.makeText(this, "提示您输入的密码有误", Toast.LENGTH_SHORT).show();
        }
        }
}
