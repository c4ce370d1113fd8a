/*
 * Lets the user send feedback text, a phone or QQ contact and up to three pictures, and switches
 * between that form and a bundled FAQ page from the title bar's right button. Pictures come back
 * from PictureSelectActivity through onActivityResult and are held in imageLayout. On confirm,
 * each local picture is uploaded separately and its server path is appended to imagePaths. Once
 * that list is as long as the picture list, submitFeedback posts everything as one THXChatInfoVO;
 * with no pictures it posts at once. inputWatcher keeps canSubmit and the confirm button's look in
 * step with whether both fields hold text, and onClick checks canSubmit before submitting.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.THXChatInfoVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.ClearEditText;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.FeedBackImageLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitle titleBar;
    private LinearLayout feedbackLayout;
    private EditText contentEdit;
    private TextView lengthText;
    private ClearEditText phoneEdit;
    private Button confirmButton;
    /**
     * Mirrors the confirm button's enabled state as last set by inputWatcher, and stays false
     * until one of the two fields is edited.
     */
    private boolean canSubmit = false;
    private FeedBackImageLayout imageLayout;
    private boolean showingFaq;
    /**
     * Server paths returned by uploads, in the order their callbacks arrive. The list is cleared
     * before each upload batch, and its first three entries fill the three image slots.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private WebView problemWebView;
    /**
     * Bundled asset page, loaded once in initViews and visible only while showingFaq is true.
     */
    String faqUrl = "file:///android_asset/html/feedback.html";

    private void initViews() {
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_layout);

        problemWebView = (WebView) findViewById(R.id.wv_problem);
        problemWebView.loadUrl(faqUrl);
        problemWebView.setHorizontalScrollBarEnabled(false);//禁止水平来动条显示
        problemWebView.setVerticalScrollBarEnabled(false);//禁止上下滚来动条显示

        contentEdit = (EditText) findViewById(R.id.et_content);
        lengthText = (TextView) findViewById(R.id.tv_length);
        phoneEdit = (ClearEditText) findViewById(R.id.et_phone);
        confirmButton = (Button) findViewById(R.id.button_confirm);

        // The prefill runs before inputWatcher is attached, so it leaves the counter and confirm
        // button as the layout set them until the first edit.
        Account account = GlobalCache.getInstance().getAccount();
        if (account != null) {
            TeacherDetail teacherDetail = account.getTeacherDetail();
            if (teacherDetail != null) {
                String phoneNumber = teacherDetail.getContactTel();
                if (phoneNumber != null && !"".equals(phoneNumber)) {
                    phoneEdit.setText(phoneNumber);
                }
            }
        }

        contentEdit.addTextChangedListener(inputWatcher);
        phoneEdit.addTextChangedListener(inputWatcher);

        ImageView addImageView = (ImageView) findViewById(R.id.iv_add);
        addImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        float ratio = GlobalCache.getInstance().getUiHeightMultiple();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addImageView.getLayoutParams();
        // The add button becomes a square whose side is 60 times the UI height multiple, truncated
        // to an int; a multiple of 1.5 gives 90 by 90.
        params.width = params.height = (int) (60 * ratio);
        addImageView.setLayoutParams(params);
        imageLayout = (FeedBackImageLayout) findViewById(R.id.fbiLayout);

        findViewById(R.id.tv_call).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        addImageView.setOnClickListener(this);
    }

    /**
     * Uploads one local picture with the token and a fixed type field; an empty path is skipped
     * without showing progress or making a request.
     */
    private void uploadImage(String saveImagePath) {
        if (!TextUtils.isEmpty(saveImagePath)) {
            showProgressDialog();
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("token", GlobalCache.getInstance().getToken());
            data.put("type", "yijian_chat");

            HttpUtils_2.postPic(this, "api/live/publish/services/uploadFile", data, saveImagePath, new IHttpCallback() {

                @Override
                public void httpCallback(int code, String message) {

                    try {

                        JSONObject json = new JSONObject(message);

                        // Success needs HTTP 200 and a status of "success". Anything else reports
                        // failure, including a body that is not JSON, which ends up in the catch.
                        if (code == 200 && json.has("status") && json.get("status").equals("success")) {

                            JSONObject json2 = json.getJSONObject("data");
                            if (json2 != null && json2.has("path")) {
                                String imagePath = json2.getString("path");
                                if (!TextUtils.isEmpty(imagePath)) {
                                    imagePaths.add(imagePath);
                                    // Submission waits until every local picture has a server
                                    // path. With three pictures, the first two responses only
                                    // append and the third triggers submitFeedback. A failed
                                    // upload appends nothing, so that batch never submits, and the
                                    // user must press confirm again, which clears the list.
                                    if (imagePaths.size() == imageLayout.getAllDrawablePath().size()) {
                                        dismissProgressDialog();
                                        submitFeedback();
                                    }
                                }

                            }

                        } else {
                            showUploadFailed();
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                        showUploadFailed();
                    }
                }
            });
        }
    }

    /**
     * Called on the upload thread, so the message is shown through the UI thread.
     */
    private void showUploadFailed() {
        // Closes the spinner shown by uploadImage before the toast is posted to the UI thread.
        dismissProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("图片上传失败");
            }
        });
    }

    /**
     * Content is checked trimmed and the contact untrimmed; a null account returns without any
     * message.
     */
    private void submitFeedback() {
        String content = contentEdit.getText().toString().trim();
        if (content.equals("")) {
            Toast.makeText(this, "请输入反馈意见或建议", Toast.LENGTH_SHORT).show();
            return;
        }

        Account account = GlobalCache.getInstance().getAccount();
        if (account == null) {
            return;
        }
        String contactWay = phoneEdit.getText().toString();
        if (contactWay.equals("")) {
            Toast.makeText(this, "请输入手机号/QQ号", Toast.LENGTH_SHORT).show();
            return;
        }

        THXChatInfoVO infoVO = new THXChatInfoVO();
        // The user id becomes a String by concatenation with an empty string.
        infoVO.setUser_id(GlobalCache.getInstance().getAccount().getUserId()
                + "");
        infoVO.setContent(content);
        infoVO.setContact_way(contactWay);
        // Paths fill the slots in list order, and any beyond the third are not sent; the add
        // button already refuses a fourth picture.
        if (imagePaths.size() > 0)
            infoVO.setImg_oneurl(imagePaths.get(0));
        if (imagePaths.size() > 1)
            infoVO.setImg_twourl(imagePaths.get(1));
        if(imagePaths.size() > 2)
            infoVO.setImg_threeurl(imagePaths.get(2));
        ZJsonRequest req = ZJsonRequest.getDefault();
        req.setData(infoVO);
        showProgressDialog();
        HttpUtils_2.httpPost(this, "/api/info/yijian", req, saveInfoCallBack);
    }

    public BaseRequestCallback saveInfoCallBack = new BaseRequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object result) {
            dismissProgressDialog();
            // The dialog cannot be cancelled by back or by an outside touch, so it closes only
            // through the positive button, which also closes the activity.
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(FeedBackActivity.this);
            customBuilder.setMessage("您的反馈我们已经收到了,后台工作人员会尽快和您联系的哦");
            customBuilder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialog.cancel();
                            FeedBackActivity.this.finish();
                        }
                    });
            CustomDialog dialog = customBuilder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }

        @Override
        public void onError(int errorCode, String msg) {
            // The base handler runs first, then the progress dialog is closed and the server's
            // message is shown.
            super.onError(errorCode, msg);
            dismissProgressDialog();
            ToastUtils.show(msg);
        }
    };

    TextWatcher inputWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // The counter is 200 minus the trimmed length. For example, 15 characters shows "185字",
        // and more than 200 goes negative. Enabling uses untrimmed lengths, so whitespace-only
        // content enables the button but is rejected later by submitFeedback.
        public void afterTextChanged(Editable s) {
            String c = contentEdit.getText().toString().trim();
            lengthText.setText((200 - c.length()) + "字");
            boolean enabled = false;
            if (phoneEdit.getText().toString().length() > 0
                    && contentEdit.getText().toString().length() > 0) {
                confirmButton.setEnabled(true);
                confirmButton.setBackgroundResource(R.drawable.selector_button_available);
                enabled = true;
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundResource(R.drawable.button_new_unavailable);
            }
            // canSubmit is written once from the local flag, so it matches the state just applied
            // to the button.
            canSubmit = enabled;

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right title slot toggles the FAQ view and the left one closes the screen; both go
        // through onClick.
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.feedback_view_layout);
        setContentView(titleBar.getMViewGroup());
        initViews();
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.getrightlay().setOnClickListener(this);
        titleBar.setRightText("常见问题");
        titleBar.setTitleText("我要反馈");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // The limit counts imageLayout's children, so a fourth picture is refused with a
                // toast instead of opening the picker.
                if (imageLayout.getChildCount() == 3) {
                    ToastUtils.show("已经添加了三张了");
                } else {
                    // Request code 1010 is one of the codes onActivityResult looks for; the picker
                    // also receives an "avatar" extra.
                    startActivityForResult(new Intent(this, PictureSelectActivity.class).putExtra("avatar",
                            "avatar"), 1010);
                }
                return;

            case R.id.tv_call:
                Util.call(this);
                return;

            case R.id.ab_standard_leftlay:
                finish();
                return;
            case R.id.ab_standard_rightlay:
                // 在反馈表单与常见问题之间切换
                if (showingFaq) {
                    titleBar.setRightText("常见问题");
                    titleBar.setTitleText("我要反馈");
                    feedbackLayout.setVisibility(View.VISIBLE);
                    problemWebView.setVisibility(View.GONE);
                    showingFaq = false;

                } else {
                    // Hides the keyboard before the form is hidden, since the focused field
                    // disappears with it.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                    titleBar.setRightText("我要反馈");
                    titleBar.setTitleText("常见问题");
                    feedbackLayout.setVisibility(View.GONE);
                    problemWebView.setVisibility(View.VISIBLE);
                    showingFaq = true;
                }
                return;
            case R.id.button_confirm:
                // Clicks while canSubmit is false do nothing.
                if (canSubmit) {
                    ArrayList<String> allLocalPath = imageLayout.getAllDrawablePath();
                    if (allLocalPath.size() > 0) {
                        // Clearing first stops paths from an earlier, partly failed attempt from
                        // counting toward the new batch.
                        imagePaths.clear();
                        for (int i = 0; i < allLocalPath.size(); i++) {
                            uploadImage(allLocalPath.get(i));
                        }
                    } else {
                        submitFeedback();
                    }
                }
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts code 1010 from the picker and also code 1. A "path" extra names a saved file and
        // takes priority over the intent's data URI; with neither, nothing is added.
        if (requestCode == 1010 || requestCode == 1) {
            if (data != null) {
                String savePic = data.getStringExtra("path");
                Uri uri = null;
                if (TextUtils.isEmpty(savePic)) {
                    uri = data.getData();
                } else {
                    uri = Uri.fromFile(new File(savePic));
                }

                if (uri != null) {
                    imageLayout.addDrawable(uri, this);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(
                (getCurrentFocus() != null ? getCurrentFocus()
                        : getWindow().findViewById(android.R.id.content))
                        .getWindowToken(), 0);
        return false;
    }
}
