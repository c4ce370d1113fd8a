/*
 * Full-screen dialog shown to the anchor when a live session ends. It fills the header with the
 * teacher's nickname, the live title and the avatar, and loads the avatar in the background, blurs
 * it and uses it as the backdrop. It scales text sizes and margins by the global UI height
 * multiple, then fills in viewer count, new followers and amount from the end-of-live response.
 * The share bar and the replay checkbox are hidden when there is no response or when the net live
 * time fell short of the save time. Leaving through the back button or the back key dismisses the
 * dialog, posts the replay withdrawal if the checkbox is visible but unchecked, and finishes the
 * live activity.
 */
package com.bu54.teacher.custom;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.presenters.LiveTimerHelper;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveEndResponseVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.FastBlur;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.LiveDialogBottomShareView;
import com.bu54.teacher.view.LiveDialogTopView;

public class LiveAnchorEndDialog extends Dialog {

    /**
     * Set in initView rather than the constructor; closeRepaly and onKeyDown rely on it being set.
     */
    private LiveActivity mContext;
    /**
     * May be null; initView then hides the share bar and the replay checkbox and leaves the
     * statistics text untouched.
     */
    private LiveEndResponseVO result;
    private LiveTimerHelper mLiveTimerHelper;

    private LiveDialogBottomShareView liveDialogBottomShareView;
    private CheckBox mCheckBoxVideoPlay;

    public LiveAnchorEndDialog(final LiveActivity context, LiveEndResponseVO mResult,
                               LiveTimerHelper liveTimerHelper) {
        super(context, R.style.Dialog_Fullscreen);
        this.result = mResult;
        this.mLiveTimerHelper = liveTimerHelper;
        initView(context);
    }

