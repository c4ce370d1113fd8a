/*
 * Shows a paged list of the signed-in account's live rooms, in a mode chosen by the EXTRA_TAG
 * argument (live, on sale or stopped sale). initViews picks the adapter for that mode and starts
 * the first request. requestData allows one request at a time through the requesting flag, and
 * loadSearchData builds a search query with mode-specific parameters and posts it. requestCallback
 * appends results to dataList, moves to the next page after a full page of 10, and switches
 * between the list and the empty layout. Tapping an item opens the player, except in live mode,
 * where the room's time status is fetched first and may lead to LivePublishActivity;
 * needsMainRedirect then makes onResume return to MainActivity.
 */
package com.bu54.teacher.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.LivePublishActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.adapter.LiveListAdapter;
import com.bu54.teacher.adapter.MyLiveHistoryAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.KeyDicVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.SearchResultVO;
import com.bu54.teacher.net.vo.SearchVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.PermissionUtils;
import com.bu54.teacher.util.TimeUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的直播历史列表界面
 */
public class MyLiveHistoryFragment extends BaseFragment {

    /**
     * Argument key read in onCreate; its value is compared against the TAG_ASK_* constants to
     * choose the adapter, the query parameters and the empty-state text.
     */
    public static final String EXTRA_TAG = "exter_tag";
    /**
     * True while page 1 is being reloaded; the next onSuccess clears dataList before appending and
     * then resets this flag.
     */
    private boolean               refreshing;
    /**
     * True from requestData until onFinshed (or the no-account exit in loadSearchData); while set,
     * further requestData calls are dropped.
     */
    private boolean               requesting;
    private BaseActivity          activity;
    private LinearLayout          nullLayout;
    private TextView              emptyText;
    /**
     * Rows accumulated across pages; after each success the whole list is handed again to
     * whichever adapter is active.
     */
    private List<Object>          dataList            = new ArrayList<Object>();
    private View                  rootView;
    private MyLiveHistoryAdapter  historyAdapter;
    private LiveListAdapter       liveAdapter;
    private XListView             listView;
    /**
     * 1-based page sent with each request; onSuccess increments it only after a page of 10 or more
     * rows.
     */
    private int                   page                = 1;
    /**
     * Ensures only the first requestData call can show the progress dialog, and only in live mode.
     */
    private boolean               firstRequest        = true;
    /**
     * 列表类型的标志
     */
    private String                fragmentTag;

    public static final String    TAG_ASK_ZHIBO       = "tag_ask_zhibo";    // 直播的tag
    public static final String    TAG_ASK_TINGSHOU    = "tag_ask_tingshou";           // 停售的tag
    public static final String    TAG_ASK_ZAISHOUZHONG = "tag_ask_zaishouzhong";
    /**
     * Passed to MyLiveHistoryAdapter; true only for the on-sale tag, and recomputed on every
     * successful response.
     */
    private boolean              showOnAir           = false;

    /**
     * 返回页面时,需要跳转到MainActivity
     */
    private boolean              needsMainRedirect   = false;

