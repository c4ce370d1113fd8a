/*
 * Shows the user's phone consultations in three swipeable tabs, each an XListView inside a
 * ViewPager with its own adapter, page counter and pending-clear flag. requestData posts one page
 * request per tab, picking the page and status filter from the tab code "0", "1" or "2". Its
 * callback appends the rows to that tab's adapter, advances the counter and switches load-more on
 * or off. Pull refresh rewinds a tab's counter and marks it for clearing, so the old rows stay
 * until the new first page arrives. loadAllData instead empties all three tabs and refetches them;
 * it is reached from the adapters, from onStart when the static needRefresh flag is set, and from
 * a successful result for request 1001.
 */
package com.bu54.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.adapter.AskPhoneListAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.TproposeMobileList;
import com.bu54.teacher.net.vo.TproposeMobileVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.TabView;
import com.bu54.teacher.view.XListView;

import java.util.ArrayList;

/**
 * 我的电话资询列表
 */
public class PhoneAskFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Next 1-based page to request for each tab; reset to 1 by a refresh or a full reload, and
     * incremented after each successful response that carries a list.
     */
    private int pendingPage = 1;
    private int endedPage = 1;
    private int allPage = 1;
    /**
     * Rows per request; a response shorter than this marks the tab's last page.
     */
    private int pageSize = 10;

    private XListView pendingListView;
    private XListView endedListView;
    private XListView allListView;
    private ViewPager viewPager;
    private AskPhoneListAdapter pendingAdapter;
    private AskPhoneListAdapter endedAdapter;
    private AskPhoneListAdapter allAdapter;
    private BaseActivity activity;
    private TabView tabView;
    private View emptyView;


    /**
     * Set by onRefresh while that tab's pull is in flight. The old rows stay visible until the
     * reply arrives, and a second pull on the same tab is ignored until onSuccess or onError
     * clears the flag.
     */
    private boolean pendingNeedsClear = false;
    private boolean endedNeedsClear = false;
    private boolean allNeedsClear = false;

    /**
     * Static, so it is shared by every instance of this fragment; it is written through
     * mRefreshInterface and consumed once in onStart.
     */
    private static boolean needRefresh;

    public interface RefreshInterface {
        void refresh(boolean refresh);
    }

    /**
     * Lets other code ask for a reload without holding this fragment: it only records the flag,
     * and the reload happens on the next onStart.
     */
    public static final RefreshInterface mRefreshInterface = new RefreshInterface() {

        @Override
        public void refresh(boolean refresh) {
            needRefresh = refresh;
        }
    };

    /**
     * Handed to each list adapter; any call reloads all three tabs at once, and its boolean
     * argument is ignored.
     */
    private final RefreshInterface refreshListener = new RefreshInterface() {

        @Override
        public void refresh(boolean refresh) {
            loadAllData();
        }
    };
    /**
     * The pages are the three list views built in initViews, not views inflated per position, so
     * destroyItem only detaches them and instantiateItem reattaches the same instances.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                container.addView(pendingListView);
                return pendingListView;
            } else if (position == 1) {
                container.addView(endedListView);
                return endedListView;
            } else if (position == 2) {
                container.addView(allListView);
                return allListView;
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position == 0) {
                container.removeView(pendingListView);
            } else if (position == 1) {
                container.removeView(endedListView);
            } else if (position == 2) {
                container.removeView(allListView);
            } else {
                super.destroyItem(container, position, object);
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Runs after onAttach, so activity is already set when initViews builds the list views
        // with it.
        View layout = inflater.inflate(R.layout.activity_ask_phone_my_list, container,
                false);
        initViews(layout);
        // One dialog covers all three initial requests, which run concurrently; each request's
        // onFinshed dismisses it.
        activity.showProgressDialog();
        requestData("0");
        requestData("1");
        requestData("2");
        return layout;
    }


    /**
     * 清空并重新加载全部列表
     */
    private void loadAllData() {
        // Unlike a pull refresh, this empties the adapters right away, so all three tabs show no
        // rows until their first pages return.
        pendingPage = 1;
        endedPage = 1;
        allPage = 1;
        pendingAdapter.clearData();
        endedAdapter.clearData();
        allAdapter.clearData();
        activity.showProgressDialog();
        requestData("0");
        requestData("1");
        requestData("2");
    }

    private void initViews(View layout) {
        tabView = (TabView) layout.findViewById(R.id.tabview);
        viewPager = (ViewPager) layout.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);

        // The list views are created in code rather than found in the layout; the pager adapter
        // attaches them as pages.
        pendingListView = new XListView(activity);
        endedListView = new XListView(activity);
        allListView = new XListView(activity);
        tabView = (TabView) layout.findViewById(R.id.tabview);
        emptyView = layout.findViewById(R.id.layout_empty_data);
        // The titles are pending, ended and all, in the same order as the page positions and the
        // status codes 0, 1 and 2 that requestData uses.
        tabView.setTitles(new String[]{"待处理", "已结束", "全部"});
        // Selecting a tab moves the pager and re-evaluates the shared empty view for the newly
        // current list.
        tabView.setOnTabChangeListenner(new TabView.OnTabChangeListener() {

            @Override
            public void onTabChange(int index) {
                viewPager.setCurrentItem(index, true);
                updateEmptyView();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Keeps the tab strip in step when the user swipes pages instead of tapping tabs.
                tabView.setCurrentIndex(index);
            }

            @Override
            public void onPageScrolled(int index, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int index) {
            }
        });

        pendingListView.setPullRefreshEnable(true);
        endedListView.setPullRefreshEnable(true);
        allListView.setPullRefreshEnable(true);

        // Load-more starts off and is switched on only once a response fills a whole page.
        pendingListView.setPullLoadEnable(false);
        endedListView.setPullLoadEnable(false);
        allListView.setPullLoadEnable(false);


        pendingAdapter = new AskPhoneListAdapter(activity, refreshListener);
        endedAdapter = new AskPhoneListAdapter(activity, refreshListener);
        allAdapter = new AskPhoneListAdapter(activity, refreshListener);


        pendingListView.setAdapter(pendingAdapter);
        endedListView.setAdapter(endedAdapter);
        allListView.setAdapter(allAdapter);


        // Each adapter also handles item clicks for its own list.
        pendingListView.setOnItemClickListener(pendingAdapter);
        endedListView.setOnItemClickListener(endedAdapter);
        allListView.setOnItemClickListener(allAdapter);

        // All three lists report refresh and load-more to this fragment, which takes the tab from
        // the tab strip's current index, not from the list that fired.
        pendingListView.setXListViewListener(this);
        endedListView.setXListViewListener(this);
        allListView.setXListViewListener(this);
    }

    /**
     * serviceStatus is a tab code, not the server's filter. Code 0 sends filter 1 with the pending
     * page, 1 sends 2,3 with the ended page, and 2 sends an empty filter with the all page. Any
     * other string is sent unchanged as the filter and reuses the pending page counter, list and
     * adapter.
     */
    private void requestData(final String serviceStatus) {
        long userId = GlobalCache.getInstance().getAccount()
                .getUserId();

        PageVO pageVO = new PageVO();

        if ("0".equalsIgnoreCase(serviceStatus)) {
            pageVO.setPage(pendingPage);
            pageVO.setParams("1");
        } else if ("1".equalsIgnoreCase(serviceStatus)) {
            pageVO.setPage(endedPage);
            pageVO.setParams("2,3");
        } else if ("2".equalsIgnoreCase(serviceStatus)) {
            pageVO.setPage(allPage);
            pageVO.setParams("");
        } else {
            pageVO.setPage(pendingPage);
            pageVO.setParams(serviceStatus);
        }
        // The filter values go under the field name service_status, and the user id from the
        // global account cache is sent as a string.
        pageVO.setPageSize(pageSize);
        pageVO.setParam_name("service_status");
        pageVO.setUserId(userId + "");

        ZJsonRequest jsonRequest = ZJsonRequest.getDefault();
        jsonRequest.setData(pageVO);
        HttpUtils_2.httpPost(activity,
                "/get/mobile_consult", jsonRequest,
                new BaseRequestCallback() {

                    @Override
                    public void onError(int errorno, String strmsg) {
                        super.onError(errorno, strmsg);
                        // A failed pull frees the tab for the next pull. Its page counter is
                        // already back at 1 under the old rows, so load-more waits for that pull.
                        if ("0".equalsIgnoreCase(serviceStatus) && pendingNeedsClear) {
                            pendingNeedsClear = false;
                            pendingListView.setPullLoadEnable(false);
                        } else if ("1".equalsIgnoreCase(serviceStatus) && endedNeedsClear) {
                            endedNeedsClear = false;
                            endedListView.setPullLoadEnable(false);
                        } else if ("2".equalsIgnoreCase(serviceStatus) && allNeedsClear) {
                            allNeedsClear = false;
                            allListView.setPullLoadEnable(false);
                        }
                    }

                    @Override
                    public void onFinshed(int code, Object obj) {
                        // Every finished request dismisses the shared dialog and stops the refresh
                        // and load-more spinners on all three lists, not only the one for its own
                        // tab.
                        activity.dismissProgressDialog();
                        pendingListView.stopRefresh();
                        pendingListView.stopLoadMore();
                        endedListView.stopRefresh();
                        endedListView.stopLoadMore();
                        allListView.stopRefresh();
                        allListView.stopLoadMore();
                    }

                    @Override
                    public void onSuccess(int code, Object obj) {
                        if ("0".equalsIgnoreCase(serviceStatus)) {
                            // A pull refresh leaves the old rows on screen and only sets this
                            // flag, so the list is emptied here, just before the first page is
                            // appended. Otherwise the refreshed page would be added after the
                            // stale rows. The flag is reset here, or in onError if the pull fails.
                            if (pendingNeedsClear) {
                                pendingAdapter.clearData();
                                pendingNeedsClear = false;
                            }
                        } else if ("1".equalsIgnoreCase(serviceStatus)) {
                            if (endedNeedsClear) {
                                endedAdapter.clearData();
                                endedNeedsClear = false;
                            }
                        } else if ("2".equalsIgnoreCase(serviceStatus)) {
                            if (allNeedsClear) {
                                allAdapter.clearData();
                                allNeedsClear = false;
                            }
                        }


                        // If obj is null or has no list, the adapter and page counter are left as
                        // they are, but the empty view is still re-evaluated below.
                        if (obj != null) {
                            TproposeMobileList listResultVO = (TproposeMobileList) obj;
                            if (listResultVO != null
                                    && listResultVO.getList() != null) {
                                ArrayList<TproposeMobileVO> list = (ArrayList<TproposeMobileVO>) listResultVO
                                        .getList();
                                XListView view = pendingListView;
                                // Example with pageSize 10: a 10-row reply enables load-more and
                                // the counter goes from 1 to 2, and a following 4-row reply
                                // disables it while the counter becomes 3. An empty list also
                                // disables load-more, yet it still advances the counter.
                                if (list.size() < pageSize) {
                                    if ("0".equalsIgnoreCase(serviceStatus)) {
                                        view = pendingListView;
                                        view.setPullLoadEnable(false);
                                    } else if ("1".equalsIgnoreCase(serviceStatus)) {
                                        view = endedListView;
                                        view.setPullLoadEnable(false);
                                    } else if ("2".equalsIgnoreCase(serviceStatus)) {
                                        view = allListView;
                                        view.setPullLoadEnable(false);
                                    } else {
                                        view = pendingListView;
                                        view.setPullLoadEnable(false);
                                    }
                                } else {
                                    if ("0".equalsIgnoreCase(serviceStatus)) {
                                        view = pendingListView;
                                        view.setPullLoadEnable(true);
                                    } else if ("1".equalsIgnoreCase(serviceStatus)) {
                                        view = endedListView;
                                        view.setPullLoadEnable(true);
                                    } else if ("2".equalsIgnoreCase(serviceStatus)) {
                                        view = allListView;
                                        view.setPullLoadEnable(true);
                                    } else {
                                        view = pendingListView;
                                        view.setPullLoadEnable(true);
                                    }
                                }
                                AskPhoneListAdapter adapter = pendingAdapter;
                                if ("0".equalsIgnoreCase(serviceStatus)) {
                                    pendingPage++;
                                    adapter = pendingAdapter;
                                } else if ("1".equalsIgnoreCase(serviceStatus)) {
                                    endedPage++;
                                    adapter = endedAdapter;
                                } else if ("2".equalsIgnoreCase(serviceStatus)) {
                                    allPage++;
                                    adapter = allAdapter;
                                } else {
                                    pendingPage++;
                                    adapter = pendingAdapter;
                                }
                                // Appends rather than replaces; any clearing for a refresh has
                                // already happened at the top of onSuccess.
                                adapter.addData(list);
                            }
                        }
                        // Runs on every success, including when obj is null.
                        updateUI();
                    }

                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws. The reference is used for the
        // progress dialog, the list views and the requests.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the static flag before reloading, so one request for a reload gives one reload.
        if (needRefresh) {
            needRefresh = false;
            loadAllData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {//上拉加载
        // Requests the next page of the current tab, using its counter as the last successful
        // response left it; an index outside 0 to 2 does nothing.
        int index = tabView.getCurrentIndex();
        String status = "0";
        if (0 == index) {
            status = "0";
        } else if (1 == index) {
            status = "1";
        } else if (2 == index) {
            status = "2";
        } else {
            return;
        }
        requestData(status);
    }

    @Override
    public void onRefresh() {//下拉刷新
        int index = tabView.getCurrentIndex();
        String status;
        if (0 == index) {
            status = "0";
            // A pull while the same tab's earlier pull is still unanswered only stops the spinner,
            // so no second first-page request is sent alongside the first.
            if (pendingNeedsClear) {
                pendingListView.stopRefresh();
                return;
            }
            // The counter is rewound and the tab marked, but its rows stay until onSuccess clears
            // them; onError clears only the flag.
            pendingPage = 1;
            pendingNeedsClear = true;
        } else if (1 == index) {
            status = "1";
            if (endedNeedsClear) {
                endedListView.stopRefresh();
                return;
            }
            endedPage = 1;
            endedNeedsClear = true;
        } else if (2 == index) {
            status = "2";
            if (allNeedsClear) {
                allListView.stopRefresh();
                return;
            }
            allPage = 1;
            allNeedsClear = true;
        } else {
            return;
        }
        requestData(status);
    }


    /**
     * Called after every successful response; it only refreshes the empty view.
     */
    protected void updateUI() {
        updateEmptyView();
    }

    private void updateEmptyView() {
        // One empty view serves all three tabs, so it reflects only the current tab's adapter; an
        // index outside 0 to 2 leaves it unchanged.
        int index = tabView.getCurrentIndex();
        if (0 == index) {
            if (pendingAdapter.getData().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else if (1 == index) {
            if (endedAdapter.getData().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else if (2 == index) {
            if (allAdapter.getData().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求码1001成功返回时，清空刷新列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            loadAllData();
        }
    }

}
