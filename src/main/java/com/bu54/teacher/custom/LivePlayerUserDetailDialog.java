/*
 * Shows a popup card for a user in a live room. It first fills in the name and avatar from what
 * the caller passes, then replaces them with details fetched from the server. Either show overload
 * stores the profile in mTeacherProfileVO, sizes the views with the GlobalCache scale factors,
 * clears old counters and posts a details request. The response is applied only if the card still
 * holds the same user id. Follow and unfollow taps post a request guarded by mFollowRequesting;
 * followCallback then flips the stored follow flag, restyles the button, updates the local follow
 * table and notifies the hosting live activity. When the shown user is the logged-in account, the
 * card hides the follow, home page and report actions.
 */
package com.bu54.teacher.custom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.FollowPeopleDetailActivity;
import com.bu54.teacher.activity.LivePlayerActivity;
import com.bu54.teacher.activity.LivePlayerBJYActivity;
import com.bu54.teacher.activity.TeacherDetailNew2Activity;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.MemberInfo;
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

/**
 * Acts as the click listener for its own close, follow and home-page views. setListener registers
 * it on each of them.
 */
public class LivePlayerUserDetailDialog implements View.OnClickListener {

    /**
     * Built once in init() and reused for every user shown, so each show call must overwrite or
     * reset every view it depends on.
     */
    private CustomDialog dialog;
    private ImageView ivHead, ivClose;
    private TextView tvName, tvSchool, tvTag, tvUserId,
            tvFollow, tvFollow1, tvFensi, tvFensi1, tvXuedou, tvXuedou1;
    private Button btFollow, btHomePage;

    private BaseActivity mContext;

    /**
     * The profile currently on the card. show sets it to a partial object (id, name, avatar). A
     * successful details response replaces it with the server's object, and the follow flows later
     * change its is_follow in place.
     */
    private TeacherProfileVO mTeacherProfileVO;

    private ImageView ivLine1, ivLine2;
    private LinearLayout llFollow, llTab;
    private RelativeLayout rlRoot;

    /**
     * The report dialog is created before init() so it exists by the time a report click listener
     * can fire.
     */
    public LivePlayerUserDetailDialog(BaseActivity context) {
        this.mContext = context;
        mLiveReportDialog = new LiveReportDialog(context);
        init();
    }

