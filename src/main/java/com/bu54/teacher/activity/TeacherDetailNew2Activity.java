/*
 * Shows a teacher's profile page. It loads the profile detail, a paged follower list and a paged
 * praise list over HTTP, then binds them into a header, a three-page ViewPager and a bottom
 * service bar. onCreate reads the intent extras, checks whether a live screen is already open,
 * builds and scales the views, wires the listeners and fires the three requests. Each request's
 * callback fills shared fields (teacherDetail, fansData, praiseData, the PageVO cursors and the
 * loading flags) and updates the views. Follow, share, live-course, offline and menu taps all go
 * through one onClick, and the follow state lives in the following flag that followCallback
 * toggles. A nested-scroll listener fades in a compact title bar as the header scrolls away.
 */
package com.bu54.teacher.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.adapter.TDEvaluteAdapter;
import com.bu54.teacher.adapter.TDFansAdapter;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.livebj.LiveBJActivity;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CmsTeacherSimpleVO;
import com.bu54.teacher.net.vo.DetailRequest;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.PraiseListVO;
import com.bu54.teacher.net.vo.PraiseVO;
import com.bu54.teacher.net.vo.ShareResponseVO;
import com.bu54.teacher.net.vo.SharerRequestVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherGoodVO;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.net.vo.TeacherProfileVOList;
import com.bu54.teacher.net.vo.UserFollowVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.NetUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.Utils;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.ExpandableTextView;
import com.bu54.teacher.view.LMRecyclerView;
import com.bu54.teacher.view.MyNestedScrollParent;
import com.bu54.teacher.view.RYDividerItemDecoration;
import com.bu54.teacher.view.TabView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so every clickable view in the header and the bottom bar routes
 * to the single onClick switch; the activity itself is the listener that bindDetail and
 * applyServiceTypes register.
 */
public class TeacherDetailNew2Activity extends BaseActivity implements View.OnClickListener {

    private MyNestedScrollParent scrollParent;
    private ImageView backIcon;
    private ImageView backIconTop;
    private ImageView menuIcon;
    private ImageView menuIconTop;
    private RelativeLayout topBarLayout;
    private RelativeLayout topBarLayout1;

    private ImageView headImage;
    private TextView nameText;
    private TextView titleNameText;
    private TextView schoolText;
    private TextView tagText;
    private TextView userIdText;
    private Button followButton;
    private LinearLayout followLayout;
    private Button shareButton;

    private View phoneLine;

    private TextView offlineText;
    private TextView liveText;
    private LinearLayout offlineLayout;
    private LinearLayout liveLayout;
    private LinearLayout bottomLayout;
    private View bottomLine;
    private View blankView;

    private TextView classNumText;
    private TextView classTitleText;
    private TextView incomeText;
    private TextView incomeTitleText;
    private TextView popularityText;
    private TextView popularityTitleText;
    private View line2;
    private View classNumLine;
    private View commentLine;
    private LinearLayout tabLayout;
    private TabView tabView;

    private LinearLayout hotListLayout;
    private TextView hotTag1Text;
    private TextView hotTag2Text;
    private TextView hotTag3Text;
    private TextView infoText;
    private TextView expandableText;
    private TextView expandCollapseText;
    private TextView profilesText;
    private ExpandableTextView adText;

    private NestedScrollView infoScrollView;
    private LMRecyclerView fansList;
    private LMRecyclerView evaluateList;

    private RelativeLayout headerLayout;

    private View titleBarView;
    private View topLine;
    private View blankTopView;
    
    /**
     * Set only by detailCallback and null until the detail request succeeds. Code that reads it,
     * such as the menu dialog, the live tap and the follow event, relies on the detail having been
     * bound first.
     */
    private TeacherDetail teacherDetail;
    /**
     * Comes from the EXTRA_TEACHERID extra. initViews and onStart call methods on it when a user
     * is logged in, so the activity must be started with this extra.
     */
    private String teacherId;
    /**
     * Raw EXTRA_IS_MYFOllOW string. initViews draws the follow button as followed when it equals
     * "2", but it never sets the following flag.
     */
    private String myFollowFlag;
    /**
     * These are the intent extra keys callers use to open this screen. readExtras reads the
     * teacher id, the from-live flag and the follow flag from them.
     */
    public static final String EXTRA_TEACHERID = "teacherId";
    public static final String EXTRA_MYSELF = "myself";
    public static final String EXTRA_IS_FROM_LIVE = "isFromLive";
    public static final String EXTRA_IS_MYFOllOW = "is_myfollow";
    private boolean fromLive = false;

    /**
     * The follow state as this screen knows it. It is set from the detail's is_follow and flipped
     * by followCallback after each successful request, and onClick reads it to pick the follow or
     * unfollow endpoint.
     */
    private boolean following;

    /**
     * Paging cursor for the follower list. Its page number only advances in fansCallback when a
     * full page comes back; the page size keeps PageVO's default.
     */
    PageVO fansPage = new PageVO();

    /**
     * Paging cursor for the praise list. readExtras fixes its page size at 10, and praiseCallBack
     * advances its page number.
     */
    PageVO praisePage = new PageVO();

    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    /**
     * Set once in onCreate by checkLiveRunning. When true, applyServiceTypes hides the bottom
     * service bar whatever the service type.
     */
    private boolean isLiveRunning = false;

