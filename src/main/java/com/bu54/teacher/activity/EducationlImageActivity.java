/*
 * Lets the user attach one image with a short caption and upload it as a teaching achievement,
 * returning RESULT_OK to the caller on success. The add button opens PictureSelectActivity, and
 * onActivityResult places the picked image into the FeedBackImageLayout and hides the add button
 * until that image is removed. The right title action reads the caption and sends the first
 * attached image to uploadImage. Its network callback turns the JSON reply into a message code for
 * messageHandler, which closes the progress dialog and either reports failure or finishes.
 * isReadyToSubmit keeps a second tap from starting another upload while one is pending.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.FeedBackImageLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EducationlImageActivity extends BaseActivity implements View.OnClickListener {
    private EditText commentEdit;
    private ImageView addImageButton;
    private FeedBackImageLayout imageLayout;
    private TextView wordCountText;
    private CustomTitle titleBar;
    /**
     * Caption captured at submit time and sent as the "title" upload parameter.
     */
    private String imageTitle;
    /**
     * Cleared when an upload starts and set again as soon as its callback runs, whatever the
     * outcome, or right away when no image is attached.
     */
    private boolean isReadyToSubmit = true;

    private void initViews() {
        commentEdit = (EditText) findViewById(R.id.edit_comment);
        addImageButton = (ImageView) findViewById(R.id.iv_add);
        imageLayout = (FeedBackImageLayout) findViewById(R.id.fbiLayout);
        wordCountText = (TextView) findViewById(R.id.tv_text_num);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Shows how many of 40 characters remain, counted on the trimmed text; for example, "
            // hello " leaves 35. Longer text gives a negative number, so 45 characters show -5.
            @Override
            public void afterTextChanged(Editable s) {
                String text = commentEdit.getText().toString().trim();
                final int limit = 40;
                int count = limit - text.length();
                wordCountText.setText("剩余" + count + "字");

            }
        });
        addImageButton.setOnClickListener(this);
        // When the layout's last image is removed the add button reappears; while any image is
        // present it stays hidden.
        imageLayout.setOnDeteleDrawableListener(new FeedBackImageLayout.OnDeteleDrawableListener() {

            @Override
            public void onDeteleDrawable(FeedBackImageLayout layout) {
                addImageButton.setVisibility(layout.getChildCount() == 0 ? View.VISIBLE
                        : View.GONE);
            }
        });

    }

    /**
     * Created on the UI thread, so the upload callback's messages are handled there. 10002 and
     * 10005 close the progress dialog and report the failure; 20001 is success.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            int msgType = msg.what;
            switch (msgType) {
                case 10002:
                case 10005:
                    EducationlImageActivity.this.dismissProgressDialog();
                    Toast.makeText(EducationlImageActivity.this, "上传失败，请重试", Toast.LENGTH_LONG).show();
                    break;
                case 20001:
                    EducationlImageActivity.this.dismissProgressDialog();
                    // An empty intent is still returned so that the caller's onActivityResult sees
                    // non-null data and reloads its list.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * An empty path sends nothing. The parameters carry the caption and, when an account exists,
     * the teacher's account value as "mobile" and the user id as a string.
     */
    private void uploadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        HashMap params = new HashMap();

        params.put("title", imageTitle);

        if (GlobalCache.getInstance().getAccount() != null) {
            params.put("mobile", GlobalCache.getInstance().getAccount()
                    .getTeacherDetail().getUserAccount());
            params.put("user_id", "" + GlobalCache.getInstance().getAccount().getUserId());
        }

        HttpUtils_2.postPic(
                EducationlImageActivity.this,
                "api/teacher/second/teacher/teachachieve/uploadFile",
                params,
                path, new IHttpCallback() {

                    @Override
                    public void httpCallback(int resultCode, String result) {
                        try {
                            // Reset first so that every outcome, including a parse failure, allows
                            // another submit.
                            isReadyToSubmit = true;
                            JSONObject jsonObject = new JSONObject(result);

                            // Only HTTP 200 with status "success" and a data object holding both
                            // "fileId" and "path" produces 20001. A 200 without "status" sends
                            // 10002 carrying Error_msg, and any other status or HTTP code sends
                            // 10005. A reply that is not JSON, or one missing a key read with get
                            // or getJSONObject, lands in the catch and also sends 10005.
                            if (resultCode == 200) {
                                if (!jsonObject.has("status")) {
                                    Message msg = new Message();
                                    msg.what = 10002;
                                    msg.obj = jsonObject.get("Error_msg");
                                    messageHandler.sendMessage(msg);

                                } else {
                                    if (jsonObject.get("status").equals("success")) {
                                        // 上传成功
                                        JSONObject json = jsonObject
                                                .getJSONObject("data");
                                        if (json != null && json.has("fileId")
                                                && json.has("path")) {
                                            // The server-side path is only logged; nothing from
                                            // the reply is passed back to the caller.
                                            String path = json.getString("path");
                                            LogUtil.d("path == " + path);
                                            LogUtil.d("fileId:"
                                                    + json.getLong("fileId"));
                                            LogUtil.d("path:" + path);
                                            Message msg = new Message();
                                            msg.what = 20001;
                                            messageHandler.sendMessage(msg);
                                        }
                                    } else {
                                        messageHandler
                                                .sendEmptyMessage(10005);
                                    }
                                }

                            } else {
                                messageHandler
                                        .sendEmptyMessage(10005);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            messageHandler
                                    .sendEmptyMessage(10005);
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1010 comes from the add button. The picker may return a file path in the "path"
        // extra; otherwise the intent's data URI is used. A null intent changes nothing.
        switch (requestCode) {
            case 1010:
            case 1:
                if (data == null)
                    return;
                String path = data.getStringExtra("path");
                Uri uri = null;
                if (TextUtils.isEmpty(path)) {
                    uri = data.getData();
                } else {
                    uri = Uri.fromFile(new File(path));
                }
                if (uri != null) {
                    imageLayout.addDrawable(uri, this);
                    addImageButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                Intent intent = new Intent(EducationlImageActivity.this, PictureSelectActivity.class);
                intent.putExtra("avatar", "avatar");
                startActivityForResult(intent, 1010);
                break;
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.ab_standard_rightlay:
                MobclickAgent.onEvent(this, "tianjiajiaoxuechenguo_xiayibu_click");
                // Only the first attached path is uploaded.
                if (isReadyToSubmit) {
                    isReadyToSubmit = false;
                    imageTitle = commentEdit.getText().toString().trim();
                    ArrayList<String> paths = imageLayout.getAllDrawablePath();
                    if (!Util.isNullOrEmpty(paths)) {
                        showProgressDialog();
                        uploadImage(paths.get(0));
                    } else {
                        // nothing to upload, allow another attempt
                        isReadyToSubmit = true;
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.eduction_image);
        setContentView(titleBar.getMViewGroup());
        initViews();
        titleBar.setTitleText("教学成果");
        titleBar.setRightText("完成");
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.getrightlay().setOnClickListener(this);
    }

}