    /**
     * Captures the requested id before posting. A response that arrives after the card was
     * reopened for someone else then fails the equality check in onSuccess and is dropped.
     */
    private void getUserInfor() {

        final String requestedUserId = mTeacherProfileVO.getUser_id();
        ZJsonRequest jsonRequest = ZJsonRequest.getDefault();
        jsonRequest.setData(requestedUserId);

        HttpUtils_2.httpPost(mContext,
                "api/user/live/details/",
                jsonRequest,
                new BaseRequestCallback() {

                    @Override
                    public void onSuccess(int flag, Object obj2) {
                        // Compares against the live field, not the response. For example, if
                        // show(A) and then show(B) both run before A's reply arrives, A's reply no
                        // longer matches B and leaves the card alone.
                        if (obj2 != null && TextUtils.equals(requestedUserId, mTeacherProfileVO.getUser_id())) {
                            // resetData disables the home-page button on every show, and it is
                            // re-enabled only here, once real role data exists for the navigation
                            // in onClick.
                            btHomePage.setEnabled(true);
                            mTeacherProfileVO = (TeacherProfileVO) obj2;
                            String nickname = mTeacherProfileVO.getNickname();
                            // Names over seven characters are cut to seven plus an ellipsis:
                            // "abcdefghij" (10 chars) becomes "abcdefg...". Names of seven or
                            // fewer are shown as is.
                            if (nickname != null && nickname.length() > 7) {
                                nickname = nickname.substring(0, 7) + "...";
                            }
                            tvName.setText(nickname);
                            // An is_follow of "2" means the viewer already follows this user, and
                            // the button gets the grey followed style with a check icon. Any other
                            // value gets the black-on-white "+ 关注" style.
                            if ("2".equals(mTeacherProfileVO.getIs_follow())) {
                                btFollow.setText("已关注");

                                llFollow.setBackgroundDrawable(Util
                                        .getCustomDrawable(0.5, 10,
                                                "#EEEEEE", "#EEEEEE"));

                                btFollow.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.follow_right_icon), null, null, null);

                            } else {
                                btFollow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                btFollow.setText("+ 关注");
                                llFollow.setBackgroundDrawable(Util
                                        .getCustomDrawable(0.5, 10,
                                                "#000000", "#FFFFFF"));
                            }

                            // Role "2" gets the teacher layout: school and tag lines, with the
                            // three counters labelled satisfaction, fans and popularity. Every
                            // other role gets the ID line, with the counters relabelled fans,
                            // following and study beans. The same three value views are reused
                            // with different meanings.
                            if ("2".equals(mTeacherProfileVO.getRole())) {
                                tvUserId.setVisibility(View.GONE);
                                tvSchool.setVisibility(View.VISIBLE);
                                tvTag.setVisibility(View.VISIBLE);
                                tvSchool.setText(mTeacherProfileVO
                                        .getSchoolName());
                                tvTag.setText(mTeacherProfileVO
                                        .getFamousTag());
                                tvFensi1.setText("满意度");
                                tvFollow1.setText("粉丝");
                                tvXuedou1.setText("人气");
                                tvXuedou.setText(mTeacherProfileVO
                                        .getPage_view());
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
                                tvXuedou.setText(mTeacherProfileVO
                                        .getXuedou_amount());
                                tvFensi.setText(mTeacherProfileVO
                                        .getFollower());
                                tvFollow.setText(mTeacherProfileVO
                                        .getMyfollow());
                                ivLine2.setVisibility(View.VISIBLE);
                                ivLine1.setVisibility(View.VISIBLE);
                                tvUserId.setText("ID: " + mTeacherProfileVO.getUser_id());
                            }
                            // The gender-based placeholder is set first, so the head is never
                            // blank; it stays in place when the response has no avatar URL.
                            ImageUtil.setDefaultImage(
                                    ivHead,
                                    mTeacherProfileVO
                                            .getGender());
                            if (!TextUtils
                                    .isEmpty(mTeacherProfileVO
                                            .getAvatar_new())) {
                                ImageLoader
                                        .getInstance(mContext)
                                        .DisplayImage(
                                                true,
                                                true,
                                                mTeacherProfileVO
                                                        .getAvatar_new(),
                                                ivHead, (int) (80 * GlobalCache.getInstance().getUiHeightMultiple()), true, null);
                            }

                            // Follow taps are enabled only after a successful fetch, because
                            // onClick needs is_follow from the server to choose between follow and
                            // unfollow.
                            llFollow.setClickable(true);
                            btFollow.setClickable(true);
                        }
                    }

                    // On failure nothing is touched, so the card keeps the name and avatar passed
                    // to show, with empty counters and the home-page button disabled.
                    @Override
                    public void onError(int error, String msg) {
                    }
                });
    }

    /**
     * The layout is inflated and bound once; initViews must run before setListener, which
     * dereferences the bound views.
     */
    private void init() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        View layout = View.inflate(mContext,
                R.layout.live_user_detail_dialog, null);
        builder.setContentView(layout);
        dialog = builder.create();
        initViews(layout);
        setListener();
    }

    /**
     * Reused for the report action: the member overload shows it, and setViewsParams and the
     * profile overload toggle its visibility.
     */
    private TextView mBtManage;
    private LiveReportDialog mLiveReportDialog;
    /**
     * Read only when the report button is tapped, so setRoomId only has to be called before that
     * tap.
     */
    private String roomId;

    /**
     * 初始化管理员状态显示
     *
     * @param memberInfo
     */
    private void initMangeStatus(final MemberInfo memberInfo) {
        // The id comparison ignores case and appends "" to the account id, turning it into a
        // string before matching the member's string id. Users never get a report action on their
        // own card.
        if (GlobalCache.getInstance().getAccount() != null
                && memberInfo.getUserId().equalsIgnoreCase(GlobalCache.getInstance().getAccount().getUserId() + "")) {
            mBtManage.setVisibility(View.GONE);
            return;
        }
        mBtManage.setVisibility(View.VISIBLE);
        mBtManage.setText("举报");
        Drawable drawable = this.mContext.getResources().getDrawable(R.drawable.icon_live_jvbao);
        // Icon bounds scale with the UI multiples; with a width multiple of 1.5 the icon is 24 px
        // wide.
        drawable.setBounds(0, 0, (int) (16 * GlobalCache.getInstance().getUiWideMultiple()), (int) (16 * GlobalCache.getInstance().getUiHeightMultiple()));
        mBtManage.setCompoundDrawables(drawable, null, null, null);
        // A fresh listener is attached on each call, capturing this memberInfo, so the report
        // always targets the member most recently shown.
        mBtManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiveReportDialog.show(memberInfo.getUserId(), roomId);
            }
        });
    }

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
        // Two of the three tab views are hidden permanently; only the middle tab is ever visible.
        view.findViewById(R.id.tab1).setVisibility(View.GONE);
        view.findViewById(R.id.tab3).setVisibility(View.GONE);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        ivHead = (ImageView) view.findViewById(R.id.iv_head);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivLine1 = (ImageView) view.findViewById(R.id.iv_line1);
        ivLine2 = (ImageView) view.findViewById(R.id.iv_line2);
        mBtManage = (TextView) view.findViewById(R.id.button_manage);

        // Follow taps start disabled until the first details response enables them.
        llFollow.setClickable(false);
        btFollow.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        String is_follow;
        switch (v.getId()) {
            case R.id.iv_close:
                // dismiss() and cancel() are both called on close; any cancel listener on the
                // dialog would also be fired.
                dialog.dismiss();
                dialog.cancel();
                break;
            case R.id.ll_follow:
            case R.id.bt_follow:
                is_follow = mTeacherProfileVO.getIs_follow();
                // The tap is ignored while is_follow is unknown or empty, or while a follow
                // request is still in flight. This keeps rapid taps from posting the same request
                // twice.
                if (!TextUtils.isEmpty(is_follow) && !mFollowRequesting) {
                    if ("1".equals(is_follow)) {// 关注
                        // The first argument becomes the UserFollowVO status sent to the server:
                        // "00" with the follow endpoint, "01" with the unfollow endpoint.
                        requestFollow("00", "api/user/followTeacher/");
                    } else if ("2".equals(is_follow)) {// 取消关注
                        requestFollow("01", "api/user/unfollowTeacher/");
                    }
                }
                break;
            case R.id.bt_homepage:
                Intent intent = null;
                // Role "1" passes the whole profile object to the detail screen, role "2" passes
                // only the id and follow flag, and any other role opens nothing.
                if ("1".equals(mTeacherProfileVO.getRole())) {
                    intent = new Intent(mContext, FollowPeopleDetailActivity.class);
                    intent.putExtra("TeacherProfileVO", mTeacherProfileVO);
                } else if ("2".equals(mTeacherProfileVO.getRole())) {
                    intent = new Intent(mContext, TeacherDetailNew2Activity.class);
                    intent.putExtra("teacherId", mTeacherProfileVO.getUser_id());
                    intent.putExtra("is_myfollow", mTeacherProfileVO.getIs_follow());
                }
                if (intent != null) {
                    mContext.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True from the moment requestFollow posts until followCallback reports success or error. Only
     * requestFollow sets it, so an early return there never leaves it stuck.
     */
    private boolean mFollowRequesting;

    /**
     * Shared by follow and unfollow. It tells which request succeeded by reading is_follow, which
     * still holds the state from before the request.
     */
    private BaseRequestCallback followCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int code, Object data) {
            mFollowRequesting = false;
            // Was "1" (not following), so the follow succeeded. The hosting activity is told only
            // if it is one of the two live player types; any other BaseActivity gets no
            // notification.
            if ("1".equals(mTeacherProfileVO.getIs_follow())) {
                if (mContext instanceof LivePlayerActivity)
                    ((LivePlayerActivity) mContext).followStatus(true);
                else if (mContext instanceof LivePlayerBJYActivity)
                    ((LivePlayerBJYActivity) mContext).followStatus(true);
                btFollow.setText("已关注");
                btFollow.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.follow_right_icon), null, null, null);
                llFollow.setBackgroundDrawable(Util
                        .getCustomDrawable(0.5, 10,
                                "#EEEEEE", "#EEEEEE"));
                // Flipping the flag here means the next tap on the same card posts an unfollow.
                mTeacherProfileVO.setIs_follow("2");

                // 添加数据库粉丝
                MetaDbManager.getInstance().insertOrUpdateFollow(mTeacherProfileVO.getUser_id());
                // The blacklist removal runs on a new thread rather than the callback's thread. A
                // failure is only printed and does not undo the follow.
                new Thread(new Runnable() {
                    public void run() {

                        try {
                            // 调用sdk的删除方法 如果对方在你的黑名单中，可刚才先从黑名单中移除
                            EMContactManager
                                    .getInstance()
                                    .deleteUserFromBlackList(
                                            mTeacherProfileVO
                                                    .getUser_id());
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else if ("2".equals(mTeacherProfileVO.getIs_follow())) {
                // Was "2", so the unfollow succeeded; the UI, the stored flag and the local follow
                // table go back to the not-following state.
                if (mContext instanceof LivePlayerActivity)
                    ((LivePlayerActivity) mContext).followStatus(false);
                else if (mContext instanceof LivePlayerBJYActivity)
                    ((LivePlayerBJYActivity) mContext).followStatus(false);
                btFollow.setText("+关注");
                btFollow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                llFollow.setBackgroundDrawable(Util
                        .getCustomDrawable(0.5, 10,
                                "#000000", "#FFFFFF"));
                mTeacherProfileVO.setIs_follow("1");
                // 取消关注,删除粉丝
                MetaDbManager.getInstance().deleteFollow(mTeacherProfileVO.getUser_id());
            }
        }

        @Override
        public void onError(int code, String message) {
            // The guard is cleared on error too; otherwise every later follow tap on this card
            // would be ignored.
            mFollowRequesting = false;
            super.onError(code, message);

        }

        @Override
        public void onFinshed(int flag, Object data) {
            super.onFinshed(flag, data);
        }
    };

    /**
     * Posts nothing for an empty user id. Following oneself is rejected locally with a failure
     * toast, before any request is built.
     */
    private void requestFollow(String tag, String url) {
        final String userId = mTeacherProfileVO.getUser_id();
        if (!TextUtils.isEmpty(userId)) {
            if (Utils.isMyId(userId)) {
                ToastUtils.show(mContext, "关注失败");
                return;
            }
            ZJsonRequest jsonRequest = ZJsonRequest.getDefault();
            UserFollowVO follow = new UserFollowVO();
            // The follower id comes from the logged-in account in GlobalCache, and the followed id
            // from the card's profile.
            follow.setCreateUserId(GlobalCache.getInstance().getAccount()
                    .getUserId() + "");
            follow.setUserId(userId);
            follow.setStatus(tag);
            jsonRequest.setData(follow);
            // Set just before posting, so the guard covers exactly the time the request is
            // outstanding.
            mFollowRequesting = true;
            HttpUtils_2.httpPost(mContext, url, jsonRequest, followCallback);
        }
    }

    /**
     * Updates the follow flag and button style from outside, but only while the card is visible. A
     * call made while it is hidden is dropped, and the next show fetches the flag again from the
     * server.
     */
    public void refreshFollowStatus(String is_follow) {
        if (dialog != null && dialog.isShowing()) {
            mTeacherProfileVO.setIs_follow(is_follow);
            if ("2".equals(mTeacherProfileVO.getIs_follow())) {
                btFollow.setText("已关注");

                llFollow.setBackgroundDrawable(Util
                        .getCustomDrawable(0.5, 10,
                                "#EEEEEE", "#EEEEEE"));

                btFollow.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.follow_right_icon), null, null, null);

            } else {
                btFollow.setText("+ 关注");
                btFollow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                llFollow.setBackgroundDrawable(Util
                        .getCustomDrawable(0.5, 10,
                                "#000000", "#FFFFFF"));
            }
        }
    }

    /**
     * Clears every counter, label and the school, tag and ID texts, hides both separators and
     * disables the home-page button. The name and avatar are left alone because show has just set
     * them for the new user.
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
     * All four clickable controls route to the shared onClick switch.
     */
    private void setListener() {
        ivClose.setOnClickListener(this);
        llFollow.setOnClickListener(this);
        btFollow.setOnClickListener(this);
        btHomePage.setOnClickListener(this);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Builds a partial profile from the live-room member (avatar, id, name), so the card can show
     * something before the details request returns. Gender is not set here, so the placeholder
     * image uses whatever the new profile reports.
     */
    public void show(final MemberInfo memberInfo) {
        TeacherProfileVO teacherProfileVO = new TeacherProfileVO();
        teacherProfileVO.setAvatar_new(memberInfo.getAvatar());
        teacherProfileVO.setUser_id(memberInfo.getUserId());
        teacherProfileVO.setNickname(memberInfo.getUserName());
        mTeacherProfileVO = teacherProfileVO;
        String nickname = mTeacherProfileVO.getNickname();
        if (nickname != null && nickname.length() > 7) {
            nickname = nickname.substring(0, 7) + "...";
        }
        tvName.setText(nickname);
        ImageUtil.setDefaultImage(ivHead, mTeacherProfileVO.getGender());
        if (!TextUtils.isEmpty(mTeacherProfileVO.getAvatar_new())) {
            ImageLoader
                    .getInstance(mContext)
                    .DisplayImage(
                            true,
                            true,
                            mTeacherProfileVO
                                    .getAvatar_new(),
                            ivHead, (int) (80 * GlobalCache.getInstance().getUiHeightMultiple()), true, null);
        }
        // showActionsUnlessSelf() and setViewsParams() read user_id, so it must be set above first.
        showActionsUnlessSelf();
        // The request is posted before resetData runs; resetData then clears the previous user's
        // counters and disables the home-page button until the response re-enables it.
        getUserInfor();
        // Sets up the report button for this member; setViewsParams just after makes the final
        // visibility decision for the self case.
        initMangeStatus(memberInfo);
        setViewsParams();
        resetData();
        // The dialog is shown last in this overload, after every view has been reset for the new
        // member.
        dialog.show();
    }

    /**
     * Hides the follow bar for the logged-in user's own card. With no account in GlobalCache it
     * leaves the current visibility unchanged.
     */
    public void showActionsUnlessSelf() {
        if(GlobalCache.getInstance().getAccount() != null){
            if (mTeacherProfileVO.getUser_id().equals(GlobalCache.getInstance().getAccount().getUserId() + "")) {
                llFollow.setVisibility(View.GONE);
            } else {
                llFollow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the card for a full profile the caller already has. The dialog is shown first here,
     * and the report action is never offered.
     */
    public void show(TeacherProfileVO teacherProfileVO) {
        mTeacherProfileVO = teacherProfileVO;
        dialog.show();

        String nickname = teacherProfileVO.getNickname();
        if (nickname != null && nickname.length() > 7) {
            nickname = nickname.substring(0, 7) + "...";
        }
        tvName.setText(nickname);
        mBtManage.setVisibility(View.GONE);
        ImageUtil.setDefaultImage(ivHead, teacherProfileVO.getGender());
        if (!TextUtils.isEmpty(teacherProfileVO.getAvatar_new())) {
            ImageLoader
                    .getInstance(mContext)
                    .DisplayImage(
                            true,
                            true,
                            teacherProfileVO
                                    .getAvatar_new(),
                            ivHead, (int) (80 * GlobalCache.getInstance().getUiHeightMultiple()), true, null);
        }

        showActionsUnlessSelf();

        getUserInfor();//通过接口请求用户信息



        setViewsParams();
        // setViewsParams makes the report button visible for anyone other than the logged-in user,
        // so it is hidden again here to keep this overload free of a report action.
        mBtManage.setVisibility(View.GONE);
        resetData();
    }

    /**
     * 设置控件的宽高
     */
    private void setViewsParams() {
        // Every size below is a design value multiplied by these GlobalCache factors and truncated
        // to whole pixels; for example, 258 × 1.33 = 343.14 becomes 343.
        float multipleHeight = GlobalCache.getInstance()
                .getUiHeightMultiple();
        float multipleWidth = GlobalCache.getInstance().getUiWideMultiple();
        // The user's own card drops the action buttons and gets a shorter root (258 instead of
        // 320) with the tab row at 189 instead of 172. With a height multiple of 2.0, the root is
        // 516 px tall and the tab row sits 378 px down; for someone else it is 640 and 344.
        if (GlobalCache.getInstance().getAccount() != null
                && mTeacherProfileVO.getUser_id().equals(GlobalCache.getInstance().getAccount().getUserId() + "")) {

            mBtManage.setVisibility(View.GONE);
            btHomePage.setVisibility(View.GONE);
            llFollow.setVisibility(View.GONE);

            llFollow.setVisibility(View.GONE);
            btHomePage.setVisibility(View.GONE);

            RelativeLayout.LayoutParams rl1 = (RelativeLayout.LayoutParams) rlRoot.getLayoutParams();
            rl1.height = (int) (multipleHeight * 258);
            rl1.width = (int) (multipleWidth * 280);
            rlRoot.setLayoutParams(rl1);

            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) llTab.getLayoutParams();
            rl.topMargin = (int) (multipleHeight * 189);
            llTab.setLayoutParams(rl);
        } else {
            mBtManage.setVisibility(View.VISIBLE);
            btHomePage.setVisibility(View.VISIBLE);
            llFollow.setVisibility(View.VISIBLE);

            llFollow.setVisibility(View.VISIBLE);
            btHomePage.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams rl1 = (RelativeLayout.LayoutParams) rlRoot.getLayoutParams();
            rl1.height = (int) (multipleHeight * 320);
            rl1.width = (int) (multipleWidth * 280);
            rlRoot.setLayoutParams(rl1);

            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) llTab.getLayoutParams();
            rl.topMargin = (int) (multipleHeight * 172);
            llTab.setLayoutParams(rl);
        }

        // 粉丝，关注，人气，满意度内容样式
        tvFollow.setTextSize(TypedValue.COMPLEX_UNIT_PX, multipleHeight * 18);
        tvFensi.setTextSize(TypedValue.COMPLEX_UNIT_PX, multipleHeight * 18);
        tvXuedou.setTextSize(TypedValue.COMPLEX_UNIT_PX, multipleHeight * 18);

        // 粉丝，关注，人气，满意度样式
        tvFollow1.setTextSize(TypedValue.COMPLEX_UNIT_PX, multipleHeight * 12);
        tvFensi1.setTextSize(TypedValue.COMPLEX_UNIT_PX, multipleHeight * 12);
        tvXuedou1.setTextSize(TypedValue.COMPLEX_UNIT_PX, multipleHeight * 12);

        //粉丝间分割线
        LinearLayout.LayoutParams llLine1 = (LinearLayout.LayoutParams) ivLine2.getLayoutParams();
        llLine1.height = (int) (multipleHeight * 20);
        llLine1.width = (int) (multipleWidth * 1);
        ivLine2.setLayoutParams(llLine1);

        LinearLayout.LayoutParams llLine2 = (LinearLayout.LayoutParams) ivLine1.getLayoutParams();
        llLine2.height = (int) (multipleHeight * 20);
        llLine2.width = (int) (multipleWidth * 1);
        ivLine1.setLayoutParams(llLine2);

        // 头像
        RelativeLayout.LayoutParams rlHead = (RelativeLayout.LayoutParams) ivHead.getLayoutParams();
        rlHead.topMargin = (int) (multipleHeight * 30);
        rlHead.height = (int) (multipleHeight * 75);
        rlHead.width = (int) (multipleWidth * 75);
        ivHead.setLayoutParams(rlHead);

        // 名称
        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
        rl2.topMargin = (int) (115 * multipleHeight);
        tvName.setLayoutParams(rl2);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, multipleHeight * 18);

        // 学校
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvSchool.getLayoutParams();
        lp.topMargin = (int) (143 * multipleHeight);
        tvSchool.setLayoutParams(lp);
        tvSchool.setTextSize(TypedValue.COMPLEX_UNIT_PX, multipleHeight * 12);

        // 科目
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tvTag.getLayoutParams();
        lp1.topMargin = (int) (143 * multipleHeight);
        tvTag.setLayoutParams(lp1);
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, multipleHeight * 12);

        // ID
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tvUserId.getLayoutParams();
        lp2.topMargin = (int) (143 * multipleHeight);
        tvUserId.setLayoutParams(lp2);
        tvUserId.setTextSize(TypedValue.COMPLEX_UNIT_PX, multipleHeight * 12);

        RelativeLayout.LayoutParams rlMange = (RelativeLayout.LayoutParams) mBtManage
                .getLayoutParams();
        rlMange.topMargin = (int) (10 * multipleHeight);
        rlMange.leftMargin = (int) (5 * multipleWidth);
        mBtManage.setLayoutParams(rlMange);
        mBtManage.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                multipleHeight * 12);

        RelativeLayout.LayoutParams rlClose = (RelativeLayout.LayoutParams) ivClose
                .getLayoutParams();
        rlClose.topMargin = (int) (10 * multipleHeight);
        rlClose.rightMargin = (int) (5 * multipleWidth);
        rlClose.height = (int) (15 * multipleHeight);
        rlClose.width = (int) (15 * multipleWidth);
        ivClose.setLayoutParams(rlClose);

        // The follow bar and home-page button are both 250 wide with a 15 left margin; in design
        // units 15 + 250 + 15 fills the 280-wide root. The follow bar sits at 275, below the
        // home-page button at 234.
        RelativeLayout.LayoutParams rl5 = (RelativeLayout.LayoutParams) llFollow.getLayoutParams();
        rl5.topMargin = (int) (275 * multipleHeight);
        rl5.height = (int) (multipleHeight * 30);
        rl5.width = (int) (multipleWidth * 250);
        rl5.leftMargin = (int) (multipleWidth * 15);
        llFollow.setLayoutParams(rl5);

        btFollow.setTextSize(TypedValue.COMPLEX_UNIT_PX, multipleHeight * 13);

        // The background is chosen from the stored follow flag, so the colors match the state
        // before any details response arrives.
        if ("2".equals(mTeacherProfileVO.getIs_follow())) {

            llFollow.setBackgroundDrawable(Util
                    .getCustomDrawable(0.5, 10,
                            "#EEEEEE", "#EEEEEE"));


        } else {
            llFollow.setBackgroundDrawable(Util
                    .getCustomDrawable(0.5, 10,
                            "#000000", "#FFFFFF"));
        }

        RelativeLayout.LayoutParams rl6 = (RelativeLayout.LayoutParams) btHomePage.getLayoutParams();
        rl6.height = (int) (multipleHeight * 30);
        rl6.width = (int) (multipleWidth * 250);
        rl6.topMargin = (int) (234 * multipleHeight);
        rl6.leftMargin = (int) (multipleWidth * 15);
        btHomePage.setLayoutParams(rl6);
        btHomePage.setTextSize(TypedValue.COMPLEX_UNIT_PX, multipleHeight * 13);
        // The home-page button gets a solid color with corners rounded to 10 design units of
        // height. This replaces any background from the layout each time the card is shown.
        int bgColor = Color.parseColor("#50D8C0");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadius((int) (10 * multipleHeight));
        btHomePage.setBackgroundDrawable(gradientDrawable);
        btHomePage.setPadding(0, (int) (1 * multipleHeight), 0, (int) (1 * multipleHeight));
    }
}
