/*
 * Lists a teacher's teaching-achievement images fetched from the server, lets each one be deleted
 * or opened in a full-screen viewer, and gates leaving the screen on there being at least three.
 * onCreate reads the "isCenter" extra and builds the title bar and views. Every onStart runs
 * initData, which may call loadAchievements; its loadCallback rebuilds achieveContainer and
 * replaces the achieveList field. Adding goes through EducationlImageActivity under request code
 * 1000, and a returned result triggers a reload. Deleting goes through DeleteClickListener, a
 * confirmation dialog, requestDeleteAchievement and deleteCallback, which reloads on success;
 * achieveList and account are shared by the callbacks and the title-bar handlers, which copy the
 * list size into the account's teacher detail before finishing.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.TeachAchieveImgSVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationalActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout achieveContainer;
    private LinearLayout emptyNotice;
    private TextView noticeText;
    private View addButton;
    /**
     * Last list returned by the load request; it stays null until a non-null result arrives, and
     * the title-bar handlers treat null as nothing having been added.
     */
    private List<TeachAchieveImgSVO> achieveList;
    private CustomTitle titleBar;
    /**
     * Only written and read inside initData, from the "isDialog" extra.
     */
    private boolean isDialog;
    /**
     * Set from the "isCenter" extra in onCreate and again on the back press; when true, the right
     * title action is hidden and the add flow passes the flag on to EducationlImageActivity.
     */
    private boolean isCenter;
    /**
     * Launching intent cached by initData so that the back press can re-check its extras.
     */
    private Intent intent;
    /**
     * Cached by initData; the title-bar handlers write the achievement count into its teacher
     * detail.
     */
    private Account account;

    /**
     * Decides whether to load on this start. With an "isCenter" extra it loads only when isCenter
     * is true; otherwise, with an "isDialog" extra it loads only when that flag is true; with
     * neither extra it always loads. Because this runs from onStart, the list is fetched again
     * each time the screen becomes visible, such as after returning from the add or viewer
     * screens.
     */
    private void initData() {
        intent = this.getIntent();
        if (intent != null && intent.hasExtra("isCenter")) {
            if (isCenter) {
                this.showProgressDialog();
                loadAchievements();
            }
        } else {
            if (intent != null && intent.hasExtra("isDialog")) {
                isDialog = intent.getExtras().getBoolean("isDialog");
                if (isDialog) {
                    this.showProgressDialog();
                    loadAchievements();
                }
            } else {
                this.showProgressDialog();
                loadAchievements();
            }

        }
        account = GlobalCache.getInstance().getAccount();
        if (isCenter) {
            titleBar.setTitleText("教学成果");
        }

    }

    /**
     * The add button routes to onClick, which opens the add screen under request code 1000.
     */
    private void initViews() {
        achieveContainer = (LinearLayout) findViewById(R.id.addview_education);
        emptyNotice = (LinearLayout) findViewById(R.id.notice_linearLayout);
        addButton = findViewById(R.id.btn_add_eduction);
        noticeText = (TextView) findViewById(R.id.notice_three);
        addButton.setOnClickListener(this);
        registerForContextMenu(achieveContainer);

    }

    /**
     * Both title areas route to onClick; outside isCenter mode the right area becomes the "完成"
     * submit action, and in isCenter mode it is hidden.
     */
    private void initTitle() {
        titleBar.setTitleText("认证教师");
        titleBar.getrightlay().setOnClickListener(this);
        titleBar.getleftlay().setOnClickListener(this);
        if (isCenter) {
            titleBar.getrightlay().setVisibility(View.GONE);
        } else {
            titleBar.setRightText("完成");
            titleBar.setRightTextSize(14);
        }
    }

    /**
     * Rebuilds the achievement rows from the load response; onError and onFinshed only close the
     * progress dialog.
     */
    private BaseRequestCallback loadCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int requestCode, Object result) {
            EducationalActivity.this.dismissProgressDialog();
            // The empty notice is shown and the rows cleared before the result is checked, so a
            // null result leaves an empty container with the notice visible while achieveList
            // keeps its previous value.
            emptyNotice.setVisibility(View.VISIBLE);
            achieveContainer.removeAllViews();
            if (result == null) {
                return;
            }
            achieveList = (List<TeachAchieveImgSVO>) result;
            // An empty list likewise keeps the notice visible and skips the count warning.
            if (achieveList != null && achieveList.size() != 0) {
                emptyNotice.setVisibility(View.GONE);
                achieveContainer.removeAllViews();
                for (int i = 0; i < achieveList.size(); i++) {
                    View view = View.inflate(EducationalActivity.this,
                            R.layout.teacher_allresult_item, null);
                    // Only the first row hides its R.id.view child.
                    if (i == 0) {
                        view.findViewById(R.id.view).setVisibility(View.GONE);
                    }
                    ImageView imageView = (ImageView) view
                            .findViewById(R.id.image_result);
                    TextView tv = (TextView) view.findViewById(R.id.text_content);
                    View deleteView = view.findViewById(R.id.layout_delete);
                    view.findViewById(R.id.view_de).setVisibility(View.VISIBLE);
                    tv.setText(achieveList.get(i).getTitle());
                    ImageLoader.getInstance(EducationalActivity.this)
                            .DisplayImage(false,
                                    achieveList.get(i).getUrl_new(), imageView);

                    // The achievement id is kept on the delete view's tag and handed to
                    // DeleteClickListener, which asks for confirmation before deleting that id.
                    deleteView.setTag(achieveList.get(i).getId());
                    deleteView.setOnClickListener(new DeleteClickListener(
                            (Integer) deleteView.getTag()));

                    achieveContainer.addView(view);
                    // After each row is added, every child so far gets a fresh listener, so after
                    // the last pass child j carries position j. That matches index j of
                    // achieveList because the container was cleared and then filled in list order;
                    // for example, with three items, tapping the second row opens the viewer with
                    // moveto 1.
                    for (int j = 0; j < achieveContainer.getChildCount(); j++) {
                        final int position = j;
                        achieveContainer.getChildAt(j).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(achieveList != null && achieveList.size() > 0) {
                                    Intent intent = new Intent(EducationalActivity.this, CertificateBigPicActivity.class);
                                    intent.putExtra("moveto", position);
                                    // The viewer receives the whole list as one JSON string, plus
                                    // the index to start from.
                                    intent.putExtra("images", toJsonArray(achieveList));
                                    intent.putExtra("title", "教学成果");
                                    EducationalActivity.this.startActivity(intent);
                                }
                            }
                        });
                    }
                }
                // Fewer than three items shows the "最少3条成果" warning; three or more hides it.
                EducationalActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (achieveList.size() < 3) {
                            noticeText.setText("最少3条成果");
                            noticeText.setVisibility(View.VISIBLE);
                        } else {
                            noticeText.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public void onError(int requestCode, String errorMsg) {
            super.onError(requestCode, errorMsg);
            EducationalActivity.this.dismissProgressDialog();
        }

        @Override
        public void onFinshed(int requestCode, Object result) {
            super.onFinshed(requestCode, result);
            EducationalActivity.this.dismissProgressDialog();
        }

        // Converts the list into a JSON array string of objects holding "image" (the image URL),
        // an empty "title" and "desc" (the achievement title), so two items give a two-element
        // array. A null or empty list gives an empty string rather than "[]", and putOpt leaves
        // out any key whose value is null.
        private String toJsonArray(List<TeachAchieveImgSVO> data) {
            if (data == null || data.size() == 0) {
                return "";
            }
            JSONArray jsonArray = new JSONArray();
            for (TeachAchieveImgSVO achieve : data) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt("image", achieve.getUrl_new());
                    jsonObject.putOpt("title", "");
                    jsonObject.putOpt("desc", achieve.getTitle());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    LogUtil.d(e.getMessage());
                }
            }

            return jsonArray.toString();
        }

    };

    /**
     * Posts the current user's id as a string in the request data; nothing is sent when there is
     * no account or its user id is 0.
     */
    private void loadAchievements() {
        Account account = GlobalCache.getInstance().getAccount();
        if (account != null && account.getUserId() != 0) {
            ZJsonRequest req = ZJsonRequest.getDefault();
            req.setData(String.valueOf(account.getUserId()));
            req.setObjId("String");
            HttpUtils_2.httpPost(this,
                    "api/teacher/second/teacher/teachachieveimg/byuserid", req,
                    loadCallback);
        }
    }

    /**
     * Records an analytics event on every finish, including those triggered from the title bar and
     * the confirmation dialog.
     */
    @Override
    public void finish() {
        MobclickAgent.onEvent(this, "tianjiajiaoxuechenguo_back");
        super.finish();
    }

    /**
     * Request 1000 is the add flow. EducationlImageActivity returns a non-null intent only after a
     * successful upload, so the list reloads then and not when the user backs out of that screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
            if (data != null) {
                loadAchievements();
            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_standard_rightlay:
                // In isCenter mode the right action opens the add screen, the same way as the add
                // button.
                if (isCenter == true) {
                    Intent intent = new Intent(EducationalActivity.this,
                            EducationlImageActivity.class);
                    intent.putExtra("isCenter", isCenter);
                    startActivityForResult(intent, 1000);
                    return;
                } else {

                    // Outside isCenter mode the right action submits: it refuses with a toast when
                    // nothing has been loaded or fewer than three items exist. Otherwise it stores
                    // the count in the teacher detail, shows a confirmation toast and falls
                    // through to finish.
                    if (achieveList == null) {
                        Toast.makeText(EducationalActivity.this, "请至少添加3条教学成果",
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else if (achieveList.size() < 3) {
                        Toast.makeText(EducationalActivity.this, "请至少上传3张图片",
                                Toast.LENGTH_SHORT).show();
                        return;

                    } else {
                        if (account != null && account.getTeacherDetail() != null) {
                            account.getTeacherDetail().setAchievenum(
                                    achieveList.size());
                        }
                        Toast.makeText(EducationalActivity.this, "提交成功，等待验证",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                finish();
                break;
            case R.id.btn_add_eduction:
                Intent intent = new Intent(EducationalActivity.this,
                        EducationlImageActivity.class);
                intent.putExtra("isCenter", isCenter);
                startActivityForResult(intent, 1000);
                break;

            case R.id.ab_standard_leftlay:
                // When the launch intent carried "isCenter", the flag is read again: true requires
                // at least three items before the count is stored and the screen finishes, and
                // false makes the press do nothing.
                if (this.intent != null && this.intent.hasExtra("isCenter")) {
                    Bundle b = this.intent.getExtras();
                    isCenter = b.getBoolean("isCenter");
                    if (isCenter) {
                        if (achieveList != null && achieveList.size() >= 3) {
                            if (account != null && account.getTeacherDetail() != null && achieveList != null) {
                                account.getTeacherDetail().setAchievenum(
                                        achieveList.size());
                            }
                            finish();
                        } else {
                            Toast.makeText(EducationalActivity.this, "至少添加3条教学成果",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Without the extra, a loaded list with a teacher detail and fewer than three
                    // items asks for confirmation through showDialog; in every other case the
                    // count is stored where possible and the screen finishes.
                    if (achieveList != null && account.getTeacherDetail() != null) {
                        if (achieveList.size() < 3) {
                            showDialog();
                        } else {
                            if (account != null && achieveList != null) {
                                account.getTeacherDetail().setAchievenum(
                                        achieveList.size());
                            }
                            finish();
                        }
                    } else {
                        if (account != null && achieveList != null && account.getTeacherDetail() != null) {
                            account.getTeacherDetail().setAchievenum(
                                    achieveList.size());
                        }
                        finish();
                    }

                }

                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "tianjiajiaoxuechenguo_enter");
        // The content layout is placed inside the CustomTitle container, which then becomes the
        // activity's whole view.
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.edution_edit);
        setContentView(titleBar.getMViewGroup());
        // isCenter must be set before initTitle, which hides or labels the right
        // action based on it.
        if (getIntent().hasExtra("isCenter")) {
            Bundle b = this.getIntent().getExtras();
            isCenter = b.getBoolean("isCenter");
        }
        initTitle();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only after creation, so returning to this screen repeats the
        // load decision.
        initData();
    }

    /**
     * Holds the id of one row's achievement and opens the delete confirmation for it when the
     * row's delete view is tapped.
     */
    class DeleteClickListener implements View.OnClickListener {
        Integer achievementId;

        public DeleteClickListener(Integer achievementId) {
            this.achievementId = achievementId;
        }

        @Override
        public void onClick(View v) {
            showDialogDelete(achievementId);
        }
    }

    /**
     * Sends the achievement id as the request data; deleteCallback handles the reply.
     */
    public void requestDeleteAchievement(Integer achievementId) {
        ZJsonRequest req = ZJsonRequest.getDefault();
        req.setData(achievementId);
        req.setObjId("String");
        HttpUtils_2.httpPost(this, "api/user/experience/del/", req, deleteCallback);
    }

    /**
     * On success it shows a toast and reloads the list, which rebuilds the rows and replaces
     * achieveList; on error it shows a failure toast.
     */
    private BaseRequestCallback deleteCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int requestCode, Object result) {
            EducationalActivity.this.dismissProgressDialog();
            Toast.makeText(EducationalActivity.this, "删除成功", Toast.LENGTH_SHORT)
                    .show();
            loadAchievements();
        }

        @Override
        public void onError(int requestCode, String errorMsg) {
            super.onError(requestCode, errorMsg);
            Toast.makeText(EducationalActivity.this, "删除失败", Toast.LENGTH_SHORT)
                    .show();
            EducationalActivity.this.dismissProgressDialog();

        }

        @Override
        public void onFinshed(int requestCode, Object result) {
            super.onFinshed(requestCode, result);
            EducationalActivity.this.dismissProgressDialog();
        }
    };

    /**
     * Downloads and decodes an image synchronously. It returns null when the connection or read
     * throws an IOException or when the bytes do not decode into a bitmap. Because it does
     * blocking network I/O, it belongs off the UI thread.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 显示消息
     */
    public void showDialog() {
        // Confirmation shown on back when fewer than three items exist. Confirming finishes the
        // screen without storing the count; cancelling keeps the screen open.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(
                R.string.title_activity_submit_back_order));
        builder.setTitle(getResources().getString(
                R.string.dialog_tittle_notice));
        builder.setNegativeButton(getResources().getString(R.string.cancle),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        arg0.cancel();
                        arg0.dismiss();
                    }
                });

        builder.setPositiveButton(getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Asks before deleting. Confirming shows the progress dialog, sends the delete request and
     * closes the dialog, while cancel only closes it.
     */
    public void showDialogDelete(final int achieveId) {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(
                R.string.title_activity_delete));
        builder.setTitle(getResources().getString(
                R.string.dialog_tittle_notice));
        builder.setNegativeButton(getResources().getString(R.string.cancle),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        arg0.cancel();
                        arg0.dismiss();
                    }
                });

        builder.setPositiveButton(getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog();
                        requestDeleteAchievement(achieveId);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

}