    /**
     * 检查是否有直播页面正在运行
     */
    private void checkLiveRunning() {
        // Scans every activity the application tracks and stops at the first live screen of either
        // kind. Each tracked entry is cast to BaseActivity, so all of them must extend it.
        for (int i = 0; i < Bu54Application.getInstance().getAllActivitys().size(); i++) {
            BaseActivity baseActivity = (BaseActivity) Bu54Application
                    .getInstance().getAllActivitys().get(i);
            if (baseActivity != null) {
                if (baseActivity instanceof LiveActivity ||baseActivity instanceof  LiveBJActivity) {
                    isLiveRunning = true;
                    break;
                }
            }
        }
    }
    /**
     * Maps null and "" to "" and returns any other string unchanged, so setText never receives
     * null.
     */
    private String emptyIfNull(String para) {
        if (!TextUtils.isEmpty(para)) {
            return para;
        }
        return "";
    }
    /**
     * Fills up to three specialty tags from the detail's good-at list. Blank names are dropped
     * first, so ["", "Math", "Physics", "Chem", "Art"] keeps Math, Physics and Chem. Only the
     * first three names are shown, and tags beyond the name count keep whatever visibility they
     * already had.
     */
    private void showGoodAt(CmsTeacherSimpleVO csv) {
        if (null == csv || Util.isNullOrEmpty(csv.getList())) {
            // csv == null 或者csv的List为空
            hotListLayout.setVisibility(View.GONE);
            return;
        }
        // The whole good-at section becomes visible once a non-empty list arrives. If every name
        // then proves blank, only the inner tag row is hidden, in the final else.
        infoScrollView.findViewById(R.id.layout_usergoodat).setVisibility(View.VISIBLE);
        List<TeacherGoodVO> list = csv.getList();
        List<String> goodNames = new ArrayList<String>();
        for (TeacherGoodVO vo : list) {
            String goodName = vo.getGood_name();
            if (!TextUtils.isEmpty(goodName)) goodNames.add(goodName);
        }
        if (!Util.isNullOrEmpty(goodNames)) {
            hotListLayout.setVisibility(View.VISIBLE);
            if (goodNames.size() > 2) {
                hotTag1Text.setText(goodNames.get(0));
                hotTag2Text.setText(goodNames.get(1));
                hotTag3Text.setText(goodNames.get(2));
                hotTag1Text.setVisibility(View.VISIBLE);
                hotTag2Text.setVisibility(View.VISIBLE);
                hotTag3Text.setVisibility(View.VISIBLE);
            } else if (goodNames.size() == 2) {
                hotTag1Text.setText(goodNames.get(0));
                hotTag2Text.setText(goodNames.get(1));
                hotTag1Text.setVisibility(View.VISIBLE);
                hotTag2Text.setVisibility(View.VISIBLE);
            } else if (goodNames.size() == 1) {
                hotTag1Text.setText(goodNames.get(0));
                hotTag1Text.setVisibility(View.VISIBLE);
            }
        } else {
            hotListLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Copies a loaded detail into the header: service bar, avatar, names, ID, stats, follow state
     * and tags. Called only from detailCallback with a non-null detail. The click listeners are
     * attached here, so header and bottom-bar taps do nothing until a detail has been bound, and
     * later code can assume teacherDetail is set.
     */
    private void bindDetail(final TeacherDetail detail) {
        applyServiceTypes(detail);
        // The gender placeholder is set first, so the image view shows something while the avatar
        // loads or when no avatar URL exists.
        ImageUtil.setDefaultImage(headImage, detail.getGender());
        if (!TextUtils.isEmpty(detail.getAvatar_new())) {
            ImageLoader.getInstance(this).DisplayHeadImage(true,
                    detail.getAvatar_new(), headImage);
        }
        nameText.setText(emptyIfNull(detail.getNickname()));
        titleNameText.setText(emptyIfNull(detail.getNickname()));
        schoolText.setText(emptyIfNull(detail.getTitle_name()));
        // getUserId() + "" is never null, so emptyIfNull never substitutes here and the text
        // always carries the ID: prefix.
        userIdText.setText("ID:" + emptyIfNull(detail.getUserId() + ""));
        tagText.setText(emptyIfNull(detail.getMajor_name()));

        // The follow count and page views go through formatCount, while satisfaction is shown as
        // received. Each stat keeps its layout text when the server value is empty.
        if (!TextUtils.isEmpty(emptyIfNull(detail.getFollows()))) {
            classNumText.setText(formatCount(emptyIfNull(detail.getFollows())));
        }
        if (!TextUtils.isEmpty(emptyIfNull(detail.getSatisfaction()))) {
            incomeText.setText(emptyIfNull(detail.getSatisfaction()));
        }
        if (!TextUtils.isEmpty(detail.getPage_view())) {
            popularityText.setText(formatCount(emptyIfNull(detail.getPage_view())));
        }

        // Only the exact string "1" counts as followed. On any other value, following keeps its
        // earlier value while the button is drawn as unfollowed.
        if ("1".equals(detail.getIs_follow())) {
            following = true;
            updateFollowButton(true);
        } else {
            updateFollowButton(false);
        }
        showGoodAt(detail.getCsv());


        followLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        menuIconTop.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        backIconTop.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        offlineLayout.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
    }

    /**
     * Sends one follow or unfollow request for teacherId, with the logged-in user as creator.
     * onClick supplies the endpoint and status code, and followCallback applies the outcome. If
     * the id is the current user's own, it shows a toast and returns before building any request.
     * getAccount() is dereferenced, so this runs only after checkLogin has succeeded.
     */
    private void postFollowStatus(String url, String followStatus) {
        if (Utils.isMyId(teacherId)) {
            ToastUtils.show(this, "关注失败");
            return;
        }
        UserFollowVO userFollowVO = new UserFollowVO();
        userFollowVO.setUserId(teacherId);
        userFollowVO.setCreateUserId(String.valueOf(GlobalCache.getInstance().getAccount().getUserId()));
        userFollowVO.setStatus(followStatus);
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(userFollowVO);
        HttpUtils_2.httpPost(this,
                url,
                zJsonRequest,
                followCallback);
    }

    /**
     * Posts a share-info request with the given type and user id. The caller's callback receives a
     * ShareResponseVO with title, text, image and URL.
     */
    private void requestShareInfo(String type, String userId, BaseRequestCallback callback) {
        SharerRequestVO sharerRequestVO = new SharerRequestVO();
        sharerRequestVO.setType(type);
        sharerRequestVO.setUser_id(userId);
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(sharerRequestVO);
        HttpUtils_2.httpPost(this, "/api/share/info", zJsonRequest, callback);
    }

    /**
     * Redraws only the follow button: its text, the leading check icon and the rounded background.
     * It does not touch the following flag, so callers must keep the two in step.
     */
    private void updateFollowButton(boolean follow) {
        if (follow) {
            followButton.setText("已关注");
            followButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.follow_right_icon), null, null, null);
            followLayout.setBackgroundDrawable(Util
                    .getCustomDrawable(1, 10, "#EEEEEE", "#EEEEEE"));
        } else {
            followButton.setText("+ 关注");
            followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            followLayout.setBackgroundDrawable(Util
                    .getCustomDrawable(1, 10, "#000000", "#FFFFFF"));
        }
    }

