/*
 * Shows a pop-up card with a live-room member's profile and lets the viewer follow or unfollow,
 * message, pass the member on through tab3, open a home page, or manage or report the member. A
 * show method fills the card from the data it is given, then getUserInfor fetches full details and
 * its success callback redraws the name, avatar, stats and follow style. mTeacherProfileVO is the
 * profile that both callbacks and onClick act on. A follow runs from onClick to requestFollow to
 * followCallback, and mFollowProfile marks a request in flight. The dialog and its views are built
 * once in the constructor and reused for every show.
 */
package com.bu54.teacher.custom;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.FollowPeopleDetailActivity;
import com.bu54.teacher.activity.TeacherDetailNew2Activity;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MemberInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.presenters.viewinface.LiveBusinessView;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.livebj.LiveBJActivity;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.net.vo.UserFollowVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.Utils;
import com.bu54.teacher.view.CustomDialog;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class LiveUserDetailDialog implements OnClickListener {
    private CustomDialog dialog;
    private RelativeLayout rlRoot;
    private TextView mBtManage;
    private LinearLayout llTab;
    /**
     * Profile the card currently shows. It is replaced by each show call and by the details
     * response, and every click handler reads it.
     */
    private TeacherProfileVO mTeacherProfileVO;
    /**
     * Profile that a follow or unfollow request was sent for. It is non-null only while that
     * request is in flight, and onClick checks it to block a second request.
     */
    private TeacherProfileVO mFollowProfile;
    private Button btFollow, btHomePage;
    private TextView tvFollow, tvSchool, tvUserId;
    private TextView tvTag;
    private TextView tvFollow1;
    private TextView tvFensi;
    private TextView tvFensi1;
    private TextView tvXuedou;
    private TextView tvXuedou1;
    private LinearLayout llFollow;
    private TextView tvMsg;
    private TextView tvToTa;
    private ImageView ivHead, ivClose, ivLine2, ivLine1;
    /**
     * Activity that owns the dialog. followCallback also casts it to LiveActivity or
     * LiveBJActivity to pass host changes back.
     */
    private BaseActivity mContext;
    /**
     * Both sub-dialogs are built once with the activity and reused. The report dialog takes a user
     * id and room number, and the manage dialog takes a MemberInfo.
     */
    private LiveReportDialog mLiveReportDialog;
    private LiveMangeDialog mLiveManageDialog;
    private TextView tvName;
    /**
     * One callback serves every follow and unfollow request. It is not handed the profile, so it
     * reads the mFollowProfile that requestFollow set just before posting.
     */
    private BaseRequestCallback followCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int action, Object obj) {
            // This runs after the server accepts the change and flips is_follow ("1" to "2" or "2"
            // to "1"), so the next click sends the opposite request. It acts on the profile saved
            // when the request was sent, and changes the views only if that profile is still shown.
            final TeacherProfileVO profile = mFollowProfile;
            // Clearing this lets onClick send the next request. onError does the same, so a failed
            // request can be retried.
            mFollowProfile = null;
            // Compared by identity. show and getUserInfor replace mTeacherProfileVO with another
            // object, so if the user opened another card meanwhile, the old profile is still
            // updated but the views are left alone.
            final boolean shown = profile == mTeacherProfileVO;
            if ("1".equals(profile.getIs_follow())) {
                // This event is posted only on follow, while is_follow still reads "1". Unfollow
                // posts no event.
                EventBus.getDefault().post(new EventMessage(4, profile));
                if (shown) {
                    btFollow.setText("已关注");
                    // Passing the same color twice gives the followed style, and "#FFFFFF" as the
                    // second color gives the not-followed style. getUserInfor and setViewsParams
                    // use the same pair.
                    llFollow.setBackgroundDrawable(Util.getCustomDrawable(0.5, 90,
                            "#50d8c0", "#50d8c0"));
                    btFollow.setTextColor(mContext.getResources().getColor(
                            R.color.white));
                }
                profile.setIs_follow("2");
                // Keeps a local record of followed user ids. The unfollow branch removes it with
                // deleteFollow.
                MetaDbManager.getInstance().insertOrUpdateFollow(
                        profile.getUser_id());
                // The blacklist call goes to the chat SDK on its own thread, so this callback does
                // not wait for it. An EaseMobException is only printed, and the follow still
                // counts as done.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {

                            EMContactManager.getInstance()
                                    .deleteUserFromBlackList(
                                            profile.getUser_id());
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            } else if ("2".equals(profile.getIs_follow())) {
                if (shown) {
                    btFollow.setText("+关注");
                    llFollow.setBackgroundDrawable(Util.getCustomDrawable(0.5, 90,
                            "#50d8c0", "#FFFFFF"));
                    btFollow.setTextColor(mContext.getResources().getColor(
                            R.color.defalut_blue));
                }
                profile.setIs_follow("1");
                MetaDbManager.getInstance().deleteFollow(
                        profile.getUser_id());
            }
            // When the profile belongs to the room's host, the hosting activity gets the updated
            // profile through userInfo. Other activities are not told.
            if (mContext instanceof LiveActivity
                    && profile.getUser_id().equals(CurLiveInfo.getHostID())) {
                ((LiveActivity) mContext).userInfo(profile);
            } else if (mContext instanceof LiveBJActivity
                    && profile.getUser_id().equals(CurLiveInfo.getHostID())) {
                ((LiveBJActivity) mContext).userInfo(profile);
            }
        }

        @Override
        public void onError(int requestCode, String message) {
            // Clears the in-flight marker so the user can tap follow again. The views keep their
            // previous follow style.
            mFollowProfile = null;
            super.onError(requestCode, message);
        }

        @Override
        public void onFinshed(int action, Object obj) {
            super.onFinshed(action, obj);
        }

    };
    private ATTaListener listener;

    /**
     * The caller implements this to receive the member chosen through the tab3 view. It is set
     * with setListener(ATTaListener).
     */
    public interface ATTaListener {
        void atTa(MemberInfo memberInfo);
    }

    /**
     * The activity must also implement LiveBusinessView, or the cast for the manage dialog throws.
     * The dialog and all views are built here once, so each show only refills them.
     */
    public LiveUserDetailDialog(BaseActivity context) {
        mContext = context;
        mLiveManageDialog = new LiveMangeDialog(context, (LiveBusinessView) context);
        mLiveReportDialog = new LiveReportDialog(context);
        init();
    }

    /**
     * Fetches the full profile of the shown user. The id is captured before the call, so a
     * response that arrives after a card for a different user was opened is dropped instead of
     * drawn over the newer card.
     */
    private void getUserInfor() {
        final String requestedUserId = mTeacherProfileVO.getUser_id();
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(requestedUserId);
        HttpUtils_2.httpPost(mContext, "api/user/live/details/", request,
                new BaseRequestCallback() {

                    @Override
                    public void onSuccess(int action, Object obj) {
                        if (obj != null && TextUtils.equals(requestedUserId, mTeacherProfileVO.getUser_id())) {
                            btHomePage.setEnabled(true);
                            // From here on the server's profile replaces the one passed to show.
                            // onClick therefore takes is_follow and role from it.
                            mTeacherProfileVO = (TeacherProfileVO) obj;
                            String nickName = mTeacherProfileVO.getNickname();
                            String withName = nickName;
                            // Names longer than 7 characters are cut. For example, a 10-character
                            // name keeps its first 7 characters plus "...", so it still shows as
                            // 10 characters.
                            if (nickName != null && nickName.length() > 7) {
                                withName = nickName.substring(0, 7) + "...";
                            }
                            tvName.setText(withName);
                            // "2" means the viewer already follows this user. Any other value,
                            // null included, gets the not-followed style.
                            if ("2".equals(mTeacherProfileVO.getIs_follow())) {
                                btFollow.setText("已关注");
                                llFollow.setBackgroundDrawable(Util.getCustomDrawable(0.5, 90,
                                        "#50d8c0", "#50d8c0"));
                                btFollow.setTextColor(mContext.getResources().getColor(
                                        R.color.white));
                            } else {
                                llFollow.setBackgroundDrawable(Util.getCustomDrawable(0.5, 90,
                                        "#50d8c0", "#FFFFFF"));
                                btFollow.setTextColor(mContext.getResources().getColor(
                                        R.color.defalut_blue));
                                btFollow.setText("+ 关注");
                            }
                            // Role "2" shows school and tag and fills the three number slots from
                            // page_view, satisfaction and follower. Any other role shows the user
                            // ID and fills them from xuedou_amount, follower and myfollow. The
                            // labels are changed to match each case.
                            if ("2".equals(mTeacherProfileVO.getRole())) {
                                tvUserId.setVisibility(View.GONE);
                                tvSchool.setVisibility(View.VISIBLE);
                                tvTag.setVisibility(View.VISIBLE);
                                tvSchool.setText(mTeacherProfileVO
                                        .getSchoolName());
                                tvTag.setText(mTeacherProfileVO.getFamousTag());
                                tvFensi1.setText("满意度");
                                tvFollow1.setText("粉丝");
                                tvXuedou1.setText("人气");
                                tvXuedou.setText(mTeacherProfileVO.getPage_view());
                                tvFensi.setText(mTeacherProfileVO
                                        .getSatisfaction());
                                tvFollow.setText(mTeacherProfileVO
                                        .getFollower());
                                ivLine2.setVisibility(View.VISIBLE);
                                ivLine1.setVisibility(View.VISIBLE);
                            } else {
                                tvUserId.setVisibility(View.VISIBLE);
                                tvSchool.setVisibility(View.GONE);
                                tvTag.setVisibility(View.GONE);
                                tvFensi1.setText("粉丝");
                                tvFollow1.setText("关注");
                                tvXuedou1.setText("学豆");
                                tvXuedou.setText(mTeacherProfileVO.getXuedou_amount());
                                tvFensi.setText(mTeacherProfileVO
                                        .getFollower());
                                tvFollow.setText(mTeacherProfileVO
                                        .getMyfollow());
                                ivLine2.setVisibility(View.VISIBLE);
                                ivLine1.setVisibility(View.VISIBLE);
                                tvUserId.setText("ID: "
                                        + mTeacherProfileVO.getUser_id());
                            }
                            // The gender placeholder is set first and is replaced only when an
                            // avatar URL is present. The size passed to the loader is 80 times the
                            // UI height multiple.
                            ImageUtil.setDefaultImage(ivHead, mTeacherProfileVO.getGender(), 1);
                            if (!TextUtils.isEmpty(mTeacherProfileVO.getAvatar_new())) {
                                ImageLoader.getInstance(mContext).DisplayImage(true, true,
                                        mTeacherProfileVO.getAvatar_new(),
                                        ivHead,
                                        (int) (80 * GlobalCache.getInstance().getUiHeightMultiple()), true, null);
                            }
                            // The follow views become clickable only here, once is_follow is
                            // known. initViews and the error path keep them unclickable.
                            llFollow.setClickable(true);
                            btFollow.setClickable(true);
                        }
                    }

                    // Errors get the base handling: the dialog stays in its reset state and the
                    // follow views are made unclickable.
                    @Override
                    public void onError(int requestCode, String message) {
                        super.onError(requestCode, message);
                        // Only a card still showing the requested user is locked. An error for an
                        // older request leaves a newer card alone.
                        if (TextUtils.equals(requestedUserId, mTeacherProfileVO.getUser_id())) {
                            llFollow.setClickable(false);
                            btFollow.setClickable(false);
                        }
                    }
                });
    }

    /**
     * Runs once, from the constructor. It inflates the layout, wraps it in a CustomDialog with its
     * own window animation, then looks up views and sets listeners. setListener must come after
     * initViews because it uses the fields initViews fills.
     */
    private void init() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.live_user_detail_dialog,
                null);
        builder.setContentView(view);
        dialog = builder.create();
        dialog.getWindow().setWindowAnimations(
                R.style.animation_live_headicon_dialog);
        initViews(view);
        setListener();
    }

    /**
     * Chooses the manage view's action for this member: hidden for yourself, report for the room
     * host, manage when your idStatus is 1 or you are a manager, and report otherwise. Ids are
     * compared ignoring case. Each call replaces the click listener so that it acts on this
     * memberInfo.
     */
    private void initMangeStatus(final MemberInfo memberInfo) {
        if (memberInfo.getUserId().equalsIgnoreCase(MySelfInfo.getInstance().getId())) {
            mBtManage.setVisibility(View.GONE);
        } else {
            mBtManage.setVisibility(View.VISIBLE);
            if (memberInfo.getUserId().equalsIgnoreCase(CurLiveInfo.getHostID())) {
                mBtManage.setText("举报");
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_live_jvbao);
                drawable.setBounds(0, 0, (int) (16 * GlobalCache.getInstance().getUiHeightMultiple()),
                        (int) (16 * GlobalCache.getInstance().getUiHeightMultiple()));
                mBtManage.setCompoundDrawables(drawable, null, null, null);
                mBtManage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLiveReportDialog.show(memberInfo.getUserId(), CurLiveInfo.getRoomNum() + "");
                    }
                });
            } else {
                if(MySelfInfo.getInstance().getIdStatus() == 1
                        || MySelfInfo.getInstance().isManager()
                        ) {
                    mBtManage.setText("管理");
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_live_manager);
                    drawable.setBounds(0, 0, (int) (16 * GlobalCache.getInstance().getUiHeightMultiple()),
                            (int) (16 * GlobalCache.getInstance().getUiHeightMultiple()));
                    mBtManage.setCompoundDrawables(drawable, null, null, null);
                    mBtManage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext, "xueshengtanceng_guanli_click");
                            mLiveManageDialog.show(memberInfo);
                        }
                    });

                }else{
                    mBtManage.setText("举报");
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_live_jvbao);
                    drawable.setBounds(0, 0, (int) (16 * GlobalCache.getInstance().getUiHeightMultiple()),
                            (int) (16 * GlobalCache.getInstance().getUiHeightMultiple()));
                    mBtManage.setCompoundDrawables(drawable, null, null, null);
                    mBtManage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLiveReportDialog.show(memberInfo.getUserId(), CurLiveInfo.getRoomNum() + "");
                        }
                    });
                }
            }
        }
    }

    /**
     * The follow views start unclickable, so nothing can be sent before getUserInfor has loaded
     * is_follow.
     */
    private void initViews(View view) {
        llTab = (LinearLayout) view.findViewById(R.id.ll_tab);
        rlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
        tvSchool = (TextView) view.findViewById(R.id.tv_school);
        tvTag = (TextView) view.findViewById(R.id.tv_tag);
        tvUserId = (TextView) view.findViewById(R.id.tv_userid);
        tvFollow = (TextView) view.findViewById(R.id.follow);
        tvFollow1 = (TextView) view.findViewById(R.id.follow1);
        tvFensi = (TextView) view.findViewById(R.id.fensi);
        tvFensi1 = (TextView) view.findViewById(R.id.fensi1);
        tvXuedou = (TextView) view.findViewById(R.id.xuedou);
        tvXuedou1 = (TextView) view.findViewById(R.id.xuedou1);
        btFollow = (Button) view.findViewById(R.id.bt_follow);
        llFollow = (LinearLayout) view.findViewById(R.id.ll_follow);
        btHomePage = (Button) view.findViewById(R.id.bt_homepage);
        tvMsg = (TextView) view.findViewById(R.id.tab1);
        tvToTa = (TextView) view.findViewById(R.id.tab3);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        ivHead = (ImageView) view.findViewById(R.id.iv_head);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivLine1 = (ImageView) view.findViewById(R.id.iv_line1);
        ivLine2 = (ImageView) view.findViewById(R.id.iv_line2);
        mBtManage = (TextView) view.findViewById(R.id.button_manage);
        llFollow.setClickable(false);
        btFollow.setClickable(false);
    }

    /**
     * Sends a follow or unfollow for the shown user with the given status code and API path. An
     * empty id sends nothing, and your own id shows a failure toast instead. mFollowProfile is set
     * before posting, so followCallback knows which profile to update and onClick blocks repeats
     * until it is cleared.
     */
    private void requestFollow(String followStatus, String method) {
        String id = mTeacherProfileVO.getUser_id();
        if (!TextUtils.isEmpty(id)) {
            if (Utils.isMyId(id)) {
                ToastUtils.show(mContext, "关注失败");
            } else {
                ZJsonRequest request = ZJsonRequest.getDefault();
                UserFollowVO data = new UserFollowVO();
                // The viewer's account id becomes the creator of the follow record, and the shown
                // user becomes its target.
                data.setCreateUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
                data.setUserId(id);
                data.setStatus(followStatus);
                request.setData(data);
                mFollowProfile = mTeacherProfileVO;
                HttpUtils_2.httpPost(mContext, method, request, followCallback);
            }
        }
    }

    /**
     * Blanks the labels and numbers left from the previous user and disables the home-page button.
     * Only getUserInfor's success callback fills them again and re-enables the button.
     */
    private void resetData() {
        tvFensi1.setText("");
        tvFollow1.setText("");
        tvXuedou1.setText("");
        tvXuedou.setText("");
        tvFensi.setText("");
        tvFollow.setText("");
        tvSchool.setText("");
        tvUserId.setText("");
        tvTag.setText("");
        ivLine2.setVisibility(View.GONE);
        ivLine1.setVisibility(View.GONE);
        btHomePage.setEnabled(false);
    }

    /**
     * The ll_follow and bt_follow views share one handler. The manage view is wired in
     * initMangeStatus instead, because its action depends on the member.
     */
    private void setListener() {
        ivClose.setOnClickListener(this);
        btFollow.setOnClickListener(this);
        llFollow.setOnClickListener(this);
        tvMsg.setOnClickListener(this);
        tvToTa.setOnClickListener(this);
        btHomePage.setOnClickListener(this);
    }

    /**
     * Sizes and places each view by multiplying design sizes by the global UI height and width
     * multiples. For example, a height multiple of 1.5 makes another user's card 348 × 1.5 = 522
     * px tall.
     */
    private void setViewsParams() {
        float uiHeightMultiple = GlobalCache.getInstance().getUiHeightMultiple();
        float uiWideMultiple = GlobalCache.getInstance().getUiWideMultiple();
        // Your own card drops the action views, so it is shorter (258 against 348) and the stats
        // row sits higher (189 against 204). With no account present, the card is laid out as
        // someone else's.
        if (GlobalCache.getInstance().getAccount() != null && mTeacherProfileVO.getUser_id().equals(GlobalCache.getInstance().getAccount().getUserId() + "")) {
            mBtManage.setVisibility(View.GONE);
            btHomePage.setVisibility(View.GONE);
            llFollow.setVisibility(View.GONE);
            tvMsg.setVisibility(View.GONE);
            tvToTa.setVisibility(View.GONE);
            llFollow.setVisibility(View.GONE);
            btHomePage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlRoot.getLayoutParams();
            params.height = (int) (258 * GlobalCache.getInstance().getUiHeightMultiple());
            params.width = (int) (280 * uiWideMultiple);
            rlRoot.setLayoutParams(params);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) llTab.getLayoutParams();
            params1.topMargin = (int) (189 * uiHeightMultiple);
            llTab.setLayoutParams(params1);
        } else {
            mBtManage.setVisibility(View.VISIBLE);
            btHomePage.setVisibility(View.VISIBLE);
            llFollow.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.VISIBLE);
            tvToTa.setVisibility(View.VISIBLE);
            llFollow.setVisibility(View.VISIBLE);
            btHomePage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlRoot.getLayoutParams();
            params.height = (int) (348 * GlobalCache.getInstance().getUiHeightMultiple());
            params.width = (int) (280 * uiWideMultiple);
            rlRoot.setLayoutParams(params);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) llTab.getLayoutParams();
            params1.topMargin = (int) (204 * uiHeightMultiple);
            llTab.setLayoutParams(params1);
        }
        // Sizes are given in raw pixels that are already scaled, so the system font scale is not
        // applied on top of them.
        tvFollow.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * uiHeightMultiple);
        tvFensi.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * uiHeightMultiple);
        tvXuedou.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * uiHeightMultiple);
        tvFollow1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiHeightMultiple);
        tvFensi1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiHeightMultiple);
        tvXuedou1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiHeightMultiple);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivLine2.getLayoutParams();
        params.height = (int) (20 * uiHeightMultiple);
        params.width = (int) (1 * uiWideMultiple);
        ivLine2.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) ivLine1.getLayoutParams();
        params.height = (int) (20 * uiHeightMultiple);
        params.width = (int) (1 * uiWideMultiple);
        ivLine1.setLayoutParams(params);
        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) ivHead.getLayoutParams();
        rllp.topMargin = (int) (30 * uiHeightMultiple);
        rllp.height = (int) (75 * uiHeightMultiple);
        rllp.width = (int) (75 * uiWideMultiple);
        ivHead.setLayoutParams(rllp);
        rllp = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
        rllp.topMargin = (int) (115 * uiHeightMultiple);
        tvName.setLayoutParams(rllp);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * uiHeightMultiple);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tvSchool.getLayoutParams();
        llp.topMargin = (int) (143 * uiHeightMultiple);
        tvSchool.setLayoutParams(llp);
        tvSchool.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiHeightMultiple);
        llp = (LinearLayout.LayoutParams) tvTag.getLayoutParams();
        llp.topMargin = (int) (143 * uiHeightMultiple);
        tvTag.setLayoutParams(llp);
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiHeightMultiple);

        rllp = (RelativeLayout.LayoutParams) tvUserId.getLayoutParams();
        rllp.topMargin = (int) (143 * uiHeightMultiple);
        tvUserId.setLayoutParams(rllp);
        tvUserId.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiHeightMultiple);
        rllp = (RelativeLayout.LayoutParams) tvMsg.getLayoutParams();
        rllp.topMargin = (int) (172 * uiHeightMultiple);
        rllp.leftMargin = (int) (74 * uiWideMultiple);
        // setCompoundDrawables draws with the bounds set here, so each icon is 16 scaled units
        // square. Without bounds the icon would not show.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_live_msg);
        drawable.setBounds(0, 0, (int) (16 * uiWideMultiple),
                (int) (16 * uiHeightMultiple));
        tvMsg.setCompoundDrawables(drawable, null, null, null);
        tvMsg.setLayoutParams(rllp);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13 * uiHeightMultiple);
        tvMsg.setCompoundDrawablePadding((int) (5 * uiHeightMultiple));
        rllp = (RelativeLayout.LayoutParams) tvToTa.getLayoutParams();
        rllp.topMargin = (int) (172 * uiHeightMultiple);
        rllp.leftMargin = (int) (165 * uiWideMultiple);
        drawable = mContext.getResources().getDrawable(R.drawable.icon_live_tota);
        drawable.setBounds(0, 0, (int) (16 * uiWideMultiple), (int) (16 * uiHeightMultiple));
        tvToTa.setCompoundDrawables(drawable, null, null, null);
        tvToTa.setLayoutParams(rllp);
        tvToTa.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * uiHeightMultiple);
        tvToTa.setCompoundDrawablePadding((int) (5 * uiHeightMultiple));
        rllp = (RelativeLayout.LayoutParams) mBtManage.getLayoutParams();
        rllp.topMargin = (int) (10 * uiHeightMultiple);
        rllp.leftMargin = (int) (5 * uiWideMultiple);
        mBtManage.setLayoutParams(rllp);
        mBtManage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiHeightMultiple);
        rllp = (RelativeLayout.LayoutParams) ivClose.getLayoutParams();
        rllp.topMargin = (int) (10 * uiHeightMultiple);
        rllp.rightMargin = (int) (5 * uiWideMultiple);
        rllp.height = (int) (15 * uiHeightMultiple);
        rllp.width = (int) (15 * uiWideMultiple);
        ivClose.setLayoutParams(rllp);
        // Both wide buttons are 250 wide with a 15 left margin inside the 280-wide card, which
        // leaves 15 on the right. The home-page button sits at 263 and follow at 303, so the two
        // 30-high buttons are 40 apart.
        rllp = (RelativeLayout.LayoutParams) llFollow.getLayoutParams();
        rllp.topMargin = (int) (303 * uiHeightMultiple);
        rllp.leftMargin = (int) (15 * uiWideMultiple);
        rllp.height = (int) (30 * uiHeightMultiple);
        rllp.width = (int) (250 * uiWideMultiple);
        llFollow.setLayoutParams(rllp);

        btFollow.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13 * uiHeightMultiple);
        // After show(MemberInfo), is_follow is still unset at this point, so the not-followed
        // style is used until getUserInfor restyles the button.
        if ("2".equals(mTeacherProfileVO.getIs_follow())) {
            llFollow.setBackgroundDrawable(Util.getCustomDrawable(0.5, 90,
                    "#50d8c0", "#50d8c0"));
            btFollow.setTextColor(mContext.getResources().getColor(
                    R.color.white));
        } else {
            llFollow.setBackgroundDrawable(Util.getCustomDrawable(0.5, 90,
                    "#50d8c0", "#FFFFFF"));
            btFollow.setTextColor(mContext.getResources().getColor(
                    R.color.defalut_blue));
        }
        rllp = (RelativeLayout.LayoutParams) btHomePage.getLayoutParams();
        rllp.topMargin = (int) (263 * uiHeightMultiple);
        rllp.leftMargin = (int) (15 * uiWideMultiple);
        rllp.height = (int) (30 * uiHeightMultiple);
        rllp.width = (int) (250 * uiWideMultiple);
        btHomePage.setLayoutParams(rllp);
        btHomePage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13 * uiHeightMultiple);
        btHomePage.setBackgroundResource(R.drawable.draw_btn_nomal);
        btHomePage.setPadding(0, (int) (1 * uiHeightMultiple), 0, (int) (1 * uiHeightMultiple));
    }

    /**
     * Dismisses the dialog only while it is showing, so calling this with the card closed does
     * nothing.
     */
    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
    }

    /**
     * Hides the follow, tab1 and tab3 views on your own card and shows them for other users. With
     * no account, their visibility is left as it was.
     */
    public void showActionsUnlessSelf() {
        if (GlobalCache.getInstance().getAccount() != null) {
            if (mTeacherProfileVO.getUser_id().equals(GlobalCache.getInstance().getAccount().getUserId() + "")) {
                llFollow.setVisibility(View.GONE);
                tvMsg.setVisibility(View.GONE);
                tvToTa.setVisibility(View.GONE);
            } else {
                llFollow.setVisibility(View.VISIBLE);
                tvMsg.setVisibility(View.VISIBLE);
                tvToTa.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each action that leaves the card also dismisses it. Follow keeps the card open so the button
     * can show the new state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dialog.dismiss();
                dialog.cancel();
                MobclickAgent.onEvent(mContext, "xueshengtanceng_dismiss");
                break;
            // There is no break, so a tap on the follow row runs the same code as the button.
            case R.id.ll_follow:
                // 关注
            case R.id.bt_follow:
                MobclickAgent.onEvent(mContext, "xueshengtanceng_guanzhu_click");
                String is_follow = mTeacherProfileVO.getIs_follow();
                String method = null;
                // Nothing is sent while is_follow is empty, as after show(MemberInfo) until
                // details load, or while a previous request is in flight. "1" sends status "00" to
                // the follow path, and "2" sends "01" to the unfollow path. Any other value
                // returns without sending.
                if (!TextUtils.isEmpty(is_follow) && mFollowProfile == null) {
                    String followStatus = null;
                    if ("1".equals(is_follow)) {
                        followStatus = "00";
                        method = "api/user/followTeacher/";
                    } else if ("2".equals(is_follow)) {
                        followStatus = "01";
                        method = "api/user/unfollowTeacher/";
                    } else {
                        return;
                    }
                    requestFollow(followStatus, method);
                }
                break;
            case R.id.tab1:
                MobclickAgent.onEvent(mContext, "xueshengtanceng_sixin_click");
                // Gender falls back to "F" when the profile has none.
                new MessageChatDialog(mContext).show(mTeacherProfileVO.getUser_id(), mTeacherProfileVO.getNickname(),
                        mTeacherProfileVO.getAvatar_new(), mTeacherProfileVO.getGender() == null ? "F" : mTeacherProfileVO.getGender(), 1);
                dialog.dismiss();
                dialog.cancel();
                MobclickAgent.onEvent(mContext, "xueshengtanceng_dismiss");
                break;
            case R.id.tab3:
                // Without a listener the tap is ignored and the card stays open. Otherwise a
                // MemberInfo carrying the avatar, id and nickname is handed over.
                if (listener != null) {
                    MemberInfo memberInfo = new MemberInfo();
                    memberInfo.setAvatar(mTeacherProfileVO.getAvatar_new());
                    memberInfo.setUserId(mTeacherProfileVO.getUser_id());
                    memberInfo.setUserName(mTeacherProfileVO.getNickname());
                    listener.atTa(memberInfo);
                    dialog.dismiss();
                    dialog.cancel();
                    MobclickAgent.onEvent(mContext, "xueshengtanceng_dismiss");
                }
                break;
            case R.id.bt_homepage:
                MobclickAgent.onEvent(mContext, "xueshengtanceng_zhuye_click");
                // Role "1" opens a detail screen with the whole profile. Role "2" opens the
                // teacher screen by id, for a result with request code 1. Any other role only
                // closes the card. The button stays disabled until details load, so role comes
                // from the server response.
                if ("1".equals(mTeacherProfileVO.getRole())) {
                    Intent studentDetailIntent = new Intent(mContext, FollowPeopleDetailActivity.class);
                    studentDetailIntent.putExtra("TeacherProfileVO", mTeacherProfileVO);
                    mContext.startActivity(studentDetailIntent);
                } else if ("2".equals(mTeacherProfileVO.getRole())) {
                    Intent intent = new Intent(mContext, TeacherDetailNew2Activity.class);
                    intent.putExtra("isFromLive", true);
                    intent.putExtra("teacherId", mTeacherProfileVO.getUser_id());
                    mContext.startActivityForResult(intent, 1);
                }
                dialog.dismiss();
                dialog.cancel();
                break;
        }

    }

    /**
     * Replaces any earlier listener. Null makes the tab3 view do nothing.
     */
    public void setListener(ATTaListener listener) {
        this.listener = listener;
    }


    /**
     * Opens the card for a room member known only by id, name and avatar. Gender and follow state
     * stay unset until getUserInfor's response arrives. resetData runs after setViewsParams and
     * before dialog.show, so the previous user's numbers are wiped before the card appears.
     */
    public void show(MemberInfo memberInfo) {
        TeacherProfileVO profileVO = new TeacherProfileVO();
        profileVO.setAvatar_new(memberInfo.getAvatar());
        profileVO.setUser_id(memberInfo.getUserId());
        profileVO.setNickname(memberInfo.getUserName());
        mTeacherProfileVO = profileVO;
        String nickName = mTeacherProfileVO.getNickname();
        String withName = nickName;
        if (nickName != null && nickName.length() > 7) {
            withName = nickName.substring(0, 7) + "...";
        }
        tvName.setText(withName);

        ImageUtil.setDefaultImage(ivHead, mTeacherProfileVO.getGender(), 1);
        if (!TextUtils.isEmpty(mTeacherProfileVO.getAvatar_new())) {
            ImageLoader.getInstance(mContext).DisplayImage(true, true,
                    mTeacherProfileVO.getAvatar_new(),
                    ivHead,
                    (int) (80 * GlobalCache.getInstance().getUiHeightMultiple()), true, null);
        }
        showActionsUnlessSelf();
        getUserInfor();
        initMangeStatus(memberInfo);
        setViewsParams();
        resetData();
        dialog.show();
        MobclickAgent.onEvent(mContext, "xueshengtanceng_show");
    }

    /**
     * Opens the card from a profile that is already built, so any name, gender and follow state it
     * holds are drawn at once. Unlike show(MemberInfo), the dialog is shown first here, and
     * initMangeStatus is not called.
     */
    public void show(TeacherProfileVO teacherProfileVO) {
        mTeacherProfileVO = teacherProfileVO;
        dialog.show();
        MobclickAgent.onEvent(mContext, "xueshengtanceng_show");
        String nickName = teacherProfileVO.getNickname();
        String withName = nickName;
        if (nickName != null && nickName.length() > 7) {
            withName = nickName.substring(0, 7) + "...";
        }
        tvName.setText(withName);
        mBtManage.setVisibility(View.GONE);

        ImageUtil.setDefaultImage(ivHead, teacherProfileVO.getGender(), 1);
        if (!TextUtils.isEmpty(teacherProfileVO.getAvatar_new())) {
            ImageLoader.getInstance(mContext).DisplayImage(true, true,
                    teacherProfileVO.getAvatar_new(),
                    ivHead,
                    (int) (80 * GlobalCache.getInstance().getUiHeightMultiple()), true, null);
        }
        showActionsUnlessSelf();
        getUserInfor();
        setViewsParams();
        // Hidden again because setViewsParams has just made it visible for anyone other than
        // yourself.
        mBtManage.setVisibility(View.GONE);
        resetData();
    }
}