    /**
     * 刷新的监听
     */
    public final XListView.IXListViewListener reListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            if (listView == null) {
                return;
            }
            // A pull made while a refresh or a load-more is still pending only closes the new
            // spinner. The pending request is left to finish.
            if (refreshing || requesting) {
                listView.stopRefresh();
                return;
            }
            // Going back to page 1 with refreshing set makes the next onSuccess replace the old
            // rows instead of appending to them.
            page = 1;
            refreshing = true;
            listView.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));
            requestData();
        }

        @Override
        public void onLoadMore() {
            // Requests the current page, which onSuccess already advanced past the last full page;
            // requestData ignores the call if a request is still pending.
            requestData();

        }
    };

    public XListView.IXListViewListener getReListener() {
        return reListener;
    }

    /**
     * 列表的点击事件
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list puts one row ahead of the adapter's items, so position 0 is ignored and
            // position n maps to adapter item n-1.
            if (position == 0) {
                return;
            }
            MobclickAgent.onEvent(activity, "wodezhibolishi_zhiboshi_click");
            Object item = null;
            // The lookup follows the same tag test as initViews, because only the adapter created
            // there for this tag exists.
            if (TAG_ASK_ZHIBO.equals(fragmentTag)) {
                item = liveAdapter.getItem(position - 1);

            } else {
                item = historyAdapter.getItem(position - 1);
            }
            if (item == null) {
                return;
            }
            if (item instanceof LiveOnlineVO) {
                LiveOnlineVO liveOnlineVO = (LiveOnlineVO) item;
                // When not logged in, the tap records the analytics event and does nothing else.
                if (LoginManager.getInstance().isLogin()) {

                    if (TAG_ASK_ZHIBO.equals(fragmentTag)) {
                        // A live room is not opened directly: its current time status is fetched
                        // first and decides what happens next.
                        requestLiveRunOut(liveOnlineVO.getRoom_id());
                    } else {
                        LiveUtil.startLivePlayer(activity, liveOnlineVO);
                    }
                }
            }
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, because its progress-dialog methods are used by the
        // requests.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag has to be known before onCreateView, since initViews and every request branch on
        // it.
        if (getArguments().containsKey(EXTRA_TAG)) {
            fragmentTag = getArguments().getString(EXTRA_TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initViews and its first request run
        // only once; a reused view is detached from its old parent so the new container can add
        // it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_history, container, false);
            initViews(rootView);
        } else {
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // 开播后返回此页面时跳转到MainActivity
        if (needsMainRedirect) {
            needsMainRedirect = false;
            Intent i = new Intent(activity, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra(MainActivity.MOVE_FLAG, 3);
            startActivity(i);
            activity.finish();
        }
    }

    /**
     * 初始化FragMent
     *
     * @param rootView
     */
    private void initViews(View rootView) {
        listView = (XListView) rootView.findViewById(R.id.listview);
        nullLayout = (LinearLayout) rootView.findViewById(R.id.layout_null);
        emptyText = (TextView) rootView.findViewById(R.id.live_not_have);
        /** 空列表提示的点击事件，跳转到MainActivity */
        rootView.findViewById(R.id.tv_see_hot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.quickClick()) {
                    return;
                }
                // MainActivity is opened with MOVE_FLAG 6 only when AuthUtils.userAuth passes for
                // the live service type.
                if (AuthUtils.userAuth(activity, AuthUtils.SERVICETYPE_LIVE, 1)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(MainActivity.MOVE_FLAG, 6);
                    startActivity(intent);
                }
            }
        });

        /** 列表是否 支持下拉刷新和 上拉加载更多 */
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response brings back a full page.
        listView.setPullLoadEnable(false);

        listView.setXListViewListener(reListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));
        if (TAG_ASK_ZHIBO.equals(fragmentTag)) {
            liveAdapter = new LiveListAdapter(activity);
            listView.setAdapter(liveAdapter);
        } else {
            showOnAir = TAG_ASK_ZAISHOUZHONG.equals(fragmentTag);
            historyAdapter = new MyLiveHistoryAdapter(activity,showOnAir);
            listView.setAdapter(historyAdapter);
        }
        listView.setDividerHeight(0);
        // The first load starts at page 1 with refreshing set, so its response is handled like a
        // refresh.
        page = 1;

        refreshing = true;

        requestData();
    }

    /**
     * 请求列表数据
     */
    public void requestData() {
        // Only one request at a time: a call made while requesting is true returns without
        // stopping the list's spinners.
        if (requesting) {
            return;
        }
        if (firstRequest) {
            firstRequest = false;
            /**
             * 第一次请求的时候，显示加载圈
             */
            if (TAG_ASK_ZHIBO.equals(fragmentTag))
                activity.showProgressDialog();
        }
        // Set before posting and cleared in onFinshed, or in the no-account branch of
        // loadSearchData.
        requesting = true;
        loadSearchData();
    }

    /**
     * 调取接口
     */
    private void loadSearchData() {
        //无登录信息，直接退出
        if (GlobalCache.getInstance().getAccount() == null || GlobalCache.getInstance().getAccount().getUserId() == 0) {
            // Without an account nothing is sent, so this branch resets the flags, the dialog and
            // the spinners itself, as onFinshed would after a response.
            requesting = false;
            refreshing = false;
            if (TAG_ASK_ZHIBO.equals(fragmentTag)) {
                activity.dismissProgressDialog();
            }
            listView.stopRefresh();
            listView.stopLoadMore();
            return;
        }
        ZJsonRequest jsonRequest = ZJsonRequest.getDefault();
        SearchVO vo = new SearchVO();
        vo.setTag("6");
        vo.setPage(page);
        // Page size 10 matches the full-page test in onSuccess: a response with exactly 10 rows
        // turns load-more on.
        vo.setPageSize(10);

        KeyDicVO params = new KeyDicVO();
        // Each tag sets its own sell status, live status and sort type. A tag matching none of the
        // three sends only the user id set below, which limits results to the signed-in account.
        if (fragmentTag.equals(TAG_ASK_ZAISHOUZHONG)) {
            params.setSellStatus("1");
            params.setLiveStatus("3");
            params.setSortType("7");
        } else if (fragmentTag.equals(TAG_ASK_TINGSHOU)) {
            params.setSellStatus("0");
            params.setLiveStatus("3");
            params.setSortType("7");
        } else if (fragmentTag.equals(TAG_ASK_ZHIBO)) {
            params.setLiveStatus("1");
            params.setSortType("3");
        }
        params.setUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
        vo.setParams(params);
        jsonRequest.setData(vo);

        // The request goes to the CMS server address, and its outcome arrives at requestCallback.
        HttpUtils_2.httpPost(activity, "search/data/second",
                HttpUtils_2.SERVER_ADDRESS_CMS, jsonRequest, requestCallback);
    }


    /**
     * 获取数据的回调
     */
    private BaseRequestCallback requestCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int code, Object data) {
            // The old rows are dropped only when a response arrives, so they stay on screen while
            // a refresh is pending.
            if (refreshing) {

                dataList.clear();
                refreshing = false;
            }

            if (data != null) {
                if (data instanceof SearchResultVO) {
                    SearchResultVO vo = (SearchResultVO) data;
                    List<LiveOnlineVO> resultList = vo.getResultList();
                    // An empty page returns before the adapter is updated; if this was a refresh,
                    // dataList is now empty and onFinshed shows the empty layout.
                    if (Util.isNullOrEmpty(resultList)) {
                        return;
                    }
                    dataList.addAll(resultList);
                    if (TAG_ASK_ZHIBO.equals(fragmentTag)) {
                        liveAdapter.setmList(dataList);
                    } else {
                        if (TAG_ASK_ZAISHOUZHONG.equals(fragmentTag)) {
                            showOnAir = true;
                        } else {
                            showOnAir = false;
                        }
                        historyAdapter.setData(dataList,showOnAir);
                    }
                    // 不足一页时关闭加载更多
                    if (resultList.size() >= 10) {
                        listView.setPullLoadEnable(true);
                        page++;
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                }
            }
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
        }

        @Override
        public void onFinshed(int code, Object data) {
            // Runs after both success and error, so the dialog, spinners, empty state and
            // requesting flag are handled on every outcome.
            super.onFinshed(code, data);
            if (TAG_ASK_ZHIBO.equals(fragmentTag)) {
                activity.dismissProgressDialog();
            }
            listView.stopRefresh();
            listView.stopLoadMore();
            /**
             * 显示空白数据提示
             */
            nullLayout.setVisibility(View.GONE);
            if (Util.isNullOrEmpty(dataList)) {
                nullLayout.setVisibility(View.VISIBLE);

                if (TAG_ASK_ZAISHOUZHONG.equals(fragmentTag)) {
                    emptyText.setText("咦，竟然什么都没有呢！\n 赶快去开启精彩直播吧！");
                } else if (TAG_ASK_TINGSHOU.equals(fragmentTag)
                        || TAG_ASK_ZHIBO.equals(fragmentTag)) {
                    emptyText.setText("咦，竟然什么都没有呢！\n" +
                            "赶快去开启精彩直播吧！");
                }

                listView.setVisibility(View.INVISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
            // Released only here, so no new page can be requested until this response has been
            // fully handled.
            requesting = false;
        }

    };

    /**
     * Fetches room info for roomId behind a progress dialog and acts on time_status: "1" shows a
     * dialog with the predicted entry time, "2" checks live permission and then opens
     * LivePublishActivity with the room data, and "3" shows a toast. Other values, an empty status
     * or null data do nothing.
     */
    public void requestLiveRunOut(final String roomId) {
        if (LoginManager.getInstance().isLogin()) {
            activity.showProgressDialog();
            ZJsonRequest request1 = ZJsonRequest.getDefault();
            request1.setData(roomId);
            HttpUtils_2.httpPost(activity, "api/live/room/info", request1, new BaseRequestCallback() {

                @Override
                public void onSuccess(int code, Object data) {
                    if (data != null) {
                        // The response payload is cast directly to LiveOnlineVO.
                        final LiveOnlineVO onlineVO = (LiveOnlineVO) data;
                        String time_status = onlineVO.getTime_status();
                        String predict_enter_time = onlineVO.getPredict_enter_time();
                        // Placeholder text used in the dialog message when the room has no
                        // predicted entry time.
                        if (TextUtils.isEmpty(predict_enter_time)){
                            predict_enter_time ="预告时间";
                        }
                        if (!TextUtils.isEmpty(time_status)) {
                            if ("1".equals(time_status)) {
                                CustomDialog dialog = new CustomDialog.Builder(activity)
                                        .setTitle("提示")
                                        .setMessage("您好,您来早啦，请于" + predict_enter_time + "后进入直播室！")
                                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        }).create();
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            } else if ("2".equals(time_status)) {
                                if (PermissionUtils.checkLivePermission(activity)) {
                                    // Set before the activity starts, so onResume redirects to
                                    // MainActivity when the user comes back.
                                    needsMainRedirect = true;
                                    Intent intent = new Intent(activity, LivePublishActivity.class);
                                    intent.putExtra("liveType", 1);
                                    intent.putExtra("yuboData", onlineVO);
                                    startActivity(intent);
                                }
                            } else if ("3".equals(time_status)) {
                                ToastUtils.show(activity, "您好，您迟到了，该直播已被系统取消，学生支付的费用将被退回。");
                            }
                        }
                    }
                }

                @Override
                public void onFinshed(int code, Object data) {
                    super.onFinshed(code, data);
                    // The dialog is dismissed here so it closes after both success and error.
                    activity.dismissProgressDialog();
                }
            });
        }

    }

}