    private void initView(final LiveActivity context) {
        mContext = context;
        setContentView(R.layout.dialog_anchor_end);
        LiveDialogTopView topView = (LiveDialogTopView) findViewById(R.id.live_end_ldtv);
        Account account = GlobalCache.getInstance().getAccount();
        topView.setData(account.getTeacherDetail().getNickname(), null, null, CurLiveInfo.getTitle(), MySelfInfo.getInstance().getAvatar(), context.getString(R.string.live_end));

        liveDialogBottomShareView = (LiveDialogBottomShareView) findViewById(R.id.ldbsv);

        TextView tvLookPeople = (TextView) findViewById(R.id.tv_look_num_people);
        TextView tvLookMony = (TextView) findViewById(R.id.tv_look_money);
        TextView tvLiveMoney = (TextView) findViewById(R.id.tv_live_money);
        TextView tvLiveMoneyBottom = (TextView) findViewById(R.id.tv_live_money_bottom);
        Button btnBack = (Button) findViewById(R.id.btn_back_live_end);
        LinearLayout title = (LinearLayout) findViewById(R.id.linear_data);
        LinearLayout linearBack = (LinearLayout) findViewById(R.id.linear_back);
        Util.setLiveDialogStyle(btnBack);

        final ImageView blurImageView = (ImageView) findViewById(R.id.iv_gaosi);
        mCheckBoxVideoPlay = (CheckBox) findViewById(R.id.checkbox_video_can_play);

        // The download completes asynchronously, so the blurred backdrop can appear after the
        // dialog is already showing; onFail leaves the ImageView as the layout defines it.
        ImageLoader.getInstance(mContext).downLoadBitmap(MySelfInfo
                .getInstance().getAvatar(), new ImageLoader
                .ImageLoadCallBack() {
            @Override
            public void onComplete(Bitmap bitmap, String urlString) {
                if (bitmap != null) {
                    Bitmap mBitmap = FastBlur.blur(bitmap);
                    blurImageView.setImageBitmap(mBitmap);
                }
            }

            @Override
            public void onFail(String urlString) {
            }
        }, true);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The replay is withdrawn only when the anchor was offered the choice (checkbox
                // visible) and declined it (unchecked); a hidden checkbox never triggers the
                // request.
                if (mCheckBoxVideoPlay.getVisibility() == View.VISIBLE && !mCheckBoxVideoPlay.isChecked()) {
                    closeRepaly();
                }
                // Finishing the hosting activity also ends the live screen, so the dialog is the
                // last thing the anchor sees of the session.
                context.finish();
            }
        });

        //-----------------------------适配------------------------------------------------
        Configuration configuration = mContext.getResources().getConfiguration();
        // All sizes below are design pixel values multiplied by this factor and applied in raw
        // pixels; e.g. with times 1.5, the 12 px labels become 18 px and the 4 px top margin
        // becomes 6 px (truncated by the int cast).
        float times = GlobalCache.getInstance().getUiHeightMultiple();
        TextView tvLookPeople4 = (TextView) findViewById(R.id.tv_bottom_num_people);
        TextView tvLookMony4 = (TextView) findViewById(R.id.tv_bottom_fans);
        tvLookMony4.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * times);
        tvLookPeople4.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * times);
        int topMargin = (int) (4 * times);
        LinearLayout.LayoutParams fl = (LinearLayout.LayoutParams) tvLookMony.getLayoutParams();
        fl.topMargin = topMargin;
        tvLookMony.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * times);
        tvLookPeople.setLayoutParams(fl);
        LinearLayout.LayoutParams fl2 = (LinearLayout.LayoutParams) tvLiveMoney.getLayoutParams();
        fl2.topMargin = topMargin;
        tvLiveMoney.setLayoutParams(fl2);
        tvLiveMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * times);
        tvLiveMoneyBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * times);
        LinearLayout.LayoutParams fl3 = (LinearLayout.LayoutParams) tvLookPeople.getLayoutParams();
        fl3.topMargin = topMargin;
        tvLookPeople.setLayoutParams(fl3);
        tvLookPeople.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * times);
        //顶部的距离适配
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        layoutParams.width = Util.getScreenWidth(context);
        // Landscape anchors the data block from the bottom (37 scaled px), while portrait pushes
        // it down from the top (77 scaled px); only one of the two margins is set in either case.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            layoutParams.bottomMargin = (int) (37 * times);
        } else {
            layoutParams.topMargin = (int) (77 * times);
        }
        title.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams checkb = (LinearLayout.LayoutParams) mCheckBoxVideoPlay.getLayoutParams();
        checkb.topMargin = (int) (25 * times);
        mCheckBoxVideoPlay.setLayoutParams(checkb);
        // Only landscape lifts the share bar; in portrait its layout margins are left as inflated.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) liveDialogBottomShareView.getLayoutParams();
            layoutParams2.bottomMargin = (int) (15 * times);
            liveDialogBottomShareView.setLayoutParams(layoutParams2);
        }

        if (result != null) {
            // waiting_duration is in minutes and becomes seconds; an empty or non-digit value
            // counts as zero waiting.
            String time = CurLiveInfo.getLiveOnlineVO().getWaiting_duration();
            LogUtil.d("bbf","waitingDuration " + time);
            int sDiff = 0;
            if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
                sDiff = Integer.valueOf(time) * 60;
            }
            // Chat room creation time in seconds, compared against the current date divided by
            // 1000, so all three terms below are in seconds.
            long startTime = mLiveTimerHelper.getmCreateTimeOfChatRoom();
            // save_time is read as a whole number of minutes and converted to seconds; it must be
            // a decimal integer string here.
            long liveTime = Integer.valueOf(result.getSave_time()) * 60;
            long updateLiveTime = (Bu54Application.getInstance().getCurrentDate().getTime() / 1000) - startTime - sDiff;
            // Example: waiting "5" gives sDiff 300, save_time "10" gives liveTime 600; started at
            // 1000 s and now 2000 s gives 2000-1000-300 = 700, which is not below 600, so sharing
            // stays visible. A start time of 0 hides both views whatever the duration.
            if (updateLiveTime < liveTime || startTime == 0) {//直播未合法结束
                liveDialogBottomShareView.setVisibility(View.GONE);
                mCheckBoxVideoPlay.setVisibility(View.GONE);
            }
            liveDialogBottomShareView.setRoomid(result.getRoom_id());
            liveDialogBottomShareView.setShareType("103");
            // The replay price from the response is embedded into the checkbox label shown to the
            // anchor.
            String sAutoText = "是否愿意以" + result.getPrice_record() + "元接受别人观看录播";
            mCheckBoxVideoPlay.setText(sAutoText);
            tvLookPeople.setText(result.getPerson_num());
            tvLookMony.setText(result.getAdd_follower());
            tvLiveMoney.setText(result.getAmount());
        } else {
            liveDialogBottomShareView.setVisibility(View.GONE);
            mCheckBoxVideoPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the current live's info object, marking it as not for sale and stamping the current
     * room number before posting it; the object held by CurLiveInfo is changed in place. No result
     * is acted upon in the callbacks.
     */
    private void closeRepaly() {
        LiveOnlineVO liveOnlineVO = CurLiveInfo.getLiveOnlineVO();
        liveOnlineVO.setIs_sells("0");
        liveOnlineVO.setRoom_id(CurLiveInfo.getRoomNum() + "");
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveOnlineVO);
        HttpUtils_2.httpPost(mContext, "api/live/update/sells/status", request, new BaseRequestCallback() {
            @Override
            public void onError(int errorType, String retCode) {
                super.onError(errorType, retCode);
            }

            @Override
            public void onSuccess(int returnCode, Object obj) {

            }

            @Override
            public void onFinshed(int returnCode, Object obj) {
                super.onFinshed(returnCode, obj);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; every key, including back, still passes to the Dialog's
        // default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            // The back key withdraws the replay under the same rule as the back button.
            if (mCheckBoxVideoPlay.getVisibility() == View.VISIBLE && !mCheckBoxVideoPlay.isChecked()) {
                closeRepaly();
            }
            mContext.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
