/*
 * Drives the courseware board of a live classroom: it keeps a list of slide URLs and a list of
 * picture URLs, an index into each, and a mode (slides, pictures or whiteboard), and shows the
 * selected page in the WriteBroadView. Page buttons, the bottom menu and picture uploads change
 * those fields, then refreshUI redraws the arrow icons and saveCurrentState posts the mode, both
 * indices and any newly uploaded picture URL to the server. getPPtDataResults goes the other way:
 * it loads that saved state, replaces the lists and indices, and three seconds later shows the
 * saved page through checkToCur. A picture taken or picked goes from the activity result through
 * handPic to uploadPic, whose network callback hands the outcome to uiHandler, which runs on the
 * thread that created this helper.
 */
package com.bu54.teacher.live.presenters;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.SelectPPTActivity;
import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.presenters.viewinface.LiveBusinessView;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveCoursewareDetailVO;
import com.bu54.teacher.net.vo.LiveQuestionPicUrlVo;
import com.bu54.teacher.net.vo.LiveQuestionpptAndPicVo;
import com.bu54.teacher.net.vo.LiveResultPicOrPPtUrlVo;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.UploadUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.WriteBroadView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The host activity must implement both LiveBusinessView (cast in the constructor) and
 * CameraCallBack (cast in uiHandler and the camera button), or those casts throw
 * ClassCastException.
 */
public class PPTHelper extends Presenter implements View.OnClickListener {
    BaseActivity activity = null;
    View rootView = null;
    private WriteBroadView writeBroadView;
    private View prePageButton;
    private View nextPageButton;
    private ImageView prePageIcon;
    private ImageView nextPageIcon;
    private LiveBusinessView businessView;
    /**
     * Set only by draw_graph_open and draw_graph_close; cancel and cancelAll do nothing while it
     * is false.
     */
    private boolean isDrawing = false;
    private View webviewLayout;
    private ImageView rollbackIcon;
    private ImageView rollbackAllIcon;
    private ImageView editIcon;
    private int type = 0;//课件类型，0:PPT，1：图片，2：白板
    /**
     * Neither index is checked by its setter; checkToPpt and checkToPic check the range before
     * reading, while the page buttons and refreshPageButtons assume the index is already valid.
     */
    private int pptIndex = 0;
    private int picIndex = 0;
    private ArrayList<String> ppts = new ArrayList<>();
    private ArrayList<String> pics = new ArrayList<>();
    /**
     * Holds a newly uploaded picture URL until the next saveCurrentState sends it once and clears
     * it, so each new picture reaches the server a single time.
     */
    private String pendingPicUrl;
    private PPTDataSaveCallBack pptDataSaveCallBack;
    /**
     * Built on the first showPicPickDialog call and reused afterwards.
     */
    CustomDialog pictureDialog;
    private CustomDialog cancelAllDialog;

    /**
     * initViews runs here, so rootView must already contain every id it looks up, or the later
     * calls on those views fail.
     */
    public PPTHelper(BaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        businessView = (LiveBusinessView) activity;
        initViews();
    }

