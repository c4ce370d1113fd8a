/*
 * Builds a bottom-anchored dialog that lists complaint reasons for a live room and posts the
 * chosen reason for one user and room. Reasons come from the constructor's list or from a server
 * request. init() builds the dialog once and rebuilds its rows whenever the reasons change. show()
 * stores the target ids, registers with EventBus for orientation events and sizes the window, and
 * each dismissal unregisters. Row taps reach onClick, which uses each row's tag as the reason
 * text.
 */
package com.bu54.teacher.custom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveInfoVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.view.CustomDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class LiveReportDialog implements View.OnClickListener {
    private Dialog dialog;
    private LinearLayout mContentView;
    private final BaseActivity mContext;
    /**
     * Target ids, set only by show() and read when a reason row is tapped; they stay null until
     * show() succeeds with two non-empty ids.
     */
    private String mRoomId4Report;
    private String mUserId4Report;
    /**
     * Source of the reason rows; only a non-empty list, from the constructor or a server response,
     * replaces its contents.
     */
    private ArrayList<LiveInfoVO> reasons = new ArrayList<>();

    /**
     * Copies the given reasons only when the list is non-empty. A null or empty list leaves
     * reasons empty, so the dialog shows just the cancel row.
     */
    public LiveReportDialog(BaseActivity context, ArrayList<LiveInfoVO> report_reasons) {
        this.mContext = context;
        if (report_reasons != null && report_reasons.size() > 0) {
            this.reasons.clear();
            this.reasons.addAll(report_reasons);
        }
        init();
    }

    /**
     * Starts the reason request before init(), so the dialog is built at once with only the cancel
     * row. A later successful response refills it through init().
     */
    public LiveReportDialog(BaseActivity context) {
        this.mContext = context;
        requestReportData();
        init();
    }

    /**
     * Sends one complaint with type "0" and the reason text s as o_title. On success it shows a
     * toast and dismisses the dialog, which also unregisters from EventBus through the dismiss
     * listener; errors are left to the base callback.
     */
    private void report(String userId4Report, String mRoomId4Report, String s) {
        LiveOnlineVO liveOnlineVO = new LiveOnlineVO();
        liveOnlineVO.setUser_id(userId4Report);
        liveOnlineVO.setRoom_id(mRoomId4Report);
        liveOnlineVO.setType("0");
        liveOnlineVO.setO_title(s);
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(liveOnlineVO);
        HttpUtils_2.httpPost(mContext, "api/live/save/complain/content", zJsonRequest, new BaseRequestCallback() {
            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
            }

            @Override
            public void onSuccess(int i, Object o) {
                ToastUtils.show(mContext, "举报成功");
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests reasons with data "0". The success result is cast to a list of LiveInfoVO, and only
     * a non-null, non-empty list replaces the current reasons and rebuilds the rows.
     */
    private void requestReportData() {
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData("0");
        HttpUtils_2.httpPost(mContext, "api/live/complain/content", zJsonRequest, new BaseRequestCallback() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(int i, Object o) {
                if (null != o) {
                    ArrayList<LiveInfoVO> list = (ArrayList<LiveInfoVO>) o;
                    if (list.size() > 0) {
                        reasons.clear();
                        reasons.addAll(list);
                        init();
                    }
                }
            }
        });
    }

    /**
     * Can be called again: the dialog and content layout are created only on the first call, while
     * every call clears and rebuilds the rows from reasons.
     */
    private void init() {
        if (dialog == null) {
            dialog = new CustomDialog.Builder(mContext).create();
            mContentView = (LinearLayout) mContext.getLayoutInflater().inflate(R.layout.dialog_live_report, null);
            dialog.setContentView(mContentView);
            dialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.mystyle);
            setDialogWidrh(false);
            // Pairs with the registration in show(): each dismissal, including the one after a
            // successful report, removes this object from EventBus.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (EventBus.getDefault().isRegistered(LiveReportDialog.this)) {
                        EventBus.getDefault().unregister(LiveReportDialog.this);
                    }
                }
            });
        }
        // Clearing first keeps rows from being duplicated when reasons are refilled after the
        // server response.
        mContentView.removeAllViews();
        fillReasons();
    }

    /**
     * For each reason, adds a centred row that uses its remark as both text and tag, followed by a
     * divider, then adds a cancel row tagged 取消 at the bottom. Example: 3 reasons give 7 child
     * views (3 rows, 3 dividers and the cancel row).
     */
    private void fillReasons() {
        TextView tv;
        LinearLayout.LayoutParams params;
        View divider;
        for (int i = 0; i < reasons.size(); i++) {
            tv = new TextView(mContext);
            tv.setText(reasons.get(i).getRemark());
            tv.setTag(reasons.get(i).getRemark());
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) mContext.getResources().getDimension(R.dimen.small_area_marginright);
            params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.small_area_marginright);
            tv.setLayoutParams(params);
            mContentView.addView(tv);
            //填充横线
            divider = new View(mContext);
            divider.setBackgroundColor(mContext.getResources().getColor(R.color.bg_divider_line));
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.line_height)));
            mContentView.addView(divider);
            tv.setOnClickListener(LiveReportDialog.this);
        }
        //填充取消
        tv = new TextView(mContext);
        tv.setText("取消");
        tv.setTag("取消");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setBackgroundColor(mContext.getResources().getColor(R.color.color_diglog_top));
        tv.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.small_area_marginright), 0, (int) mContext.getResources().getDimension(R.dimen.small_area_marginright));
        mContentView.addView(tv);
        tv.setOnClickListener(LiveReportDialog.this);
    }

    /**
     * Reads the default display's width at call time and applies it to the dialog window, so calls
     * made after a rotation pick up the new screen size.
     */
    private void setDialogWidrh(boolean flag) {
        Display display;
        Window dialogWindow;
        WindowManager.LayoutParams layoutParams;
        if (flag) {
            display = this.mContext.getWindowManager().getDefaultDisplay();
            dialogWindow = dialog.getWindow();
            layoutParams = dialogWindow.getAttributes();
            layoutParams.width = display.getWidth();
            dialogWindow.setAttributes(layoutParams);
        } else {
            display = mContext.getWindowManager().getDefaultDisplay();
            dialogWindow = dialog.getWindow();
            layoutParams = dialogWindow.getAttributes();
            layoutParams.width = display.getWidth();
            dialogWindow.setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by tag text, not view id. The cancel row cancels the dialog, and any other
        // row's tag is sent as the reason. A reason whose remark equals 取消, ignoring case, would
        // also cancel.
        String tag = (String) v.getTag();
        if ("取消".equalsIgnoreCase(tag)) {
            dialog.cancel();
        } else {
            report(mUserId4Report, mRoomId4Report, tag);
        }
    }

    /**
     * Receives events only between show() and dismissal. States 1 (landscape) and 2 (portrait)
     * both re-apply the display width; other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(EventMessage event) {
        if (dialog == null) {
            return;
        }
        int state = event.getState();
        if (state == 1) {//横屏
            setDialogWidrh(true);
        } else if (state == 2) {//竖屏
            setDialogWidrh(false);
        }
    }

    /**
     * Does nothing if either id is null or empty. Otherwise it registers for orientation events
     * only if not already registered, sizes the window for the current orientation, and stores the
     * ids that onClick reports against.
     */
    public void show(String userid, String roomid) {
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(roomid)) {
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
        } else {
            EventBus.getDefault().register(this);
        }
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            setDialogWidrh(true);
        } else {
            setDialogWidrh(false);
        }
        this.mUserId4Report = userid;
        this.mRoomId4Report = roomid;
        dialog.show();
    }
}
