/*
 * Shows a full-screen dialog to a viewer when a live broadcast ends, with the host card, the
 * viewer count, the blurred host avatar as a background, and up to two recommended live rooms. The
 * constructor builds and scales the views in initView, then either shows the end info it was given
 * or fetches it by room id, and always requests recommendations; both replies fill the views
 * asynchronously. The exits (the back button, the back key, evaluate, and tapping a
 * recommendation) first stop the LiveActivity instances found in the application's activity list,
 * then dismiss the dialog and move on. Tapping a recommendation posts a delayed global message
 * carrying the room id rather than starting an activity itself.
 */
package com.bu54.teacher.custom;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.CommentActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.livebj.LiveBJActivity;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.KeyDicVO;
import com.bu54.teacher.net.vo.LiveEndResponseVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.SearchResultVO;
import com.bu54.teacher.net.vo.SearchVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.FastBlur;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CircleImageView;
import com.bu54.teacher.view.LiveDialogTopView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LiveOverMemberDialog extends Dialog {

    private BaseActivity activity;
    private CircleImageView iv_headimg_end;
    private CircleImageView iv_headimg_end2;
    private TextView tv_nickname_end;
    private TextView tv_nickname_end2;
    private TextView tv_num_people_end;
    private TextView tv_num_people_end2;
    private TextView tv_title_end;
    private TextView tv_title_end2;
    private LinearLayout linear_item1;
    private LinearLayout linear_tuijian;
    private LinearLayout linear_liveend_item;
    private LinearLayout linear_liveend_nice;
    private ImageView iv_gaosi;
    private String room_id;
    /**
     * The scale factor from GlobalCache that multiplies every size, margin and text size set by
     * hand in initView.
     */
    private float uiMultiple;
    private TextView tv_num_look_liveend;
    private LiveDialogTopView ldtv;

    /**
     * initView must run first because showLiveEndMsg writes into the views it finds; a null vo
     * makes the dialog fetch the end info by room_id instead.
     */
    public LiveOverMemberDialog(BaseActivity activity, LiveEndResponseVO vo, String room_id) {
        super(activity, R.style.Dialog_Fullscreen);
        this.activity = activity;
        this.room_id = room_id;
        initView();
        if (vo == null) {
            getLiveEndMsg();
        } else {
            showLiveEndMsg(vo);
        }
        getNice();
    }

    /**
     * Loads the url asynchronously into the given view; on failure the view keeps whatever image
     * it had.
     */
    private void downLoadHeadIcon(String url, final ImageView imageview) {
        ImageLoader.getInstance(getContext()).downLoadBitmap(url, new ImageLoader.ImageLoadCallBack() {

            @Override
            public void onComplete(Bitmap bitmap, String url) {
                imageview.setImageBitmap(bitmap);
            }

            @Override
            public void onFail(String url) {
            }
        }, true);
    }

    /**
     * Dismisses the dialog and closes the live screens, then asks the application to open the
     * chosen room after a delay.
     */
    private void enterLiveActivity(String roomId) {
        this.dismiss();

        // If the host activity is itself a LiveActivity, only that one is closed; otherwise the
        // host finishes and each LiveActivity in the application's list is force-closed and
        // finished.
        if (activity instanceof LiveActivity) {
            ((LiveActivity) this.activity).forceClose();
            ((LiveActivity) this.activity).finish();
        } else {
            this.activity.finish();
            for (int i = 0; i < Bu54Application.getInstance().getAllActivitys().size(); i++) {
                BaseActivity activity = (BaseActivity) Bu54Application.getInstance()
                        .getAllActivitys().get(i);
                if (activity != null && activity instanceof LiveActivity) {
                    ((LiveActivity) activity).forceClose();
                    ((LiveActivity) activity).finish();
                }
            }
        }

        // The message goes out through the application with a 1000 ms delay, after the finish
        // calls above have been issued.
        Message message = new Message();
        message.what = 100013;
        Bundle data = new Bundle();
        // roomId + "" turns a null room id into the string "null" rather than leaving the extra
        // out.
        data.putString("room_id", roomId + "");
        message.setData(data);

        Bu54Application.getInstance().sendGloalMessageDelay(message, 1000);
    }

    /**
     * Used only when the constructor received no vo; the room_id is posted to the main server and
     * the reply is rendered by showLiveEndMsg.
     */
    private void getLiveEndMsg() {
        ZJsonRequest zjfr = ZJsonRequest.getDefault();
        zjfr.setData(room_id);
        HttpUtils_2.httpPost(activity, "api/live/get/student/online/endinfo", HttpUtils_2.SERVER_ADDRESS, zjfr,
                new BaseRequestCallback() {
                    @Override
                    public void onError(int resultCode, String msg) {
                        super.onError(resultCode, msg);
                    }

                    @Override
                    public void onSuccess(int result, Object object) {
                        // Any reply that is not a LiveEndResponseVO is ignored, so the views keep
                        // their layout defaults.
                        if (object == null || !(object instanceof LiveEndResponseVO))
                            return;
                        LiveEndResponseVO vo = (LiveEndResponseVO) object;
                        showLiveEndMsg(vo);
                    }
                });
    }

    /**
     * Builds a search with fixed filter codes and posts it to the CMS server; the reply goes to
     * zjfwCallBack, which fills the recommendation area.
     */
    private void getNice() {
        SearchVO searchVO = new SearchVO();
        KeyDicVO keyDicVO = new KeyDicVO();
        keyDicVO.setSellStatus("1");
        keyDicVO.setLiveStatus("2");
        keyDicVO.setSortType("2");
        searchVO.setTag("8");
        searchVO.setParams(keyDicVO);
        ZJsonRequest zjfr = ZJsonRequest.getDefault();
        zjfr.setData(searchVO);
        HttpUtils_2.httpPost(activity, "search/data/second",
                HttpUtils_2.SERVER_ADDRESS_CMS, zjfr, zjfwCallBack);
    }

    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor calls getNice.
     */
    private BaseRequestCallback zjfwCallBack = new BaseRequestCallback() {

        @Override
        public void onError(int resultCode, String msg) {
            super.onError(resultCode, msg);

        }

        @Override
        public void onFinshed(int result, Object object) {
            super.onFinshed(result, object);

        }

        @Override
        public void onSuccess(int result, Object object) {
            if (object == null || !(object instanceof SearchResultVO))
                return;
            SearchResultVO searchResultVO = (SearchResultVO) object;
            showRecommendMsg(searchResultVO);

        }
    };

    /**
     * Finds the views, applies sizes scaled by uiMultiple with some margins that depend on
     * orientation, and wires the two buttons.
     */
    private void initView() {
        setContentView(R.layout.dialog_live_over_member);
        ldtv = (LiveDialogTopView) findViewById(R.id.ldtv);
        tv_num_look_liveend = (TextView) findViewById(R.id.tv_num_look_liveend);

        Button btn_back_liveend = (Button) findViewById(R.id.btn_back_live_end);
        Button btn_evaluate = (Button) findViewById(R.id.btn_evaluate);
        Util.setLiveDialogStyle(btn_evaluate);
        Util.setLiveDialogStyle(btn_back_liveend);
        iv_headimg_end = (CircleImageView) this.findViewById(R.id.iv_headimg_end);
        iv_headimg_end2 = (CircleImageView) this.findViewById(R.id.iv_headimg_end2);
        tv_nickname_end = (TextView) this.findViewById(R.id.tv_nickname_end);
        tv_nickname_end2 = (TextView) this.findViewById(R.id.tv_nickname_end2);
        tv_title_end = (TextView) this.findViewById(R.id.tv_title_end);
        tv_title_end2 = (TextView) this.findViewById(R.id.tv_title_end2);
        tv_num_people_end = (TextView) this.findViewById(R.id.tv_num_people_end);
        tv_num_people_end2 = (TextView) this.findViewById(R.id.tv_num_people_end2);
        TextView tv_num_text = (TextView) this.findViewById(R.id.tv_num_text);
        TextView tv_p = (TextView) this.findViewById(R.id.tv_p);
        TextView tv_line1 = (TextView) this.findViewById(R.id.tv_line1);
        TextView tv_line2 = (TextView) this.findViewById(R.id.tv_line2);
        linear_liveend_nice = (LinearLayout) this.findViewById(R.id.linear_liveend_nice);
        linear_liveend_item = (LinearLayout) this.findViewById(R.id.linear_liveend_item);
        linear_tuijian = (LinearLayout) this.findViewById(R.id.linear_tuijian);
        linear_item1 = (LinearLayout) this.findViewById(R.id.linear_item1);

        iv_gaosi = (ImageView) this.findViewById(R.id.iv_gaosi);

        uiMultiple = GlobalCache.getInstance().getUiHeightMultiple();
        Configuration mConfiguration = activity.getResources().getConfiguration(); //获取设置的配置信息
        LinearLayout.LayoutParams FrLayoutParams;
        RelativeLayout.LayoutParams RelativeLayoutParams;
        FrLayoutParams = (LinearLayout.LayoutParams) tv_num_look_liveend.getLayoutParams();
        // Only portrait adds a top margin; in landscape the margin from the XML stays.
        if (mConfiguration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            FrLayoutParams.topMargin = (int) (15 * uiMultiple);
        }

        tv_num_look_liveend.setLayoutParams(FrLayoutParams);
        // Sizes are set in raw pixels, so they follow uiMultiple and not the user's font scale.
        tv_num_look_liveend.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * uiMultiple);

        FrLayoutParams = (LinearLayout.LayoutParams) tv_num_text.getLayoutParams();
        // For example, with uiMultiple 1.5 landscape gives (int)(37 * 1.5) = 55 px and portrait
        // gives (int)(25 * 1.5) = 37 px, since the cast truncates 37.5.
        FrLayoutParams.bottomMargin = mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE ? (int) (37 * uiMultiple) : (int) (25 * uiMultiple);
        tv_num_text.setLayoutParams(FrLayoutParams);
        tv_num_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiMultiple);

        FrLayoutParams = (LinearLayout.LayoutParams) btn_back_liveend.getLayoutParams();
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrLayoutParams.topMargin = (int) (20 * uiMultiple);
            FrLayoutParams.bottomMargin = (int) (20 * uiMultiple);
        } else {
            FrLayoutParams.topMargin = (int) (16 * uiMultiple);
        }
        btn_back_liveend.setLayoutParams(FrLayoutParams);

        FrLayoutParams = (LinearLayout.LayoutParams) linear_liveend_nice.getLayoutParams();
        FrLayoutParams.bottomMargin = mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE ? (int) (37 * uiMultiple) : (int) (23 * uiMultiple);
        linear_liveend_nice.setLayoutParams(FrLayoutParams);

        RelativeLayoutParams = (RelativeLayout.LayoutParams) tv_line1.getLayoutParams();
        RelativeLayoutParams.leftMargin = (int) (35 * uiMultiple);
        // Math.round keeps the hairline at 1 px when uiMultiple is 1 (round of 0.5 is 1), but any
        // factor below 1 rounds it to 0 px.
        RelativeLayoutParams.height = (int) Math.round(0.5 * uiMultiple);
        RelativeLayoutParams.width = (int) (90 * uiMultiple);
        tv_line1.setLayoutParams(RelativeLayoutParams);

        RelativeLayoutParams = (RelativeLayout.LayoutParams) tv_line2.getLayoutParams();
        RelativeLayoutParams.height = (int) Math.round(0.5 * uiMultiple);
        RelativeLayoutParams.width = (int) (90 * uiMultiple);
        tv_line2.setLayoutParams(RelativeLayoutParams);
        // Both avatars are squared to 50 scaled units; for example, 75 px when uiMultiple is 1.5.
        FrLayoutParams = (LinearLayout.LayoutParams) iv_headimg_end.getLayoutParams();
        FrLayoutParams.height = (int) (50 * uiMultiple);
        FrLayoutParams.width = (int) (50 * uiMultiple);
        FrLayoutParams.bottomMargin = (int) (10 * uiMultiple);
        iv_headimg_end.setLayoutParams(FrLayoutParams);

        FrLayoutParams = (LinearLayout.LayoutParams) iv_headimg_end2.getLayoutParams();
        FrLayoutParams.height = (int) (50 * uiMultiple);
        FrLayoutParams.width = (int) (50 * uiMultiple);
        FrLayoutParams.bottomMargin = (int) (10 * uiMultiple);
        iv_headimg_end2.setLayoutParams(FrLayoutParams);

        tv_nickname_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * uiMultiple);
        tv_nickname_end2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * uiMultiple);
        tv_title_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * uiMultiple);
        tv_title_end2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * uiMultiple);
        tv_num_people_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiMultiple);
        tv_num_people_end2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiMultiple);
        tv_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiMultiple);

        // Force-closes each LiveActivity without finishing it, then returns to MainActivity with
        // CLEAR_TOP so the activities above an existing MainActivity are removed.
        btn_back_liveend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "zhibojieshu_fanhui_click");

                for (int i = 0; i < Bu54Application.getInstance().getAllActivitys().size(); i++) {
                    BaseActivity activity = (BaseActivity) Bu54Application.getInstance()
                            .getAllActivitys().get(i);
                    if (activity != null && activity instanceof LiveActivity) {
                        ((LiveActivity) activity).forceClose();
                    }
                }
                dismiss();

                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);

            }
        });
        // Unlike the back button, this finishes both LiveActivity and LiveBJActivity instances
        // before it opens CommentActivity with the host id taken from CurLiveInfo.
        btn_evaluate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i = 0; i < Bu54Application.getInstance().getAllActivitys().size(); i++) {
                    BaseActivity activity = (BaseActivity) Bu54Application.getInstance()
                            .getAllActivitys().get(i);
                    if (activity != null && activity instanceof LiveActivity) {
                        ((LiveActivity) activity).forceClose();
                        ((LiveActivity) activity).finish();
                    } else if (activity != null
                            && activity instanceof LiveBJActivity) {
                        activity.finish();
                    }
                }
                dismiss();

                Intent intent = new Intent(activity, CommentActivity.class);
                intent.putExtra("teacherId", CurLiveInfo.getHostID());
                intent.putExtra("livetype", "3");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Fills the top view and the viewer count from vo; the background uses the host avatar from
     * CurLiveInfo, not vo's head url, blurred by FastBlur.
     */
    private void showLiveEndMsg(LiveEndResponseVO vo) {
        LogUtil.i("直播结束信息", vo.toString());
        ldtv.setData(vo.getNickname(), vo.getSchoolName(), vo.getFamousTag(), vo.getO_title(), vo.getHeadUrl(), activity.getString(R.string.live_end));
        tv_num_look_liveend.setText(vo.getPerson_num());
        ImageLoader.getInstance(getContext()).downLoadBitmap(CurLiveInfo.getHostAvator(), new ImageLoader.ImageLoadCallBack() {

            @Override
            public void onComplete(Bitmap bitmap, String url) {
                // A null bitmap leaves the background unchanged.
                if (bitmap != null) {
                    Bitmap gaosibmp = FastBlur
                            .blur(bitmap);
                    iv_gaosi.setImageBitmap(gaosibmp);
                }
            }

            @Override
            public void onFail(String url) {
            }
        }, true);
    }

    /**
     * No results hide the whole recommendation block; one result fills the first card and hides
     * the second; two or more fill both cards and ignore the rest.
     */
    private void showRecommendMsg(SearchResultVO vo) {
        final List<LiveOnlineVO> list = vo.getResultList();
        if (list.size() == 0)
            linear_tuijian.setVisibility(View.GONE);
        else if (list.size() == 1) {
            linear_tuijian.setVisibility(View.VISIBLE);
            linear_liveend_item.setVisibility(View.GONE);
            tv_nickname_end.setText(list.get(0).getUser_nickname());
            tv_title_end.setText(list.get(0).getO_title());
            tv_num_people_end.setText(list.get(0).getPerson_num() + "人");
            downLoadHeadIcon(list.get(0).getHeadUrl(), iv_headimg_end);
            // The list is final so the click reads the room id captured when the card was bound.
            linear_item1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    enterLiveActivity(list.get(0).getRoom_id());
                }
            });
        } else {
            linear_tuijian.setVisibility(View.VISIBLE);
            tv_nickname_end.setText(list.get(0).getUser_nickname());
            tv_title_end.setText(list.get(0).getO_title());
            tv_num_people_end.setText(list.get(0).getPerson_num() + "人");
            tv_nickname_end2.setText(list.get(1).getUser_nickname());
            tv_title_end2.setText(list.get(1).getO_title());
            tv_num_people_end2.setText(list.get(1).getPerson_num() + "人");
            downLoadHeadIcon(list.get(0).getHeadUrl(), iv_headimg_end);
            downLoadHeadIcon(list.get(1).getHeadUrl(), iv_headimg_end2);
            linear_item1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    enterLiveActivity(list.get(0).getRoom_id());
                }
            });
            linear_liveend_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    enterLiveActivity(list.get(1).getRoom_id());
                }
            });
        }
    }

    /**
     * The back key runs the same cleanup as the back button but sends no analytics event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                for (int i = 0; i < Bu54Application.getInstance().getAllActivitys().size(); i++) {
                    BaseActivity activity = (BaseActivity) Bu54Application.getInstance()
                            .getAllActivitys().get(i);
                    if (activity != null && activity instanceof LiveActivity) {
                        ((LiveActivity) activity).forceClose();
                    }
                }
                this.dismiss();

                Intent intent = new Intent(this.activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                break;

            default:
                break;
        }
        // The call falls through to super for every key, so the default Dialog handling still runs
        // after the back-key cleanup.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // The event is logged when a listener is registered, not when the dialog is actually
        // dismissed.
        MobclickAgent.onEvent(activity, "zhibojieshu_back");
        super.setOnDismissListener(listener);
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        // Likewise, this event is logged when the listener is set, not at the moment the dialog
        // appears.
        MobclickAgent.onEvent(activity, "zhibojieshu_enter");
        super.setOnShowListener(listener);
    }

}