    /**
     * Only the menu, edit, undo, clear-all, previous and next buttons get this helper as click
     * listener; the ImageViews kept here are only restyled to reflect state.
     */
    private void initViews() {
        rootView.findViewById(R.id.btn_ppt1).setOnClickListener(this);
        rootView.findViewById(R.id.btn_edit1).setOnClickListener(this);
        rootView.findViewById(R.id.btn_rollback1).setOnClickListener(this);
        rootView.findViewById(R.id.btn_rollbackall).setOnClickListener(this);
        rollbackIcon = (ImageView) rootView.findViewById(R.id.iv_rollback1);
        rollbackAllIcon = (ImageView) rootView.findViewById(R.id.iv_rollbackall);
        editIcon = (ImageView) rootView.findViewById(R.id.iv_edit);
        prePageButton = rootView.findViewById(R.id.btn_pre);
        nextPageButton = rootView.findViewById(R.id.btn_next);
        prePageIcon = (ImageView) rootView.findViewById(R.id.iv_pre);
        nextPageIcon = (ImageView) rootView.findViewById(R.id.iv_next);
        writeBroadView = (WriteBroadView) rootView.findViewById(R.id.live_webview);
        webviewLayout = rootView.findViewById(R.id.ll_webview1);
        prePageButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);

    }

    /**
     * Appends the URL and jumps to it as the last picture; for example with two pictures the new
     * one gets index 2, and checkToPicEnd sets the mode to pictures and saves state, which also
     * carries pendingPicUrl.
     */
    public void addPics(String picUrl) {
        pendingPicUrl = picUrl;
        pics.add(picUrl);
        picIndex = pics.size() - 1;
        checkToPicEnd();
    }

    /**
     * 如果在绘图模式，执行撤销
     */
    public void cancel() {
        if (isDrawing) {
            writeBroadView.cancel();
        }
    }

    /**
     * 如果在绘图模式，清除画布中所有的绘图
     */
    public void cancelAll() {
        if (isDrawing) {
            //需要进行二次确认
            cancelAllDialog = new CustomDialog.Builder(activity)
                    .setMessage("全部清除将无法再次恢复了哦~").setNegativeButton("取消", null)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            writeBroadView.clearAllCancel();
                            if (cancelAllDialog != null) {
                                cancelAllDialog.cancel();
                                cancelAllDialog.dismiss();
                                cancelAllDialog = null;
                            }
                        }
                    }).create();
            cancelAllDialog.show();
        }
    }

    /**
     * 3s后还原到当前状态
     */
    public void checkToCur() {
        // The mode is read when the runnable fires, not when it is posted, so a mode change during
        // the three seconds is what gets shown; a mode other than 0, 1 or 2 does nothing.
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (type == 0) {
                    checkToPpt();
                } else if (type == 1) {
                    checkToPic();
                } else if (type == 2) {
                    checkToWhite();
                }
            }
        }, 3 * 1000);
    }

    /**
     * 切换到当前的图片
     */
    public void checkToPic() {
        // An empty list or an out-of-range index leaves the board, the mode and the saved state
        // untouched; for example picIndex 3 with three pictures is skipped.
        if (picIndex >= 0 && picIndex < pics.size() && pics.size() > 0) {
            // The host is asked to open the web view layer only when that layer is not already
            // visible.
            if (webviewLayout != null && webviewLayout.getVisibility() != View.VISIBLE) {
                businessView.openLiveWebView(false);
            }
            receivedData(pics.get(picIndex));
            type = 1;
            // refreshUI also posts the new state to the server.
            refreshUI();
        }
    }

    /**
     * 返回到最后的一张图片
     */
    public void checkToPicEnd() {
        // Unlike checkToPic this ignores the current picIndex and always moves to the last
        // picture.
        if (pics.size() > 0) {
            if (webviewLayout != null && webviewLayout.getVisibility() != View.VISIBLE) {
                businessView.openLiveWebView(false);
            }
            picIndex = pics.size() - 1;
            receivedData(pics.get(picIndex));
            type = 1;
            refreshUI();
        }
    }

    /**
     * 切换到当前的课件
     */
    public void checkToPpt() {
        if (pptIndex >= 0 && pptIndex < ppts.size() && ppts.size() > 0) {
            if (webviewLayout != null && webviewLayout.getVisibility() != View.VISIBLE) {
                businessView.openLiveWebView(false);
            }
            receivedData(ppts.get(pptIndex));
            type = 0;
            refreshUI();
        }
    }

    /**
     * 返回到白板界面
     */
    public void checkToWhite() {
        // Both indices are kept, so switching back to slides or pictures returns to the same page.
        if (webviewLayout != null && webviewLayout.getVisibility() != View.VISIBLE) {
            businessView.openLiveWebView(false);
        }
        writeBroadView.checkToWrite();
        type = 2;
        // Whiteboard mode hides the arrows here directly and saves state without going through
        // refreshPageButtons.
        prePageIcon.setVisibility(View.GONE);
        nextPageIcon.setVisibility(View.GONE);
        saveCurrentState();
    }

    /**
     * 只清除画布可以清除的内容
     */
    public void clearContext() {
        writeBroadView.clearContext();
    }

    /**
     * 关闭绘图
     */
    public void draw_graph_close() {
        // refreshPageButtons(false) redraws the arrows without posting to the server, because
        // drawing mode is not part of the saved state.
        isDrawing = false;
        writeBroadView.draw_graph_close();
        refreshPageButtons(false);

    }

    /**
     * 开启绘图
     */
    public void draw_graph_open() {
        isDrawing = true;
        writeBroadView.draw_graph_open();
        refreshPageButtons(false);
    }

    /**
     * 从服务器获取ppt数据信息
     */
    public void getPPtDataResults() {
        // The request body is the room number converted to a string.
        final ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(CurLiveInfo.getRoomNum() + "");
        HttpUtils_2.httpPost(activity, "api/live/save/queryPptAndPic", request, new BaseRequestCallback() {
            @Override
            public void onSuccess(int status, Object data) {
                if (data != null) {
                    LiveResultPicOrPPtUrlVo liveResultPicOrPPtUrlVo = (LiveResultPicOrPPtUrlVo) data;
                    LiveQuestionpptAndPicVo vo = liveResultPicOrPPtUrlVo.getLiveQuestionpptAndPicVo();
                    int datastatus = vo.getStatus();
                    // Status 2 is ignored entirely: neither the web view nor the stored lists and
                    // indices change.
                    if (datastatus == 2) {
                        //数据异常
                    } else {
                        if (datastatus == 0) {//打开ppt
                            businessView.openLiveWebView(true);
                            // A preview state of 0 makes the GL view visible; any other value
                            // hides it.
                            if (vo.getPreviewState() == 0) {
                                businessView.setGLViewVisibility(true);
                            } else {
                                businessView.setGLViewVisibility(false);
                            }
                        } else if (datastatus == 1) {//关闭ppt
                            // Closing the web view waits 2000 ms.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    businessView.closeLiveWebView();
                                }
                            }, 2000);
                        }

                        // The saved mode, indices and lists are applied only when the identity
                        // status is 1; a null list from the server keeps the current one, and the
                        // setters neither check nor redraw until checkToCur fires three seconds
                        // later.
                        if (MySelfInfo.getInstance().getIdStatus() == 1) {
                            setType(vo.getType());
                            setPicIndex(vo.getPic_index());
                            setPptIndex(vo.getPpt_index());
                            List<LiveCoursewareDetailVO> liveCoursewareDetailVOList = liveResultPicOrPPtUrlVo.getLiveCoursewareDetailVOList();
                            if (liveCoursewareDetailVOList != null) {
                                ArrayList<String> pptUrlList = new ArrayList<String>();
                                for (int i = 0; i < liveCoursewareDetailVOList.size(); i++) {
                                    pptUrlList.add(liveCoursewareDetailVOList.get(i).getUrl());
                                }
                                setPpts(pptUrlList);
                            }
                            List<LiveQuestionPicUrlVo> liveQuestionPicUrlList = liveResultPicOrPPtUrlVo.getLiveQuestionPicUrlList();
                            if (liveQuestionPicUrlList != null) {
                                // This local list shadows the pics field until setPics replaces
                                // the field with it.
                                ArrayList<String> pics = new ArrayList<String>();
                                for (int i = 0; i < liveQuestionPicUrlList.size(); i++) {
                                    pics.add(liveQuestionPicUrlList.get(i).getPic());
                                }
                                setPics(pics);
                            }
                            checkToCur();
                        }
                    }
                }
            }

            @Override
            public void onError(int status, String msg) {
                super.onError(status, msg);
            }
        });
    }

    public int getPicIndex() {
        return picIndex;
    }

    /**
     * Returns the live list itself, so a caller that changes it changes what this helper shows and
     * navigates.
     */
    public ArrayList<String> getPics() {
        return pics;
    }

    public int getPptIndex() {
        return pptIndex;
    }

    public ArrayList<String> getPpts() {
        return ppts;
    }

    public int getType() {
        return type;
    }

    public PPTDataSaveCallBack getmPPTDataSaveCallBack() {
        return pptDataSaveCallBack;
    }

    /**
     * A null Intent is treated as the camera result, where the photo was written to
     * takePicFileName; a non-null Intent is treated as a gallery pick that carries the image URI.
     */
    public void handPic(Intent data) {
        if (data == null) {
            // With no pending camera file name the result is ignored.
            if (takePicFileName == null) {
                return;
            }
            String status = Environment.getExternalStorageState();
            // Decoding only starts when external storage reports MEDIA_MOUNTED; otherwise the user
            // is shown a toast.
            if (status != null && status.equals(Environment.MEDIA_MOUNTED)) {
                Uri fileUri = Uri.fromFile(new File(takePicFileName));
                if (fileUri != null) {
                    // Any exception while decoding or saving ends the attempt with no upload; it
                    // is logged and the user is told.
                    try {
                        Bitmap bitmap = UploadUtil.decodeFile(fileUri, activity, 720);
                        if (bitmap != null) {
                            String path = UploadUtil.saveImage(bitmap);
                            uploadPic(path);
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                        ToastUtils.show(activity, "上传失败");
                    }
                }
            } else {
                Toast.makeText(activity, "SD卡不存在，请先插入", Toast.LENGTH_SHORT).show();
            }

            // The file name is cleared after every attempt, whether or not the upload started, so
            // a later empty result is ignored.
            takePicFileName = null;
            return;
        }

        if (data == null) {
            return;
        }
        Uri uri = data.getData();

        // The gallery branch decodes, saves a copy and uploads; an empty saved path makes
        // uploadPic return at once.
        if (uri != null) {
            Bitmap bitmap = UploadUtil.decodeFile(uri, activity, 720);
            String path = UploadUtil.saveImage(bitmap);
            uploadPic(path);
        }
    }

    /**
     * Every message first makes the host reopen its camera, which the camera button closed before
     * launching capture; runnables sent with postDelayed are run as callbacks and never reach
     * handleMessage.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ((CameraCallBack) activity).openCamera();
            super.handleMessage(msg);

            switch (msg.what) {
                // Sent by uploadPic on success: the progress dialog closes and the absolute URL
                // becomes the newest picture.
                case 20001:
                    activity.dismissProgressDialog();
                    UploadResult reuslt = (UploadResult) msg.obj;
                    addPics(reuslt.absPathUrl);
                    break;
                // Sent by uploadPic on any failure: the progress dialog closes and a toast
                // appears.
                case 10005:
                    activity.dismissProgressDialog();
                    ToastUtils.show(activity, "上传失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * An empty path returns before the progress dialog is shown, so no dismiss is then needed.
     */
    private void uploadPic(final String path) {
        if (TextUtils.isEmpty(path)) return;
        activity.showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalCache.getInstance().getToken());
        map.put("type", "live_courseware");
        // The form fields are the user's token and the fixed type live_courseware, and the file at
        // path is sent with them.
        HttpUtils_2.postPic(activity, "api/live/publish/services/uploadFile", map, path, new IHttpCallback() {
            @Override
            public void httpCallback(int status, String response) {
                // Success needs HTTP 200, a status of success, and a non-empty data.path_new;
                // anything else, or any exception such as an unparsable response, sends the
                // failure message.
                try {
                    JSONObject json = new JSONObject(response);
                    if (status == 200) {
                        if (json.has("status") && json.get("status").equals("success")) {
                            JSONObject object = json.getJSONObject("data");
                            if (object != null) {
                                if (object.has("path_new")) {
                                    String absPathUrl = object.getString("path_new");
                                    if (!TextUtils.isEmpty(absPathUrl)) {
                                        UploadResult result = new UploadResult();
                                        result.absPathUrl = absPathUrl;
                                        // A missing path field makes getString throw, which
                                        // reaches the catch and reports failure even though
                                        // path_new was present.
                                        result.relativePathUrl = object.getString("path");
                                        result.localPath = path;

                                        Message msg = new Message();
                                        msg.what = 20001;
                                        msg.obj = result;
                                        uiHandler.sendMessage(msg);
                                        // Returning here keeps the failure message below from also
                                        // being sent after a success.
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    Message msg = new Message();
                    msg.what = 10005;
                    uiHandler.sendMessage(msg);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                    Message msg = new Message();
                    msg.what = 10005;
                    uiHandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (Util.quickClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_ppt1:
                showBottomMenu();
                break;
            case R.id.btn_edit1:
                MobclickAgent.onEvent(activity, "baibanceng_qianbi_click");
                // Drawing mode turns on or off, and the edit, undo and clear-all icons are swapped
                // to show which actions are active.
                if (isDrawing) {
                    rollbackIcon.setImageResource(R.drawable.icon_ppt_rollback_unused);
                    rollbackAllIcon.setImageResource(R.drawable.icon_ppt_rollbackall_unuse);
                    this.draw_graph_close();
                    editIcon.setImageResource(R.drawable.live_ppt_edit_selector);
                } else {
                    rollbackAllIcon.setImageResource(R.drawable.btn_ppt_rollbackall_selector);
                    rollbackIcon.setImageResource(R.drawable.btn_ppt_cancl_selector);
                    this.draw_graph_open();
                    editIcon.setImageResource(R.drawable.live_ppt_edit_cancle_selector);
                }
                break;
            case R.id.btn_rollback1:
                MobclickAgent.onEvent(activity, "baibanceng_chexiao_click");
                this.cancel();
                break;
            case R.id.btn_rollbackall:
                this.cancelAll();
                break;
            case R.id.btn_next:
                showNextPage();
                break;
            case R.id.btn_pre:
                showPrePage();
                break;
        }
    }

    @Override
    public void onDestory() {

    }

    /**
     * Only loads the URL into the board; the mode, the indices and the saved state are not
     * changed.
     */
    public void receivedData(final String url) {
        writeBroadView.setImageToView(url);
    }

    /**
     * 提交ppt的各种状态结果到服务器
     */
    public void savePPtDataResults(LiveQuestionpptAndPicVo vo) {
        // The remark is the current time in milliseconds as a string, set on every save.
        vo.setRemark(System.currentTimeMillis() + "");
        final ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        // The response is not read; errors go to BaseRequestCallback's default handling.
        HttpUtils_2.httpPost(activity, "api/live/save/pptAndPicture", request, new BaseRequestCallback() {
            @Override
            public void onSuccess(int status, Object data) {
            }

            @Override
            public void onError(int status, String msg) {
                super.onError(status, msg);
            }
        });
    }

    /**
     * These setters do no bounds check and no redraw; the caller must show the page afterwards, as
     * getPPtDataResults does through checkToCur.
     */
    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }

    public void setPpts(ArrayList<String> ppts) {
        this.ppts = ppts;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmPPTDataSaveCallBack(PPTDataSaveCallBack pptDataSaveCallBack) {
        this.pptDataSaveCallBack = pptDataSaveCallBack;
    }

    /**
     * 显示下一页
     */
    private void showNextPage() {

        // Slides are followed by pictures: for example with three slides at index 2 and two
        // pictures, next sets picIndex 0 and switches to picture mode, while at the last picture
        // nothing changes.
        if (type == 0) {

            // When the first test fails, the first half of the else-if test always holds, so only
            // the picture count decides.
            if (pptIndex < ppts.size() - 1) {
                pptIndex++;
                receivedData(ppts.get(pptIndex));
            } else if (pptIndex >= ppts.size() - 1 && pics.size() > 0) {
                //跳转到第一张图片
                picIndex = 0;
                type = 1;
                receivedData(pics.get(picIndex));
            }

        } else if (type == 1) {
            if (picIndex < pics.size() - 1) {
                picIndex++;
                receivedData(pics.get(picIndex));
            }
        }

        // refreshUI runs even when the page did not change, so every press posts the state again,
        // including in whiteboard mode.
        refreshUI();

    }

    /**
     * 显示前一页
     */
    private void showPrePage() {

        // Mirrors showNextPage: from picture 0 it goes to the last slide when slides exist, and
        // from slide 0 nothing changes.
        if (type == 0) {
            if (pptIndex > 0) {
                pptIndex--;
                receivedData(ppts.get(pptIndex));
            }

        } else if (type == 1) {
            if (picIndex > 0) {
                picIndex--;
                receivedData(pics.get(picIndex));
            } else if (ppts.size() > 0) {
                //跳转到最后一张ppt
                pptIndex = ppts.size() - 1;
                type = 0;
                receivedData(ppts.get(pptIndex));
            }
        }

        refreshUI();

    }

    private void refreshUI() {
        refreshPageButtons(true);
    }

    private void refreshPageButtons(boolean isSaveState) {

        // The arrows show only when slides and pictures together number more than one; for example
        // one slide and no pictures hides both.
        if (pics != null && ppts != null && pics.size() + ppts.size() > 1) {
            prePageIcon.setVisibility(View.VISIBLE);
            nextPageIcon.setVisibility(View.VISIBLE);
        } else {
            prePageIcon.setVisibility(View.GONE);
            nextPageIcon.setVisibility(View.GONE);
        }

        if (type == 0) {

            // The previous arrow looks disabled only on slide 0, which is the one slide where
            // showPrePage does nothing.
            if (pptIndex == 0) {//第一张
                prePageIcon.setImageResource(R.drawable.icon_ppt_pre_page_disable);
            } else {
                prePageIcon.setImageResource(R.drawable.icon_ppt_pre_page);
            }

            // Next stays enabled on the last slide when any picture exists, because showNextPage
            // crosses into the pictures.
            if (ppts.size() - 1 > pptIndex || pics.size() > 0) {
                nextPageIcon.setImageResource(R.drawable.icon_ppt_next_page);
            } else {
                nextPageIcon.setImageResource(R.drawable.icon_ppt_next_page_disable);
            }

        } else if (type == 1) {

            // On the last picture next looks disabled; with an empty picture list the index can
            // never match size minus one, so next looks enabled.
            if (picIndex == pics.size() - 1) {//最后一张
                nextPageIcon.setImageResource(R.drawable.icon_ppt_next_page_disable);
            } else {
                nextPageIcon.setImageResource(R.drawable.icon_ppt_next_page);
            }

            // Previous is enabled past the first picture or when any slide exists, since
            // showPrePage crosses back to the last slide.
            if (picIndex > 0 || ppts.size() > 0) {
                prePageIcon.setImageResource(R.drawable.icon_ppt_pre_page);
            } else {
                prePageIcon.setImageResource(R.drawable.icon_ppt_pre_page_disable);
            }
        } else if (type == 2) {
            prePageIcon.setVisibility(View.GONE);
            nextPageIcon.setVisibility(View.GONE);
        }

        // Page moves pass true here; drawing mode changes pass false so nothing is posted.
        if (isSaveState) saveCurrentState();

    }

    private void saveCurrentState() {

        // The saved record holds the room number, the mode and both indices, so a later
        // getPPtDataResults can restore the same page.
        LiveQuestionpptAndPicVo vo = new LiveQuestionpptAndPicVo();
        vo.setO_id(CurLiveInfo.getRoomNum() + "");
        vo.setType(type);
        vo.setPic_index(picIndex);
        vo.setPpt_index(pptIndex);

        if (pendingPicUrl != null) {
            // Only the single pending URL is sent, not the whole picture list.
            List<LiveQuestionPicUrlVo> picVos = new ArrayList<>();
            LiveQuestionPicUrlVo picVo = new LiveQuestionPicUrlVo();
            picVo.setO_id(CurLiveInfo.getRoomNum() + "");
            picVo.setPic(pendingPicUrl);
            picVos.add(picVo);
            vo.setPicUrl(picVos);
            //新图片地址只提交一次
            pendingPicUrl = null;
        }
        savePPtDataResults(vo);
    }

    /**
     * 显示可切换内容列表
     */
    public void showBottomMenu() {
        // The menu has two sets of entries: the "to" entries switch among content already loaded,
        // and the others start new content (whiteboard, pick slides, pick a picture).
        final CustomDialog dialog = new CustomDialog.Builder(activity).create();

        LayoutInflater inflater = null;
        inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.whiteboard_view,
                null);
        TextView toWhiteView = (TextView) layout.findViewById(R.id.tv_to_white);
        TextView toPptView = (TextView) layout.findViewById(R.id.tv_to_ppt);
        TextView toPicView = (TextView) layout.findViewById(R.id.tv_to_pic);
        TextView whiteView = (TextView) layout.findViewById(R.id.tv_white);
        TextView pptView = (TextView) layout.findViewById(R.id.tv_ppt);
        TextView picView = (TextView) layout.findViewById(R.id.tv_pic);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(p); // 设置生效.

        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Only an INVISIBLE layout counts as closed here and shows only the start entries; a GONE
        // layout takes the other branch.
        if (webviewLayout != null && webviewLayout.getVisibility() == View.INVISIBLE) {
            toWhiteView.setVisibility(View.GONE);
            toPptView.setVisibility(View.GONE);
            toPicView.setVisibility(View.GONE);
            whiteView.setVisibility(View.VISIBLE);
            pptView.setVisibility(View.VISIBLE);
            picView.setVisibility(View.VISIBLE);
        } else {
            // Switch entries omit the current mode and any mode whose list is empty; for example
            // in whiteboard mode with slides but no pictures only the switch to slides appears.
            if (type == 2) {
                toWhiteView.setVisibility(View.GONE);
                if (ppts.size() > 0) {
                    toPptView.setVisibility(View.VISIBLE);
                } else {
                    toPptView.setVisibility(View.GONE);
                }
                if (pics.size() > 0) {
                    toPicView.setVisibility(View.VISIBLE);
                } else {
                    toPicView.setVisibility(View.GONE);
                }
            } else if (type == 0) {
                toWhiteView.setVisibility(View.VISIBLE);
                toPptView.setVisibility(View.GONE);
                if (pics.size() > 0) {
                    toPicView.setVisibility(View.VISIBLE);
                } else {
                    toPicView.setVisibility(View.GONE);
                }
            } else {
                toWhiteView.setVisibility(View.VISIBLE);
                if (ppts.size() > 0) {
                    toPptView.setVisibility(View.VISIBLE);
                } else {
                    toPptView.setVisibility(View.GONE);
                }
                toPicView.setVisibility(View.GONE);
            }
            // When the layer is already open the start-whiteboard entry is hidden, while the
            // pick-slides and pick-picture entries stay.
            pptView.setVisibility(View.VISIBLE);
            picView.setVisibility(View.VISIBLE);
            whiteView.setVisibility(View.GONE);
        }

        toWhiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                checkToWhite();
            }
        });

        toPptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                checkToPpt();
            }
        });

        toPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                checkToPic();
            }
        });

        whiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "zhiboshi_baiban_click");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Unlike the switch-to-whiteboard entry, this one always asks the host to open the
                // web view before switching.
                businessView.openLiveWebView(false);

                checkToWhite();
            }
        });

        pptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "zhiboshi_kejian_click");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                businessView.sendPPTWaitingMsg();
                Intent intent = new Intent(activity, SelectPPTActivity.class);
                // The result is delivered to the host activity's onActivityResult under request
                // code 100, not to this helper.
                activity.startActivityForResult(intent, 100);

            }
        });

        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "zhiboshi_tupian_click");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                businessView.sendPPTWaitingMsg();
                showPicPickDialog();
            }
        });

        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        dialog.show();
    }

    /**
     * The path is built from the external storage directory when this helper is created.
     */
    private String picSaveDir = Environment.getExternalStorageDirectory()
            + "/bu54/teacheronline/";

    /**
     * Set when the camera is launched and read then cleared by handPic; it stays null when the
     * gallery is used.
     */
    public String takePicFileName;

    /**
     * Listeners are attached only when the dialog is first built; later calls just show it again
     * if hidden.
     */
    private void showPicPickDialog() {
        if (pictureDialog == null) {
            View layout = View.inflate(activity,
                    R.layout.dialog_circle_push, null);
            TextView bitmap = (TextView) layout
                    .findViewById(R.id.button_bitmap);
            TextView recode = (TextView) layout
                    .findViewById(R.id.button_recode);
            TextView cance = (TextView) layout.findViewById(R.id.buttoncance);
            bitmap.setText("拍照");
            recode.setText("从相册里选");
            pictureDialog = new CustomDialog.Builder(activity).create();
            pictureDialog.setCanceledOnTouchOutside(true);
            pictureDialog.setContentView(layout);
            Window dialogWindow = pictureDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.dimAmount = 0.5f;
            pictureDialog.getWindow().setAttributes(p); // 设置生效.
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
            dialogWindow.setGravity(Gravity.BOTTOM);
            cance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pictureDialog != null && pictureDialog.isShowing()) {
                        pictureDialog.dismiss();
                    }
                }
            });
            bitmap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CameraCallBack) activity).closeCamera();
                    if (pictureDialog != null && pictureDialog.isShowing()) {
                        pictureDialog.dismiss();
                    }
                    Intent takeIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file name is the current time down to the second, as year, month, day,
                    // underscore, hour, minute and second, plus .jpg.
                    DateFormat df = new DateFormat();
                    String name = df.format("yyyyMMdd_kkmmss",
                            Calendar.getInstance(Locale.CHINA))
                            + ".jpg";
                    File dir = new File(picSaveDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    takePicFileName = picSaveDir + name;
                    // EXTRA_OUTPUT tells the camera to write the photo to that file, and camera
                    // apps then often return no data, which is why handPic treats a null Intent as
                    // a camera result.
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(takePicFileName)));
                    activity.startActivityForResult(takeIntent, 1001);
                }
            });
            recode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pictureDialog != null && pictureDialog.isShowing()) {
                        pictureDialog.dismiss();
                    }
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The picked image comes back through the host activity under request code
                    // 1002 as an Intent with the image URI.
                    activity.startActivityForResult(i, 1002);
                }
            });
        }
        if (!pictureDialog.isShowing()) {
            pictureDialog.show();
        }
    }

    /**
     * uiHandler reads only absPathUrl; the relative path and the local file path are carried along
     * with it.
     */
    public class UploadResult {
        public String relativePathUrl;
        public String absPathUrl;
        public String localPath;
    }

    /**
     * 负责对外部分接口回调
     */
    public interface PPTDataSaveCallBack {
        public void pptDataSaveCallBack(LiveQuestionpptAndPicVo vo);
    }

    /**
     * Implemented by the host activity: closeCamera runs before a photo is taken, and openCamera
     * runs on each message uiHandler handles.
     */
    public interface CameraCallBack {
        void closeCamera();

        void openCamera();
    }

}
