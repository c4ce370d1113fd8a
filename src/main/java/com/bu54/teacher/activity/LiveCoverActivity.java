/*
 * Lets the user choose a new live cover by taking a photo or picking one from the gallery, crops
 * it, shows a preview and uploads it on confirmation. Control runs from showPhotoDialog through
 * startActivityForResult (1001 or 1002) into onActivityResult, which hands the image Uri to
 * UploadUtil.startCrop. Result code 10001 then loads the returned path into the preview through
 * showCover, which reveals the OK button. OK calls uploadCover, whose network callback posts to
 * uploadHandler; on success the local path and both server URLs go back to the caller through
 * setResult. capturePath is kept across recreation so the camera's output file can still be found.
 */
package com.bu54.teacher.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.UploadImageBean;
import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.UploadUtil;
import com.bu54.teacher.view.CustomDialog;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LiveCoverActivity extends BaseActivity implements View.OnClickListener{


    /**
     * File path given to the camera as EXTRA_OUTPUT and read back when result 1001 arrives;
     * onSaveInstanceState and onCreate save and restore it.
     */
    private String capturePath;
    /**
     * Evaluated once when the instance is built; it ends in a slash so a file name can be appended
     * directly.
     */
    private String photoDir = Environment.getExternalStorageDirectory() + "/bu54/teacheronline/";
    private ImageView coverImageView;
    /**
     * Set by showCover even when no bitmap was decoded; the OK handler uploads only when this is
     * non-empty.
     */
    private String coverLocalPath;
    private View okButton, backButton, menuButton;
    CustomDialog photoDialog;
    /**
     * Holds the result of UploadUtil.getPhotoSpecifySize, whose path and bitmap feed showCover.
     */
    private UploadImageBean pickedImage = null;
    private String sourcePath;
    /**
     * Only displayed in the preview; it never sets coverLocalPath, so the OK button stays hidden
     * until a new image is chosen.
     */
    private String originalImageUrl = null;

    /**
     * Carries the three upload values from the network callback to uploadHandler in Message.obj.
     */
    public class UploadResult {
        public String localPath;
        public String absPathUrl;
        public String relativePathUrl;
    }
    /**
     * Built with the no-argument constructor while the activity is created, so handleMessage runs
     * on that thread's looper and can touch the UI for the network callback; codes other than
     * 10005 (failure) and 20001 (success) are ignored.
     */
    private Handler uploadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case 10005:
                dismissProgressDialog();
                ToastUtils.show(LiveCoverActivity.this, "上传失败");
                return;
            case 20001:
                dismissProgressDialog();
                UploadResult ur = (UploadResult) msg.obj;
                Intent intent = new Intent();
                // The caller reads these three extra names from the result Intent.
                intent.putExtra("newCoverPath", ur.localPath);
                intent.putExtra("newCoverUrl", ur.absPathUrl);
                intent.putExtra("relativeCoverUrl", ur.relativePathUrl);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
        }
    };

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        menuButton = findViewById(R.id.btn_menu);
        okButton = findViewById(R.id.btn_ok);
        coverImageView = (ImageView) findViewById(R.id.imageview_cover);
        // OK stays hidden until showCover gets a decoded bitmap.
        okButton.setVisibility(View.GONE);
        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }
    /**
     * An empty path does nothing; onClick shows the progress dialog only for a non-empty path, so
     * every dialog shown here is matched by one of the handler's two outcomes.
     */
    private void uploadCover(final String filepath) {
        if(!TextUtils.isEmpty(filepath)) {

            HashMap<String, String> reqMap = new HashMap<String, String>();
            reqMap.put("token", GlobalCache.getInstance().getToken());
            reqMap.put("type", "live_cover");
            // Multipart upload of the file, together with the session token and the type
            // "live_cover".
            HttpUtils_2.postPic(this, "api/live/publish/services/uploadFile",
                    reqMap, filepath, new IHttpCallback() {

                        @Override
                        public void httpCallback(int status, String result) {

                            JSONObject resultobj = null;
                            try {
                                // A body that is not JSON throws here and ends in the catch block,
                                // which reports failure 10005.
                                resultobj = new JSONObject(result);

                                // Success needs all of HTTP 200, status "success" and a data
                                // object with a non-empty path_new; for example
                                // {"status":"success","data":{"path_new":""}} fails this check and
                                // reaches the failure message below.
                                if (status == 200
                                        && resultobj.has("status")
                                        && resultobj.get("status").equals("success")) {
                                    JSONObject dataobj = resultobj.getJSONObject("data");
                                    if (dataobj != null && dataobj.has("path_new")) {
                                        String imageIconUrl = dataobj.getString("path_new");
                                        if (!TextUtils.isEmpty(imageIconUrl)) {
                                            UploadResult ur = new UploadResult();
                                            ur.absPathUrl = imageIconUrl;
                                            // getString throws if "path" is missing, so a response
                                            // with only path_new is reported as a failure through
                                            // the catch block.
                                            ur.relativePathUrl = dataobj.getString("path");
                                            ur.localPath = filepath;
                                            Message msg = new Message();
                                            msg.what = 20001;
                                            msg.obj = ur;
                                            uploadHandler.sendMessage(msg);
                                            return;
                                        }
                                    }
                                }

                                Message msg = new Message();
                                msg.what = 10005;
                                uploadHandler.sendMessage(msg);
                            } catch (Exception e) {
                                LogUtil.e(e.getMessage());
                                Message msg = new Message();
                                msg.what = 10005;
                                uploadHandler.sendMessage(msg);
                            }
                        }
                    });
        }
    }

    /**
     * A null bitmap leaves the previous image and the OK button as they were, but the path is
     * still recorded.
     */
    private void showCover(String path, Bitmap bm) {
        if(bm != null){
            coverImageView.setImageBitmap(bm);
            okButton.setVisibility(View.VISIBLE);
        }
        coverLocalPath = path;

    }
    private void showPhotoDialog() {

        // The dialog is built once and reused; later calls only show it again.
        if (photoDialog == null) {
            // Reuses a shared dialog layout and relabels its first two buttons as "take photo" and
            // "pick from album".
            View v = View.inflate(this, R.layout.dialog_circle_push, null);
            TextView takePhotoButton = (TextView) v.findViewById(R.id.button_bitmap);
            TextView pickPhotoButton = (TextView) v.findViewById(R.id.button_recode);
            TextView cancelButton = (TextView) v.findViewById(R.id.buttoncance);
            takePhotoButton.setText("拍照");
            pickPhotoButton.setText("从相册里选");
            photoDialog = new CustomDialog.Builder(this).create();
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.setContentView(v);
            Window dialogWindow = photoDialog.getWindow();
            WindowManager.LayoutParams mParams = dialogWindow.getAttributes();
            // Half-dimmed background, full-width sheet anchored to the bottom with its own
            // animation.
            mParams.dimAmount = 0.5f;
            photoDialog.getWindow().setAttributes(mParams);
            dialogWindow.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
            dialogWindow.setGravity(Gravity.BOTTOM);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoDialog != null && photoDialog.isShowing()) {
                        photoDialog.dismiss();
                    }
                }
            });

            takePhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoDialog != null && photoDialog.isShowing()) {
                        photoDialog.dismiss();
                    }

                    // EXTRA_OUTPUT makes the camera write the full image to capUri, so the result
                    // Intent is not read for case 1001.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    DateFormat df = new DateFormat();
                    // kk is read as a 24-hour field, so a photo at 13:05:09 gets the time part 130509.
                    String filename = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    File file = new File(photoDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Stored before launch because onActivityResult finds the photo only through
                    // this field.
                    capturePath = photoDir + filename;
                    Uri capUri = Uri.fromFile(new File(capturePath));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, capUri);
                    startActivityForResult(intent, 1001);
                }
            });


            pickPhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (photoDialog != null && photoDialog.isShowing()) {
                        photoDialog.dismiss();
                    }
                    // The picked image comes back as data.getData(), which is handled in case
                    // 1001's neighbour, 1002.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1002);
                }
            });

        }
        if (!photoDialog.isShowing()) {
            photoDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri newUri = null;
        switch (requestCode) {
        case 1001:
            if (resultCode != RESULT_OK) {

                return;
            }

            // Checked only for camera results, after the capture and before the file Uri is built.
            if (Environment.getExternalStorageState() == null
                    || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(LiveCoverActivity.this,
                        "SD卡不存在，请先插入", Toast.LENGTH_SHORT)
                        .show();

                return;
            }
            newUri = Uri.fromFile(new File(capturePath));

            if(newUri == null) {
                return;
            }
            UploadUtil.startCrop(newUri, LiveCoverActivity.this, 1);
            break;
        case 1002:
            if (resultCode != RESULT_OK) {

                return;
            }
            if (data == null) {
                return;
            }

            newUri = data.getData();
            if(newUri == null) {
                return;
            }
            UploadUtil.startCrop(newUri, LiveCoverActivity.this, 1);
            break;
        case 10001:
            if (data != null) {
                String path = data.getStringExtra("path");
                sourcePath = path;

                // The cropped file path is turned back into a Uri and decoded; the preview and
                // coverLocalPath come from the returned bean.
                pickedImage = UploadUtil.getPhotoSpecifySize(Uri.fromFile(new File(sourcePath)),0, this);
                showCover(pickedImage.getPath(), pickedImage.getBitmap());

            }
            break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_menu:
            showPhotoDialog();
            break;
        case R.id.btn_ok:
            // Taps without a previewed path are ignored.
            if(!TextUtils.isEmpty(coverLocalPath)) {
                showProgressDialog();
                uploadCover(coverLocalPath);
            }

            break;
        default:
            break;
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	useTransparentActionBar();
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring the path lets case 1001 find the photo if the activity was recreated while
            // the camera ran.
            capturePath = savedInstanceState.getString("capturePath");
        }
        setContentView(R.layout.activity_live_cover);
        initViews();

        // The extra key is spelled "orignalImageUrl", so callers must use that exact spelling.
        originalImageUrl = getIntent().getStringExtra("orignalImageUrl");
        if(!TextUtils.isEmpty(originalImageUrl)) {
            ImageLoader.getInstance(this).DisplayImage(originalImageUrl, coverImageView);
        }

    }
}
