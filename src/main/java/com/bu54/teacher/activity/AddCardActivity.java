/*
 * Drives a screen that checks the user's pay password and then acts on the integer type passed in
 * the launching Intent: it submits a withdrawal, returns result 111, or collects a card holder
 * name and card number to bind a new bank card. The step field is shared by the Next button, the
 * back button and the title's left button: 0 is password entry, 2 is the holder and number form,
 * and 3 is bank-type confirmation. Type 4 skips the password and starts at step 2.
 * verifyPayPassword, addCard and requestWithdraw each post through HttpUtils_2, and their
 * callbacks move the screen forward or finish it with a result for the caller.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.custom.MyCChooseDialog;
import com.bu54.teacher.custom.MyDialogListenerImpl;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AddcardPayRequest;
import com.bu54.teacher.net.vo.CardListPayResponse;
import com.bu54.teacher.net.vo.MdrStatusResponse;
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.net.vo.VerifypayPwdRequest;
import com.bu54.teacher.net.vo.WithdrawPayRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.BankInfo;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.GlobalUtils;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.ClearEditText;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddCardActivity extends BaseActivity {

    private LinearLayout payPasswordLayout;
    private ClearEditText payPasswordInput;
    private LinearLayout carNumLayout;
    private LinearLayout bankTypeLayout;
    private ClearEditText cardHolderInput;
    private ClearEditText cardNumInput;
    private TextView forgotPasswordText;
    private Button nextButton;
    private TextView bankTypeText;
    private ImageView arrowIcon;
    private MyCChooseDialog bankChooseDialog;
    private UserAccountInfoResponse userAccountInfo;
    private TextView contactsText;
    private CheckBox agreementCheckBox;
    /**
     * Withdrawal amount from the "money" extra, 0 when absent; sent as text by requestWithdraw and
     * passed on to the result screen.
     */
    private double money;
    /**
     * Built from the int "bank_id" extra as a string, so a missing extra becomes "-1".
     */
    private String bankId;
    /**
     * Launch mode from the "type" extra, default 1. Type 2 withdraws after the password check, 3
     * returns result 111, 4 starts at the card form, 4 and 5 open WithdrawMoneyActivity after a
     * card is added, and 6 and 7 return the card with result 1001.
     */
    private int type;
    /**
     * When false, the screen is locked to portrait in initTitleAndExtras.
     */
    private boolean isPay;
    private CustomTitle titleBar;
    CardListPayResponse withdrawCard = null;
    /**
     * Bank name sent by addCard; step 3 refuses to submit while it is null or blank. It is set by
     * the card-number lookup, the chooser listener or onActivityResult, and cleared by
     * switchToAddCardMode.
     */
    private String bankName;
    Account account;
    private InputMethodManager inputMethodManager;
    /**
     * Current form state read by the Next, back and title-left handlers; only 0, 2 and 3 are
     * assigned.
     */
    private int step = 0;

    /**
     * Hides the soft keyboard for the window that holds v, and only when the input method reports
     * itself active.
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Looks up every view and wires the listeners. onCreate must call this before
     * initTitleAndExtras, which may call switchToAddCardMode and touch these views.
     */
    private void initViews() {
        contactsText = (TextView) findViewById(R.id.txt_user_contacts);
        contactsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactsText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplication(), UserContacts.class);
                intent.putExtra(UserContacts.ASSEST_RESOURCE_FILED, UserContacts.PAY_CONTACTS_FILE);
                startActivity(intent);
            }
        });

        payPasswordLayout = (LinearLayout) findViewById(R.id.inputPayPasswordLayout);
        payPasswordInput = (ClearEditText) findViewById(R.id.pwdInputBox);
        payPasswordInput.setFocusable(true);
        payPasswordInput.setFocusableInTouchMode(true);
        // Focuses the password box and keeps the keyboard shown, so typing can begin as soon as
        // the screen opens.
        payPasswordInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        forgotPasswordText = (TextView) findViewById(R.id.tv_passwd);
        bankTypeText = (TextView) findViewById(R.id.tv_bank_type);
        forgotPasswordText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(AddCardActivity.this, "yanzhengzhifumima_wangjimima_click");
                Intent intent = new Intent(AddCardActivity.this, GetPayPWDActivity.class);
                startActivity(intent);
            }
        });

        agreementCheckBox = (CheckBox) findViewById(R.id.checkbox_agreement);
        carNumLayout = (LinearLayout) findViewById(R.id.inputCarNumLayout);
        bankTypeLayout = (LinearLayout) findViewById(R.id.inputBankType);
        bankTypeLayout.setEnabled(true);
        cardHolderInput = (ClearEditText) findViewById(R.id.bankNameAndCardName);
        cardNumInput = (ClearEditText) findViewById(R.id.cardNumInputBox);
        arrowIcon = (ImageView) findViewById(R.id.iv_2);

        bankTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates the bank chooser wired to myDialogListenerImpl, which writes the picked
                // name into bankName and bankTypeText.
                bankChooseDialog = new MyCChooseDialog(AddCardActivity.this, myDialogListenerImpl, 8);
            }
        });

        nextButton = (Button) findViewById(R.id.NextButton);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password, checked after trimming, only shows a toast; otherwise the
                // server check decides what happens next.
                if (step == 0) {// 支付密码
                    MobclickAgent.onEvent(AddCardActivity.this, "tianjiayinhangka_xiayibu_click");
                    String payPassword = payPasswordInput.getText().toString().trim();
                    if (payPassword == null || "".equals(payPassword)) {
                        Toast.makeText(AddCardActivity.this, "请输入支付密码", Toast.LENGTH_LONG).show();
                    } else {
                        verifyPayPassword(payPassword);
                    }
                } else if (step == 2) {
                    String cardHolder = cardHolderInput.getText().toString();
                    if (cardHolder == null || "".equals(cardHolder.trim())) {
                        Toast.makeText(AddCardActivity.this, "请输入持卡人姓名", Toast.LENGTH_LONG).show();
                    } else {
                        String cardNum = cardNumInput.getText().toString().trim();
                        if (cardNum == null || "".equals(cardNum.trim()) || !Util.checkBankCard(cardNum)) {
                            Toast.makeText(AddCardActivity.this, "请输入正确的银行卡号", Toast.LENGTH_LONG).show();
                        } else {
                            fillBankInfo(cardNum, cardHolder);
                        }
                    }
                } else if (step == 3) {
                    String cardHolder = cardHolderInput.getText().toString();
                    if (cardHolder == null || "".equals(cardHolder.trim())) {
                        Toast.makeText(AddCardActivity.this, "请输入持卡人姓名", Toast.LENGTH_LONG).show();
                    } else {
                        String cardNum = cardNumInput.getText().toString().trim();
                        if (cardNum == null || "".equals(cardNum.trim()) || !Util.checkBankCard(cardNum)) {
                            Toast.makeText(AddCardActivity.this, "请输入正确的银行卡号", Toast.LENGTH_LONG).show();
                        } else {
                            if (bankName == null || "".equals(bankName.trim())) {
                                Toast.makeText(AddCardActivity.this, "请选择银行卡类型", Toast.LENGTH_LONG).show();
                            } else {
                                if (agreementCheckBox.isChecked())
                                    addCard(cardNum, cardHolder);
                                else
                                    Toast.makeText(AddCardActivity.this, "请仔细阅读用户协议并同意", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

            }
        });
        // Each input gets separate left icons for its unfocused and focused states.
        payPasswordInput.setmLeftNomalDrawable(getResources().getDrawable(R.drawable.login_icon_password_unfous));
        payPasswordInput.setmLeftPressDrawable(getResources().getDrawable(R.drawable.login_icon_password_fous));

        cardHolderInput.setmLeftNomalDrawable(getResources().getDrawable(R.drawable.bank_card_person));
        cardHolderInput.setmLeftPressDrawable(getResources().getDrawable(R.drawable.bank_card_person_selected));

        cardNumInput.setmLeftNomalDrawable(getResources().getDrawable(R.drawable.bank_card_num));
        cardNumInput.setmLeftPressDrawable(getResources().getDrawable(R.drawable.bank_card_num_selected));
    }

    /**
     * Sends the hash from GlobalUtils.getMD5forPassword, not the plain password, and adds the user
     * id only when an account is cached.
     */
    private void verifyPayPassword(String pwd) {
        showProgressDialog();
        VerifypayPwdRequest verifypayPwdRequest = new VerifypayPwdRequest();
        verifypayPwdRequest.setPaypwd(GlobalUtils.getMD5forPassword(pwd));
        if (account != null) {
            verifypayPwdRequest.setUserid(account.getUserId() + "");
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(verifypayPwdRequest);
        HttpUtils_2.httpPost(this, "api/user/pay/verifypayPwd/", request, new BaseRequestCallback() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                dismissProgressDialog();
                Toast.makeText(AddCardActivity.this, "验证支付密码失败，" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int code, Object data) {
                dismissProgressDialog();
                MdrStatusResponse response = (MdrStatusResponse) data;
                if (response != null) {
                    // Any status other than "0" is taken as a correct password; "0" shows the
                    // wrong-password toast.
                    if (!"0".equals(response.getStatus())) {
                        // After a correct password, type 2 withdraws at once, type 3 hands control
                        // back with result 111, and every other type opens the card form.
                        if (type == 2) {
                            nextButton.setVisibility(View.VISIBLE);
                            requestWithdraw();
                        } else if (type == 3) {
                            AddCardActivity.this.setResult(111);
                            AddCardActivity.this.finish();
                        } else {
                            AddCardActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    nextButton.setVisibility(View.VISIBLE);
                                    switchToAddCardMode();
                                }
                            });
                        }
                    } else {
                        Toast.makeText(AddCardActivity.this, "支付密码错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddCardActivity.this, "验证支付密码失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Moves the form to step 3 by hiding the password and number rows and showing the bank-type
     * row, then tries to derive the bank from the card number.
     */
    private void fillBankInfo(String cardNum, String cardHolder) {
        payPasswordLayout.setVisibility(View.GONE);
        forgotPasswordText.setVisibility(View.GONE);
        carNumLayout.setVisibility(View.GONE);
        bankTypeLayout.setVisibility(View.VISIBLE);
        titleBar.setTitleText("填写银行卡信息");
        nextButton.setText("下一步");
        HideKeyboard(bankTypeLayout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The card digits are read from offset 0. A null, blank or "银行卡号" result counts as unknown
        // bank.
        String bankTypeName = BankInfo.getNameOfBank(cardNum.toCharArray(), 0);
        // For an unknown bank, the row stays clickable with its arrow so the user picks one.
        // Otherwise the name is fixed, shown with the " 储蓄卡" suffix, and the row is disabled.
        if (bankTypeName == null || "".equals(bankTypeName.trim()) || "银行卡号".equals(bankTypeName.trim())) {
            bankTypeLayout.setEnabled(true);
            bankName = "";
            bankTypeText.setText("");
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            bankName = bankTypeName;
            bankTypeText.setText(bankTypeName + " 储蓄卡");
            bankTypeLayout.setEnabled(false);
            arrowIcon.setVisibility(View.GONE);
        }
        step = 3;
    }

    private void initTitleAndExtras() {
        titleBar.setTitleText(getResources().getString(R.string.tittle_verifyPWD));

        // Mirrors onBackPressed: from step 3 it returns to the card form, and otherwise it closes
        // the screen.
        titleBar.getleftlay().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 3) {
                    switchToAddCardMode();
                } else {
                    finish();
                }
            }
        });

        Intent intent = getIntent();
        userAccountInfo = (UserAccountInfoResponse) intent.getSerializableExtra("mUserAccountInfoResponse");

        money = intent.getDoubleExtra("money", 0);
        bankId = "" + intent.getIntExtra("bank_id", -1);
        type = intent.getIntExtra("type", 1);
        isPay = intent.getBooleanExtra("isPay", false);
        if (!isPay) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Only type 4 opens the card form immediately; every other type starts at password entry.
        if (type != 5 && type != 7) {
            if (type == 4) {
                switchToAddCardMode();
            }
        }
        // The card shown on the withdrawal result screen; it is only forwarded by
        // gotoWithdrawResult.
        withdrawCard = (CardListPayResponse) intent.getSerializableExtra("withDrawCard");

    }

    /**
     * Posts the card with bankName as the card name, the given holder and number, and type "1".
     */
    private void addCard(String num, String cname) {
        showProgressDialog();
        AddcardPayRequest request = new AddcardPayRequest();
        request.setCardName(bankName);
        request.setcName(cname);
        request.setCardNum(num);
        request.setType("1");
        if (account != null)
            request.setUserId(account.getUserId() + "");

        ZJsonRequest zr = ZJsonRequest.getDefault();
        zr.setData(request);
        HttpUtils_2.httpPost(this, "api/user/pay/addcardPay/", zr, new BaseRequestCallback() {
            @Override
            public void onError(int code, String msg) {
                dismissProgressDialog();
                super.onError(code, msg);
            }

            @Override
            public void onSuccess(int code, Object data) {
                final CardListPayResponse cardResponse = (CardListPayResponse) data;
                dismissProgressDialog();
                AddCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Types 4 and 5 open the withdrawal screen with a one-element list holding
                        // the new card. Types 6 and 7 return it under result 1001. Every type then
                        // shows a success toast and finishes.
                        if (type == 4 || type == 5) {
                            Intent intent = new Intent(AddCardActivity.this, WithdrawMoneyActivity.class);
                            List<CardListPayResponse> cardList = new ArrayList<CardListPayResponse>();
                            cardList.add(cardResponse);
                            intent.putExtra("cardList", (ArrayList)cardList);
                            intent.putExtra("userAccountInfo", userAccountInfo);
                            startActivity(intent);
                        }
                        if (type == 6 || type == 7) {
                            Intent intent = new Intent();
                            intent.putExtra("card", cardResponse);
                            setResult(1001, intent);
                        }
                        Toast.makeText(AddCardActivity.this, "添加卡成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Posts the amount, the balance from userAccountInfo and bankId; the server's error message is
     * shown as a toast on failure.
     */
    private void requestWithdraw() {
        showProgressDialog();
        WithdrawPayRequest request = new WithdrawPayRequest();
        request.setMoney("" + money);
        if (account != null)
            request.setUserId(account.getUserId() + "");
        request.setBalance(userAccountInfo.getAmount());
        request.setBankId(bankId);

        ZJsonRequest zr = ZJsonRequest.getDefault();
        zr.setData(request);
        HttpUtils_2.httpPost(this, "api/user/pay/withdrawPay/", zr, new BaseRequestCallback() {
            @Override
            public void onError(int code, String msg) {
                dismissProgressDialog();
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(int code, Object data) {
                dismissProgressDialog();

                AddCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gotoWithdrawResult();
                    }
                });
            }
        });
    }

    /**
     * Opens the result screen with withdrawCard and the amount as text, then returns result 1000
     * to the caller and finishes.
     */
    private void gotoWithdrawResult() {
        Intent intent = new Intent(this, WithdrawMoneyResultActivity.class);
        intent.putExtra("withDrawCard", withdrawCard);
        intent.putExtra("withDrawAmount", "" + money);
        startActivity(intent);
        setResult(1000);
        finish();
    }

    /**
     * Takes the chooser's pick through changeDialogAge, whose argument is the bank name; it is
     * shown without the " 储蓄卡" suffix that the other two paths add.
     */
    public MyDialogListenerImpl myDialogListenerImpl = new MyDialogListenerImpl() {
        @Override
        public void changeDialogAge(String Age) {
            super.changeDialogAge(Age);
            bankName = Age;
            bankTypeText.setText(Age);
        }
    };

    /**
     * Sets up step 2. Only the card-number row is visible, and bankName is reset so a bank found
     * for an earlier number cannot carry over. The bank row is re-enabled with its arrow, and the
     * keyboard is kept visible.
     */
    private void switchToAddCardMode() {
        payPasswordLayout.setVisibility(View.GONE);
        forgotPasswordText.setVisibility(View.GONE);
        carNumLayout.setVisibility(View.VISIBLE);
        bankTypeLayout.setVisibility(View.GONE);
        titleBar.setTitleText(getResources().getString(R.string.tittle_addCard));
        nextButton.setText("下一步");
        bankName = "";
        arrowIcon.setVisibility(View.VISIBLE);
        bankTypeLayout.setEnabled(true);
        step = 2;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Logs the back event on every finish, including finishes after a successful add or
     * withdrawal.
     */
    @Override
    public void finish() {
        MobclickAgent.onEvent(AddCardActivity.this, "tianjiayinhangka_back");
        super.finish();
    }

    /**
     * Result code 2 carries a picked bank name in the "bankName" extra; other result codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == 2) {
            bankName = intent.getStringExtra("bankName");
            bankTypeText.setText(intent.getStringExtra("bankName") + " 储蓄卡");
        }
    }

    @Override
    public void onBackPressed() {
        // From step 3 the back key returns to the card form instead of leaving.
        if (step == 3) {
            switchToAddCardMode();
        } else {
            finish();
        }
    }

    /**
     * The cached account supplies the user id for each request when it is non-null. initViews must
     * run before initTitleAndExtras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(AddCardActivity.this, "tianjiayinhangka_enter");
        titleBar = new CustomTitle(this, 7);
        titleBar.setContentLayout(R.layout.add_card);
        setContentView(titleBar.getMViewGroup());
        account = GlobalCache.getInstance().getAccount();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        initTitleAndExtras();
    }
}