    /**
     * Handles the profile detail response; a null result leaves the layout defaults on screen. The
     * progress dialog opened in requestDetail is dismissed in onFinshed, so it closes on both
     * success and failure.
     */
    private BaseRequestCallback detailCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object resulte) {
            teacherDetail = (TeacherDetail) resulte;
            if (teacherDetail != null) {
                bindDetail(teacherDetail);
            }
        }

        @Override
        public void onFinshed(int requestCode, Object resulte) {
            super.onFinshed(requestCode, resulte);
            dismissProgressDialog();
        }
    };

    /**
     * Applies a successful follow toggle by branching on the state before the request. If
     * following was true, the request was an unfollow: it clears the flag and deletes the local
     * follow record. Otherwise it sets the flag, posts an EventBus message with code 4 carrying
     * the detail, and stores the follow locally. Errors leave the flag and the button unchanged.
     */
    private BaseRequestCallback followCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object resulte) {
            dismissProgressDialog();
            if (following) {
                following = false;
                updateFollowButton(false);
                ToastUtils.show("取消关注成功");
                MetaDbManager.getInstance().deleteFollow(teacherId);
            } else {
                following = true;
                EventBus eventBus = EventBus.getDefault();
                // Follow taps are only wired in bindDetail, so teacherDetail is already set when
                // subscribers receive it through this event.
                EventMessage eventMessage = new EventMessage(4, teacherDetail);
                eventBus.post(eventMessage);
                updateFollowButton(true);
                ToastUtils.show("关注成功");
                MetaDbManager.getInstance().insertOrUpdateFollow(teacherId);
            }
        }

        @Override
        public void onError(int code, String error) {
            super.onError(code, error);
        }

        @Override
        public void onFinshed(int requestCode, Object resulte) {
            super.onFinshed(requestCode, resulte);
            dismissProgressDialog();
        }
    };

    /**
     * Guards requestLiveUpdate so at most one live-update request is in flight.
     * liveUpdateCallback.onFinshed clears it whatever the outcome.
     */
    private boolean liveUpdating = false;

    private BaseRequestCallback liveUpdateCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object resulte) {
        }

        @Override
        public void onFinshed(int requestCode, Object resulte) {
            liveUpdating = false;
        }
    };

    /**
     * Swaps between the floating top bar over the header and the solid title bar, and fades
     * blankTopView in between, based on the parent's vertical scroll t.
     */
    MyNestedScrollParent.ScrollViewListener scrollListener = new MyNestedScrollParent.ScrollViewListener() {
        @TargetApi(11)
        @Override
        public void onScrollChanged(MyNestedScrollParent parent, int l, int t, int oldl, int oldt) {
            int topTotalH = headerLayout.getHeight();
            int statusBar = GlobalCache.getInstance().getStatusBarHeight();
            int titleLayoutHeight = (int) (44 * GlobalCache.getInstance().getUiHeightMultiple());

            // The threshold is the header height minus the status bar (only when the immersive bar
            // is used) and the scaled 44-unit title bar. Example: header 300 px, status bar 24 and
            // multiple 1.5 give 300 - 24 - 66 = 210.
            topTotalH = topTotalH - (BaseActivity.useChenJinStatusBar() ? statusBar : 0) - titleLayoutHeight;  //限制浮上去的区域范围

            // At or past the threshold, the solid title bar replaces the floating one. When the
            // threshold is zero or negative, this branch catches every t at or above it, so the
            // division below only runs with a positive divisor.
            if (t >= topTotalH) {
                topBarLayout.setVisibility(View.GONE);
                titleBarView.setVisibility(View.VISIBLE);
                blankTopView.setAlpha(1);
            } else {
                if (t > 0) {
                    //具有位移的一段距离用于假象shader
                    topBarLayout.setVisibility(View.VISIBLE);
                    titleBarView.setVisibility(View.INVISIBLE);
                    // Alpha grows linearly with the scroll. With a threshold of 210, t = 105 gives
                    // 0.5 and t = 42 gives 0.2.
                    blankTopView.setAlpha((t / (topTotalH * 1.0f)));
                } else {
                    //初始状态
                    topBarLayout.setVisibility(View.VISIBLE);
                    titleBarView.setVisibility(View.INVISIBLE);
                    blankTopView.setAlpha(0);
                }
            }
        }
    };

    /**
     * True while a follower page request is in flight. It drops repeated load-more triggers and
     * stops onPageSelected from showing the empty hint mid-load.
     */
    private boolean fansLoading = false;

    /**
     * True while a praise page request is in flight, with the same role for the praise list as
     * fansLoading has for followers.
     */
    private boolean praiseLoading = false;

    //0资料 1粉丝 2评价
    private List<TeacherProfileVO> fansData = new ArrayList<TeacherProfileVO>();

    /**
     * Backing list shared with TDEvaluteAdapter. praiseCallBack appends to it and notifies the
     * list; nothing here clears it, so pages accumulate.
     */
    private List<PraiseVO> praiseData = new ArrayList<PraiseVO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useTransparentActionBar();
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "laoshixiangqingye_enter");
        setContentView(R.layout.activity_teacher_detail_new2);
        // Order matters here. readExtras must run before initViews, which reads teacherId and
        // myFollowFlag. checkLiveRunning must run before any detail arrives, because
        // applyServiceTypes reads isLiveRunning. initViews must run before setListeners and the
        // requests, whose callbacks touch the views.
        readExtras();
        checkLiveRunning();
        initViews();
        setListeners();
        // The three requests run in parallel. Only the detail request shows the progress dialog,
        // and the follower request is skipped when no account is cached.
        requestDetail();
        loadFansPage();
        loadPraisePage();
    }

    /**
     * The from-live flag is read only when a teacher id extra is present; without it fromLive
     * stays false.
     */
    private void readExtras() {
        praisePage.setPageSize(10);
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_TEACHERID)) {
            teacherId = intent.getStringExtra(EXTRA_TEACHERID);
            fromLive = intent.getBooleanExtra(EXTRA_IS_FROM_LIVE, false);
        }
        if (intent.hasExtra(EXTRA_IS_MYFOllOW)){
            myFollowFlag = intent.getStringExtra(EXTRA_IS_MYFOllOW);
        }
    }

    /**
     * Shows the offline entry when service_type contains "1" and the live entry when it contains
     * "4", by substring match, so "14" enables both. An empty service type returns before the ad
     * text and the bar are touched. The final if/else decides the bar: it is shown, with bottom
     * padding on the scroll parent, only when no live screen is running and at least one entry
     * applies.
     */
    private void applyServiceTypes(TeacherDetail target) {
        String serviceType = target.getService_type();
        if (TextUtils.isEmpty(serviceType)) {
            return;
        }

        if (serviceType.contains("1")) {
            offlineLayout.setOnClickListener(this);
            bottomLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.VISIBLE);
        } else {
            offlineLayout.setVisibility(View.GONE);
        }
        if (serviceType.contains("4")) {
            liveLayout.setOnClickListener(this);
            bottomLayout.setVisibility(View.VISIBLE);
            liveLayout.setVisibility(View.VISIBLE);
        } else {
            liveLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(target.getAdContent())) {
            adText.setVisibility(View.VISIBLE);
            adText.setText(target.getAdContent());
        } else {
            adText.setVisibility(View.GONE);
        }
        if (isLiveRunning) { //有直播页面在运行时，关闭底部按钮条
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // The same 49-unit scaled height applyUiScale gives the bar, so the padding keeps the last
        // content above it; multiple 2.0 gives 98 px.
        int bottomHeight = (int) (49 * GlobalCache.getInstance().getUiHeightMultiple());

        if (!isLiveRunning && (serviceType.contains("4") || serviceType.contains("1"))) {
            bottomLayout.setVisibility(View.VISIBLE);
            scrollParent.setPadding(0, 0, 0, bottomHeight);
        } else {
            bottomLayout.setVisibility(View.GONE);
            scrollParent.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Looks up every header, tab and bottom-bar view, then sizes them. initViewPager must run
     * before applyUiScale, because applyUiScale sizes views inside the inflated info page.
     */
    private void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.rl_t);
        userIdText = (TextView) findViewById(R.id.tv_userid);
        topBarLayout = (RelativeLayout) findViewById(R.id.rl_top);
        topBarLayout1 = (RelativeLayout) findViewById(R.id.rl_top1);
        tabView = (TabView) findViewById(R.id.tabview);
        tabView.setDicitor_color(R.color.color_square_tag_background);
        titleBarView = findViewById(R.id.layout_top_title);
        titleNameText = (TextView) findViewById(R.id.tvName1);
        followButton = (Button) findViewById(R.id.bt_follow);
        followLayout = (LinearLayout) findViewById(R.id.ll_follow);
        headImage = (ImageView) findViewById(R.id.iv_head);
        headImage.setImageResource(R.drawable.icon_head_female);
        nameText = (TextView) findViewById(R.id.tv_name);
        scrollParent = (MyNestedScrollParent) findViewById(R.id.mysp_view);
        initViewPager();
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom_s_layout);
        offlineLayout = (LinearLayout) findViewById(R.id.ll_offonline);
        liveLayout = (LinearLayout) findViewById(R.id.ll_live);
        offlineText = (TextView) findViewById(R.id.tv_offonline);
        liveText = (TextView) findViewById(R.id.tv_live);
        phoneLine = findViewById(R.id.phone_line);
        bottomLine = findViewById(R.id.bottom_line);
        topLine = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        classNumLine = findViewById(R.id.class_num_line);
        commentLine = findViewById(R.id.comment_line);
        blankView = findViewById(R.id.kongbai);
        blankTopView = findViewById(R.id.kongbai1);
        blankTopView.setAlpha(0);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIconTop = (ImageView) findViewById(R.id.iv_back1);
        menuIcon = (ImageView) findViewById(R.id.iv_menu);
        menuIconTop = (ImageView) findViewById(R.id.iv_menu1);
        schoolText = (TextView) findViewById(R.id.tv_school);
        tagText = (TextView) findViewById(R.id.tv_tag);
        shareButton = (Button) findViewById(R.id.bt_share);
        classNumText = (TextView) findViewById(R.id.textview_class_num);
        classTitleText = (TextView) findViewById(R.id.textview_class_title);
        incomeText = (TextView) findViewById(R.id.textview_total_income);
        incomeTitleText = (TextView) findViewById(R.id.textview_total_title);
        popularityText = (TextView) findViewById(R.id.tv_renqi_num);
        popularityTitleText = (TextView) findViewById(R.id.textview_reqi_title);
        tabLayout = (LinearLayout) findViewById(R.id.tab);
        // On one's own profile the follow control and both menu icons are hidden. onStart repeats
        // the menu check each time the screen starts.
        if (GlobalCache.getInstance().isLogin()
                && teacherId.equalsIgnoreCase("" + GlobalCache.getInstance().getAccount().getUserId())) {
            followLayout.setVisibility(View.GONE);
            menuIconTop.setVisibility(View.GONE);
            menuIcon.setVisibility(View.GONE);
        }
        titleBarView.setVisibility(View.INVISIBLE);
        // Draws the button from the caller's flag before the detail arrives. bindDetail later
        // redraws it from is_follow.
        updateFollowButton("2".equals(myFollowFlag) ? true : false);
        applyUiScale();
    }

    /**
     * Compares the logged-in account's user id, as a string, with the given id. Returns false when
     * no account is cached or the id is null.
     */
    private boolean isSelf(String teacherId) {
        Account account = GlobalCache.getInstance().getAccount();
        if (account != null) {
            String accountId = account.getUserId() + "";
            if (accountId.equals(teacherId)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    /**
     * Inflates the three pages without a parent, in the order info, followers, praise, which
     * matches the tab titles set in applyUiScale. The list adapters are bound to fansData and
     * praiseData, so the callbacks only need to append and notify.
     */
    private void initViewPager(){
        viewPager = (ViewPager) findViewById(R.id.vp_teacher_detail);
        infoScrollView = (NestedScrollView) LayoutInflater.from(this).inflate(R.layout.teacher_detail_item_information,null);
        infoText = (TextView) infoScrollView.findViewById(R.id.tv_info);
        hotListLayout = (LinearLayout) infoScrollView.findViewById(R.id.ll_hot_list);
        hotTag1Text = (TextView) infoScrollView.findViewById(R.id.tv_hot1);
        hotTag2Text = (TextView) infoScrollView.findViewById(R.id.tv_hot2);
        hotTag3Text = (TextView) infoScrollView.findViewById(R.id.tv_hot3);
        adText = (ExpandableTextView) infoScrollView.findViewById(R.id.expand_text_view);
        expandableText = (TextView) infoScrollView.findViewById(R.id.expandable_text);
        expandCollapseText = (TextView) infoScrollView.findViewById(R.id.expand_collapse);
        profilesText = (TextView) infoScrollView.findViewById(R.id.tv_profiles);
        fansList = (LMRecyclerView) LayoutInflater.from(this).inflate(R.layout.recycler_view, null);
        fansList.setLayoutManager(new LinearLayoutManager(this));
        fansList.setAdapter(this, new TDFansAdapter(this, fansData));
        fansList.addItemDecoration(new RYDividerItemDecoration(this, LinearLayoutManager.VERTICAL,R.drawable.shape_td_line));

        evaluateList = (LMRecyclerView) LayoutInflater.from(this).inflate(R.layout.recycler_view, null);
        evaluateList.setLayoutManager(new LinearLayoutManager(this));
        evaluateList.setAdapter(this, new TDEvaluteAdapter(this, praiseData));
        evaluateList.addItemDecoration(new RYDividerItemDecoration(this, LinearLayoutManager.VERTICAL,R.drawable.shape_td_line));

        pageViews = new ArrayList<>();
        pageViews.add(infoScrollView);
        pageViews.add(fansList);
        pageViews.add(evaluateList);
        viewPager.setAdapter(new PageAdapter(pageViews));
        viewPager.setCurrentItem(0);
    }
    /**
     * Scales sizes, margins and text sizes by the global height multiple: each value is its base
     * units times the multiple, in pixels. Text sizes use COMPLEX_UNIT_PX, so the scaled pixel
     * value is applied directly rather than being scaled again as sp.
     */
    private void applyUiScale() {

        float multiple = GlobalCache.getInstance().getUiHeightMultiple();

        titleNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * multiple);

        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutParams.height = (int) (49 * multiple);
        bottomLayout.setLayoutParams(bottomLayoutParams);

        LinearLayout.LayoutParams bottomLineParams = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
        // Hairlines use Math.round instead of truncation, so a 0.5 base becomes 1 px at multiple
        // 1.0 because round(0.5) is 1. Below multiple 1.0 they round to 0.
        bottomLineParams.height = (int) Math.round(0.5 * multiple);
        bottomLine.setLayoutParams(bottomLineParams);

        LinearLayout.LayoutParams phoneLineParams = (LinearLayout.LayoutParams) phoneLine.getLayoutParams();
        phoneLineParams.width = (int) Math.round(0.5 * multiple);
        phoneLineParams.height = (int) (15 * multiple);
        phoneLine.setLayoutParams(phoneLineParams);

        // setCompoundDrawables needs explicit bounds, so each icon is sized here. At multiple 1.5
        // the course icon is 24 by 21 px; a null drawable leaves the text without an icon.
        Drawable drawable1 = getResources().getDrawable(
                R.drawable.icon_online_course);
        if (drawable1 != null) {
            drawable1.setBounds(0, 0,
                    (int) (16 * GlobalCache.getInstance().getUiHeightMultiple()),
                    (int) (14 * GlobalCache.getInstance().getUiHeightMultiple())
            );//设置边界
        }
        offlineText.setCompoundDrawables(drawable1, null, null, null);
        //图标与文字的间距
        offlineText.setCompoundDrawablePadding((int) (5 * multiple));
        offlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * multiple);

        Drawable dra = getResources().getDrawable(R.drawable.icon_online_play_course);
        if (dra != null) {
            dra.setBounds(
                    0, 0,
                    (int) (20 * GlobalCache.getInstance().getUiHeightMultiple()),
                    (int) (14 * GlobalCache.getInstance().getUiHeightMultiple())
            );
        }

        liveText.setCompoundDrawables(dra, null, null, null);
        liveText.setCompoundDrawablePadding((int) (5 * multiple));
        liveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * multiple);

        //menuIcon的间距
        RelativeLayout.LayoutParams menuParams = ((RelativeLayout.LayoutParams) menuIcon.getLayoutParams());
        menuParams.rightMargin = (int) (10 * multiple);
        menuIcon.setLayoutParams(menuParams);
        menuIconTop.setLayoutParams(menuParams);

        //headImage
        LinearLayout.LayoutParams headImageParams = (LinearLayout.LayoutParams) headImage.getLayoutParams();
        headImageParams.topMargin = (int) (25 * multiple);
        headImageParams.height = (int) (70 * multiple);
        headImageParams.width = (int) (70 * multiple);
        headImage.setLayoutParams(headImageParams);
        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) nameText.getLayoutParams();
        nameParams.topMargin = (int) (8 * multiple);
        nameText.setLayoutParams(nameParams);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * multiple);
        LinearLayout.LayoutParams schoolParams = (LinearLayout.LayoutParams) schoolText.getLayoutParams();
        schoolParams.topMargin = (int) (8 * multiple);
        schoolText.setLayoutParams(schoolParams);
        schoolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * multiple);
        LinearLayout.LayoutParams tagParams = (LinearLayout.LayoutParams) tagText.getLayoutParams();
        tagParams.topMargin = (int) (8 * multiple);
        tagText.setLayoutParams(tagParams);
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * multiple);
        LinearLayout.LayoutParams userIdParams = (LinearLayout.LayoutParams) userIdText.getLayoutParams();
        userIdParams.topMargin = (int) (8 * multiple);
        userIdText.setLayoutParams(userIdParams);
        userIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * multiple);
        //follow button
        LinearLayout.LayoutParams followParams = (LinearLayout.LayoutParams) followLayout.getLayoutParams();
        followParams.topMargin = (int) (18 * multiple);
        followParams.height = (int) (35 * multiple);
        followParams.width = (int) (140 * multiple);
        followParams.rightMargin = (int) (15 * multiple);
        followLayout.setLayoutParams(followParams);
        followButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * multiple);
        LinearLayout.LayoutParams shareButtonParams = (LinearLayout.LayoutParams) shareButton.getLayoutParams();
        shareButtonParams.topMargin = (int) (18 * multiple);
        shareButtonParams.height = (int) (35 * multiple);
        shareButtonParams.width = (int) (140 * multiple);
        shareButton.setLayoutParams(shareButtonParams);
        // The padding is the multiple truncated to whole pixels, so 1.5 gives 1 px at top and
        // bottom.
        shareButton.setPadding(0,(int)multiple,0,(int)multiple);
        shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * multiple);
        shareButton.setBackgroundDrawable(Util
                .getCustomDrawable(1, 10, "#50d8c0", "#50d8c0"));

        LinearLayout.LayoutParams classNumLineParams = (LinearLayout.LayoutParams) classNumLine.getLayoutParams();
        classNumLineParams.height = (int) (20 * multiple);
        classNumLineParams.width = (int) Math.round(0.5 * multiple);
        classNumLine.setLayoutParams(classNumLineParams);
        // classNumLine's params object is reused for commentLine, so both dividers get the same
        // size.
        commentLine.setLayoutParams(classNumLineParams);
        LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        tabParams.topMargin = (int) (18 * multiple);
        tabLayout.setLayoutParams(tabParams);
        classNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * multiple);
        incomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * multiple);
        popularityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * multiple);
        classTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11 * multiple);
        incomeTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11 * multiple);
        popularityTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11 * multiple);
        LinearLayout.LayoutParams topLineParams = (LinearLayout.LayoutParams) topLine.getLayoutParams();
        topLineParams.height = (int) Math.round(0.5 * multiple);
        topLineParams.topMargin = (int) (12 * multiple);
        topLine.setLayoutParams(topLineParams);
        LinearLayout.LayoutParams line2Params = (LinearLayout.LayoutParams) line2.getLayoutParams();
        line2Params.height = (int) Math.round(0.5 * multiple);
        line2.setLayoutParams(line2Params);
        LinearLayout.LayoutParams blankLayoutParams = (LinearLayout.LayoutParams) blankView.getLayoutParams();
        blankLayoutParams.height = (int) (11 * multiple);
        blankView.setLayoutParams(blankLayoutParams);
        LinearLayout.LayoutParams tabViewParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
        tabViewParams.height = (int) (40 * multiple);
        tabView.setLayoutParams(tabViewParams);
        tabView.setText_size((int) (15 * multiple));
        tabView.setText_color(R.color.statelist_my_ask_phone_list);
        // The title order must match pageViews in initViewPager. setListeners and the list
        // callbacks use the tab index and the page index interchangeably, with 1 for followers and
        // 2 for praise.
        String[] tabtitles = {"资料","粉丝","评价"};
        tabView.setTitles(tabtitles);
        tabView.setmHeight((int)(40 * multiple));

        LinearLayout.LayoutParams titleLayoutParams1 = (LinearLayout.LayoutParams) topBarLayout1.getLayoutParams();
        titleLayoutParams1.height = (int) (44 * multiple);
        topBarLayout1.setLayoutParams(titleLayoutParams1);
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) topBarLayout.getLayoutParams();
        titleLayoutParams.height = (int) (44 * multiple);
        topBarLayout.setLayoutParams(titleLayoutParams);
        LinearLayout.LayoutParams infoTestParams = (LinearLayout.LayoutParams) infoText.getLayoutParams();
        infoTestParams.topMargin = (int) (13 * multiple);
        infoTestParams.leftMargin = (int) (10 * multiple);
        infoText.setLayoutParams(infoTestParams);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * multiple);
        LinearLayout.LayoutParams hotLayoutParams = (LinearLayout.LayoutParams) hotTag1Text.getLayoutParams();
        hotLayoutParams.height = (int) (25 * multiple);
        hotLayoutParams.topMargin = (int) (13 * multiple);
        hotLayoutParams.leftMargin = (int) (10 * multiple);
        hotTag1Text.setLayoutParams(hotLayoutParams);
        hotTag1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (12 * multiple));
        // Each of the three tags gets its own GradientDrawable with a scaled 5-unit corner radius,
        // a hairline stroke and its own stroke colour on the same fill.
        int strokeWidth = (int)Math.round(0.5 * multiple);
        int strokeColor = Color.parseColor("#F18D00");
        int fillColor = Color.parseColor("#FAFAFA");
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(fillColor);
        gd1.setCornerRadius((int) (5 * multiple));
        gd1.setStroke(strokeWidth, strokeColor);
        hotTag1Text.setBackgroundDrawable(gd1);
        LinearLayout.LayoutParams hotLayoutParams2 = (LinearLayout.LayoutParams) hotTag2Text.getLayoutParams();
        hotLayoutParams2.height = (int) (25 * multiple);
        hotLayoutParams2.topMargin = (int) (13 * multiple);
        hotLayoutParams2.leftMargin = (int) (5 * multiple);
        hotTag2Text.setLayoutParams(hotLayoutParams2);
        hotTag2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (12 * multiple));
        strokeWidth = (int)Math.round(0.5 * multiple);
        strokeColor = Color.parseColor("#269ac9");
        fillColor = Color.parseColor("#FAFAFA");
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setColor(fillColor);
        gd2.setCornerRadius((int) (5 * multiple));
        gd2.setStroke(strokeWidth, strokeColor);
        hotTag2Text.setBackgroundDrawable(gd2);
        LinearLayout.LayoutParams hotLayoutParams3 = (LinearLayout.LayoutParams) hotTag3Text.getLayoutParams();
        hotLayoutParams3.height = (int) (25 * multiple);
        hotLayoutParams3.topMargin = (int) (13 * multiple);
        hotLayoutParams3.leftMargin = (int) (5 * multiple);
        hotTag3Text.setLayoutParams(hotLayoutParams3);
        hotTag3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (12 * multiple));
        strokeWidth = (int)Math.round(0.5 * multiple);
        strokeColor = Color.parseColor("#e39d9e");
        fillColor = Color.parseColor("#FAFAFA");
        GradientDrawable gd3 = new GradientDrawable();
        gd3.setColor(fillColor);
        gd3.setCornerRadius((int) (5 * multiple));
        gd3.setStroke(strokeWidth, strokeColor);
        hotTag3Text.setBackgroundDrawable(gd3);
        LinearLayout.LayoutParams expandableLayoutParams = (LinearLayout.LayoutParams) expandableText.getLayoutParams();
        expandableLayoutParams.topMargin = (int) (10 * multiple);
        expandableLayoutParams.leftMargin = (int) (10 * multiple);
        expandableLayoutParams.rightMargin = (int) (10 * multiple);
        expandableText.setLayoutParams(expandableLayoutParams);
        expandableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14 * multiple));
        // profilesText reuses the expandable text's params, so both get the same 10-unit top, left
        // and right margins.
        profilesText.setLayoutParams(expandableLayoutParams);
        profilesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14 * multiple));

    }

    /**
     * Links tab taps, pager swipes and the load-more triggers. A tab tap moves the pager, and a
     * page change moves the tab indicator, so either control keeps both in sync.
     */
    private void setListeners() {
        scrollParent.setScrollViewListener(scrollListener);
        tabView.setOnTabChangeListenner(new TabView.OnTabChangeListener() {
            @Override
            public void onTabChange(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabView.setCurrentIndex(position);
                // Tells the scroll parent which page is showing, so nested scrolling follows the
                // visible page. The cast requires every page to be a ViewGroup.
                scrollParent.setCurrentContentView((ViewGroup) pageViews.get(position));
                if (position == 1){
                    // The empty hint is set only when no request is in flight and the list is
                    // empty; during a slow first load, fansCallback sets it later if this tab is
                    // still current. Gender "F" picks the feminine pronoun in the hint, and any
                    // other value picks the masculine one.
                    if (!fansLoading && fansData.size() <= 0) {
                        String genderChange = "他";
                        if (teacherDetail != null && "F".equalsIgnoreCase(teacherDetail.getGender())) {
                            genderChange = "她";
                        }
                        fansList.setNoDataText(String.valueOf(Html.fromHtml("马上点击<b>关注</b>，成为该" + genderChange + "的头号粉丝吧！")));
                    }
                } else if (position == 2){
                    if (!praiseLoading && praiseData.size() <= 0) {
                        evaluateList.setNoDataText("TA还没有评论哦");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Reaching the end of either list fetches the next page. The loading flags in loadFansPage
        // and loadPraisePage drop repeated triggers.
        fansList.setOnLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMoreListener() {
                loadFansPage();
            }
        });
        evaluateList.setOnLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMoreListener() {
                loadPraisePage();
            }
        });

    }

    /**
     * Returns true when a user is logged in. Otherwise it opens the login screen and returns
     * false, and the caller drops the action instead of retrying it.
     */
    private boolean checkLogin() {
        if (GlobalCache.getInstance().isLogin()) {
            return true;
        } else {
            Intent intent = new Intent(TeacherDetailNew2Activity.this,
                    LoginActivity.class);
            startActivity(intent);
            return false;
        }
    }

    /**
     * Requests the profile detail for teacherId, adding the viewer's id as student id only when an
     * account is cached. The dialog shown here closes in detailCallback.onFinshed.
     */
    private void requestDetail() {
        showProgressDialog();
        DetailRequest request = new DetailRequest();
        request.setUserId(teacherId);
        Account account = GlobalCache.getInstance().getAccount();
        if (account != null) {
            request.setStudentId("" + account.getUserId());
        }
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(request);
        HttpUtils_2.httpPost(this,
                "api/teacher/profile/detail/filterPrivacy",
                zJsonRequest,
                detailCallback);
    }

    /**
     * Sends the bare teacher id as the request data. It returns without sending when the id is
     * empty or when an earlier update has not finished.
     */
    private void requestLiveUpdate() {
        if (TextUtils.isEmpty(teacherId)) {
            return;
        }
        if (!liveUpdating) {
            liveUpdating = true;
            ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
            zJsonRequest.setData(teacherId);
            HttpUtils_2.httpPost(this,
                    "api/live/update",
                    zJsonRequest,
                    liveUpdateCallback);
        }
    }

    /**
     * Serves a fixed list of prebuilt views. Each page's key object is the view itself, which is
     * why isViewFromObject compares by identity and destroyItem removes the object directly.
     */
    class PageAdapter extends PagerAdapter {

        private List<View> views;

        public PageAdapter(List<View> views) {

            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance, with its adapter and data, is added back whenever the pager
            // recreates the page.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Requests the current follower page for teacherId. It does nothing while a request is in
     * flight, or when no account is cached or its user id is 0, so without a login the follower
     * list stays empty. The page number is not advanced here; fansCallback advances it after a
     * full page.
     */
    private void loadFansPage() {
        if (fansLoading || GlobalCache.getInstance().getAccount() == null || GlobalCache.getInstance().getAccount().getUserId() == 0) {
            return;
        }
        fansLoading = true;

        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        fansPage.setUserId(teacherId);
        fansPage.setPage(fansPage.getPage());
        fansPage.setPageSize(fansPage.getPageSize());
        zJsonRequest.setData(fansPage);
        HttpUtils_2.httpPost(this,
                "api/user/followme/userlist/",
                zJsonRequest,
                fansCallback);
    }

    /**
     * Requests the current praise page from the CMS server address. Unlike the follower list, it
     * needs no login.
     */
    private void loadPraisePage() {
        if (praiseLoading) {
            return;
        }
        praiseLoading = true;

        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        praisePage.setPage(praisePage.getPage());
        praisePage.setPageSize(praisePage.getPageSize());
        praisePage.setUserId(teacherId);
        zJsonRequest.setData(praisePage);
        HttpUtils_2.httpPost(this, "onlineRecord/teacher/praise/list", HttpUtils_2.SERVER_ADDRESS_CMS, zJsonRequest, praiseCallBack);

    }

    /**
     * Appends a follower page and decides whether more pages exist. A page with at least pageSize
     * items advances the page number and enables load-more; a shorter page disables it. A missing
     * or empty list changes neither the page number nor the load-more state.
     */
    private BaseRequestCallback fansCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object resulte) {
            if (resulte != null && resulte instanceof TeacherProfileVOList) {
                TeacherProfileVOList teacherVOList = (TeacherProfileVOList) resulte;
                if (!Util.isNullOrEmpty(teacherVOList)) {
                    List<TeacherProfileVO> list = teacherVOList.getList();
                    if (!Util.isNullOrEmpty(list)) {
                        fansData.addAll(list);
                        fansList.notifyData();
                        if (list.size() >= fansPage.getPageSize()) {
                            fansPage.setPage(fansPage.getPage() + 1);
                            fansList.setLoadMoreEnable(true);
                        } else {
                            fansList.setLoadMoreEnable(false);
                        }
                    }
                }
            }
           
			// The empty hint is set only if the follower tab is current. If the user switches to
			// it later, onPageSelected sets it instead.
			if(fansData.size()<=0){
				if(tabView.getCurrentIndex()==1){
					String genderChange = "他";
					if(teacherDetail!=null&&"F".equalsIgnoreCase(teacherDetail.getGender())){
						genderChange = "她";
					}
					fansList.setNoDataText(String.valueOf(Html.fromHtml("马上点击<b>关注</b>，成为该" + genderChange + "的头号粉丝吧！")));
				}
			}
        }

        // The flag is cleared in onFinshed rather than onSuccess, so the next load-more trigger
        // can retry after a failed request.
        @Override
        public void onFinshed(int requestCode, Object resulte) {
            super.onFinshed(requestCode, resulte);
            fansLoading = false;
        }
    };


    /**
     * Appends a praise page and updates paging the same way as fansCallback. With the page size of
     * 10, a page of 10 items advances the page and keeps load-more on, while a page of 7 turns it
     * off.
     */
    public BaseRequestCallback praiseCallBack = new BaseRequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object resulte) {
            if (resulte != null && resulte instanceof PraiseListVO) {
                PraiseListVO praiseList = (PraiseListVO) resulte;
                List<PraiseVO> list = praiseList.getList();
                if (!Util.isNullOrEmpty(list)) {
                    praiseData.addAll(list);
                    evaluateList.notifyData();
                    if (list.size() >= praisePage.getPageSize()) {
                        praisePage.setPage(praisePage.getPage() + 1);
                        evaluateList.setLoadMoreEnable(true);
                    } else {
                        evaluateList.setLoadMoreEnable(false);
                    }
                }
            }
            // The "no reviews" hint goes on only when the list is still empty and the praise tab
            // is current; otherwise onPageSelected sets it on the next visit.
            if (praiseData.size() <= 0) {
                if (tabView.getCurrentIndex() == 2) {
                    evaluateList.setNoDataText("TA还没有评论哦");
                }
            }

        }

        @Override
        public void onError(int code, String error) {
            super.onError(code, error);

        }

        @Override
        public void onFinshed(int requestCode, Object resulte) {
            super.onFinshed(requestCode, resulte);
            praiseLoading = false;
        }
    };



    private void showMenuDialog() {
        final CustomDialog customDialog;
        View view = View.inflate(this, R.layout.dialog_circle_push, null);
        TextView privateChat = (TextView) view
                .findViewById(R.id.button_bitmap);
        TextView mentionText = (TextView) view
                .findViewById(R.id.button_recode);
        TextView cancel_button = (TextView) view.findViewById(R.id.buttoncance);
        View line = view.findViewById(R.id.line);
        privateChat.setText("私信");
        mentionText.setText("@TA");
        if (!fromLive) {
            line.setVisibility(View.GONE);
            mentionText.setVisibility(View.GONE);
        }
        customDialog = new CustomDialog.Builder(this).create();
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.show();
        customDialog.setContentView(view);

        Window dialogWin = customDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWin.getAttributes();
        lp.dimAmount = 0.5f;
        customDialog.getWindow().setAttributes(lp);

        dialogWin.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWin.setWindowAnimations(R.style.dialogWindowAnim);
        dialogWin.setGravity(Gravity.BOTTOM);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        privateChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                // Outside a live screen, a private message opens chat with the teacher's id,
                // nickname, avatar and gender and role 2. It reads teacherDetail, which is set
                // because the menu icons only get listeners in bindDetail.
                if (!fromLive) {
                    Intent intent = new Intent(TeacherDetailNew2Activity.this, ChatActivity.class);
                    intent.putExtra("userId", "" + teacherDetail.getUserId());
                    intent.putExtra("nick_name", teacherDetail.getNickname());
                    intent.putExtra("avatar", teacherDetail.getAvatar_new());
                    intent.putExtra("gender", teacherDetail.getGender());
                    intent.putExtra("role", 2);
                    startActivity(intent);
                    return;
                }
                // From a live screen, the detail goes back to the caller with result code 11102
                // and this screen closes; the @TA option below does the same with 11101.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("teacherDetail", teacherDetail);
                TeacherDetailNew2Activity.this.setResult(11102, returnIntent);
                finish();

            }
        });
        mentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                // The @TA option is hidden outside a live screen, so this early return only guards
                // a tap that cannot normally happen.
                if (!fromLive) {
                    return;
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("teacherDetail", teacherDetail);
                TeacherDetailNew2Activity.this.setResult(11101, returnIntent);
                finish();
            }
        });
    }

    /**
     * Returns true when there is no connection, after showing a toast.
     */
    public boolean noInternetConnection() {
        if (!NetUtil.isNetConnected(this)) {
            ToastUtils.show("网络未连接，请检查网络");
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // Every close path, including the back icons and the menu's result returns, passes through
        // here, so the back analytics event is logged on each finish call.
        super.finish();
        MobclickAgent.onEvent(TeacherDetailNew2Activity.this, "laoshixiangqingye_back");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_back1:
                finish();
                break;
            case R.id.ll_follow:
            case R.id.bt_follow:
                //进行关注访问
                MobclickAgent.onEvent(TeacherDetailNew2Activity.this, "laoshixiangqingye_guanzhu_click");
                if (checkLogin()) {
                    showProgressDialog();
                    // Follow toggles on the current state: if following, it calls the unfollow
                    // endpoint with status "01", otherwise the follow endpoint with "00".
                    // followCallback closes the dialog opened above.
                    if (following) {
                        postFollowStatus("api/user/unfollowTeacher/", "01");
                    } else {
                        postFollowStatus("api/user/followTeacher/", "00");
                    }
                }
                break;
            case R.id.bt_share:
                MobclickAgent.onEvent(TeacherDetailNew2Activity.this, "laoshixiangqingye_fenxiang_click");
                // noInternetConnection returns true when there is no network, after showing a toast,
                // so true here means abort.
                if (this.noInternetConnection()){
                    return;
                }else{
                    if (TextUtils.isEmpty(teacherId)){
                        return;
                    }else{
                        showProgressDialog();
                        // Share type "2" with the teacher id. On success the returned title, text,
                        // image and URL go to the base activity's share helper. onFinshed closes
                        // the dialog whether or not the response was a ShareResponseVO, and
                        // onError only shows the server message.
                        requestShareInfo("2",teacherId,new BaseRequestCallback(){

                            @Override
                            public void onSuccess(int requestCode, Object resulte) {
                                if(resulte!=null&&resulte instanceof ShareResponseVO){
                                    ShareResponseVO mShareResponseVO = (ShareResponseVO)resulte;
                                    getmShareUtil().share(
                                            TeacherDetailNew2Activity.this,
                                            mShareResponseVO.getShare_title(),
                                            mShareResponseVO.getShare_info(),
                                            mShareResponseVO.getAvater(),
                                            mShareResponseVO.getShare_url());
                                }
                            }
                            @Override
                            public void onFinshed(int requestCode, Object resulte) {
                                super.onFinshed(requestCode, resulte);
                                dismissProgressDialog();
                            }

                            @Override
                            public void onError(int code, String error) {
                                ToastUtils.show(error);
                            }
                        });
                    }
                }
                break;
            case R.id.ll_live:
                MobclickAgent.onEvent(TeacherDetailNew2Activity.this, "laoshixiangqingye_zhiboke_click");
                if (checkLogin()) {
                    // Only "0" and "1" are handled. "0" shows a long notice toast. "1" opens the
                    // schedule screen with an H5 URL carrying the teacher id and the login token,
                    // or an empty openid when there is no token. Any other value does nothing.
                    String is_prelive = teacherDetail.getIs_prelive();
                    if ("0".equals(is_prelive)) {
                        ToastUtils.showLong(this,"老师近日去旅行了呦,敬请期待!");
                    } else if ("1".equals(is_prelive)) {
                        String url = HttpUtils_2.H5_ADDRESS + "do/ct/i/" + "?t_id=" + teacherId + "&fromid="
                                + "android&from_type=wap"
                                + "&openid="
                                + (GlobalCache.getInstance().getToken() == null ? ""
                                : GlobalCache.getInstance().getToken());
                        Intent intent = new Intent(this,
                                ScheduleTabActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);

                    }
                }
                break;
            case R.id.ll_offonline:
                MobclickAgent.onEvent(TeacherDetailNew2Activity.this, "laoshixiangqingye_mianshoukecheng_click");
                // The toast appears on every tap. After it, a tap on someone else's profile also
                // sends a live update, while a tap on one's own profile stops there.
                ToastUtils.show(this,"您是老师，暂不支持该服务");
                if (isSelf(teacherId)) {
                    return;
                }
                requestLiveUpdate();
                break;
            case R.id.iv_menu1:
            case R.id.iv_menu:
                showMenuDialog();
                break;
        }
    }

    /**
     * Re-checks menu visibility each time the screen starts, so after returning from the login
     * screen the menu appears on another teacher's profile.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (GlobalCache.getInstance().isLogin()
                && !teacherId.equals("" + GlobalCache.getInstance().getAccount().getUserId())) {
            menuIcon.setVisibility(View.VISIBLE);
            menuIconTop.setVisibility(View.VISIBLE);
        } else {
            menuIcon.setVisibility(View.GONE);
            menuIconTop.setVisibility(View.GONE);
        }
    }

    /**
     * Shortens counts of 10000 and above into ten-thousands (万) or tens of millions (千万) by
     * copying leading digits, without rounding. "9876" stays "9876". For "123456", the count falls
     * in [100000, 1000000), so digits 1, 2 and 3 give "12.3万+". "19999999" gives "1.99千万+". Text
     * that is not a number, or is out of int range, fails to parse and is returned unchanged.
     */
    private String formatCount(String countStr) {
        String ret = countStr;

        try {
            int count = Integer.parseInt(ret);
            if (count < 10000) {
                ret = "" + count;
            } else {
                // The digits are read from countStr, not from the parsed value, so the string's
                // first characters must be the count's leading digits, as in "56789", which gives
                // "5.6万+".
                char[] array = countStr.toCharArray();
                if (count >= 10000 && count < 100000) {
                    //x.x万
                    ret = array[0] + "." + array[1] + "万+";
                } else if (count >= 100000 && count < 1000000) {
                    //xx.x万
                    ret = "" + array[0] + array[1] + "." + array[2] + "万+";
                } else if (count >= 1000000 && count < 10000000) {
                    //xxx.x万
                    ret = "" + array[0] + array[1] + array[2] + "." + array[3] + "万+";
                } else if (count >= 10000000) {
                    //x.xx千万
                    ret = array[0] + "." + array[1] + array[2] + "千万+";
                }
            }
        } catch (Exception e) {

        }

        return ret;
    }
}
