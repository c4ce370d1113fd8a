/*
 * Shows two paged lists of live sessions, a viewing history and a purchased list, as the two pages
 * of a ViewPager with a sliding tab indicator under the tab labels. onCreate builds the views and
 * requests page 1 of both lists. Each request asks for 20 items, and its callback appends the
 * result, moves its page counter on only after a full page, and turns load-more on or off.
 * Pull-to-refresh resets the page to 1 and sets a reload flag so the next success replaces the old
 * items. The history page also has an edit mode in which taps toggle ids in selectedIds and delete
 * posts them, then drops the matching rows locally. currentTab, set when a page is selected,
 * decides which list refresh, load-more and the empty view act on.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.adapter.LiveAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.KeyDicVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.LiveOnlineVOList;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.SearchResultVO;
import com.bu54.teacher.net.vo.SearchVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyPayLiveActivity extends BaseActivity implements
        View.OnClickListener {

    private XListView historyListView;

    private XListView purchasedListView;

    private LiveAdapter historyAdapter;

    private LiveAdapter purchasedAdapter;

    /**
     * Holds LiveOnlineVO items typed as Object; every reader casts them back. The same list is
     * handed to historyAdapter through setmList.
     */
    private List<Object> historyItems = new ArrayList<Object>();

    private List<Object> purchasedItems = new ArrayList<Object>();

    /**
     * Used as a set: each o_id is stored as both key and value. deleteSelected reads values() and
     * containsValue, so the two must stay equal.
     */
    private Map<String, String> selectedIds = new HashMap<String, String>();

    private TextView selectAllButton;

    private TextView deleteButton;

    private View editLayout;

    private TextView recentVisitTab;

    private TextView purchasedTab;

    private ViewPager viewPager;

    private RelativeLayout tabLine;

    /**
     * 0 for the history page, 1 for the purchased page; only onPageSelected changes it.
     */
    private int currentTab;

    /**
     * Filled in initTabLine and used by onPageScrolled to place the indicator.
     */
    private int screenWidth;

    /**
     * The page number the next history request sends, starting at 1. It advances only after a page
     * of 20 or more arrives.
     */
    private int historyPage = 1;

    private int purchasedPage = 1;

    /**
     * True from a pull-to-refresh until the next history success, which clears the old items
     * first. It also keeps a second refresh from starting while one is pending.
     */
    private boolean historyReload;

    private boolean purchasedReload;

    private CustomTitle titleBar;

    private boolean editMode = false;

    /**
     * Both title-bar areas are routed to onClick: the left one finishes the activity and the right
     * one toggles edit mode.
     */
    private void initTitleBar() {
        titleBar.setTitleText("直播历史");
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.getrightlay().setOnClickListener(this);
    }

    /**
     * A status of "3" starts the player directly with the whole VO. Any other status goes through
     * LiveUtil's join check with only the room id.
     */
    private void openLive(LiveOnlineVO vo) {
        MobclickAgent.onEvent(MyPayLiveActivity.this, "zhibolishi_zhiboshi_click");
        if ("3".equals(vo.getStatus())) {
            LiveUtil.startLivePlayer(MyPayLiveActivity.this, vo);
            return;
        }
        LiveUtil.judgeCanJoinLiveNew(MyPayLiveActivity.this, vo.getRoom_id(), false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initViews finds viewPager and tabLine, which initViewPager and
        // initTabLine use. initListViews must create both list views before the pager adapter adds
        // them as pages. pagerAdapter itself is a field initializer, so it already exists here.
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(MyPayLiveActivity.this, "zhibolishi_enter");
        titleBar = new CustomTitle(MyPayLiveActivity.this,
                5);
        titleBar.setContentLayout(R.layout.activity_myhistorylive);
        setContentView(titleBar.getMViewGroup());
        initTitleBar();

        initViews();
        initListViews();
        initViewPager();
        initTabLine();

        // One progress dialog covers both requests. Of the two callbacks, only the history one
        // dismisses it.
        showProgressDialog();
        requestHistory();
        requestPurchased();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so a dialog still showing when the activity is torn down does not outlive
        // it.
        dismissProgressDialog();
        super.onDestroy();
    }

    private void initViews() {
        recentVisitTab = (TextView) findViewById(R.id.tv_zuijinfangwen);
        purchasedTab = (TextView) findViewById(R.id.tv_yigoumai);
        // The history tab starts highlighted to match page 0, which is selected in initViewPager.
        recentVisitTab.setTextColor(getResources().getColor(
                R.color.color_square_tag_background));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLine = (RelativeLayout) findViewById(R.id.rl_tab_line);

        recentVisitTab.setOnClickListener(this);
        purchasedTab.setOnClickListener(this);

        // The edit bar holds the select-all button on the left and the delete button on the right.
        // updateEditMode decides whether it is visible.
        editLayout = findViewById(R.id.layout_edit);
        selectAllButton = (TextView) findViewById(R.id.tv_left);
        deleteButton = (TextView) findViewById(R.id.tv_right);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Both lists share refreshListener, which picks a list by currentTab rather than by which view
     * fired. Load-more stays off until a callback receives a full page.
     */
    private void initListViews() {
        historyListView = new XListView(this);
        historyListView.setDivider(new ColorDrawable(
                getResources().getColor(R.color.bg_divider_line)));
        historyListView.setDividerHeight(1);
        historyListView.setPullRefreshEnable(true);
        historyListView.setPullLoadEnable(false);
        historyListView.setXListViewListener(refreshListener);
        historyAdapter = new LiveAdapter(this, false);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Item positions are offset by one: position 0 is ignored, and item i of the list
                // sits at position i + 1.
                if (position > 0) {
                    if (editMode) {
                        // In edit mode a tap toggles the row's o_id in selectedIds instead of
                        // opening the live.
                        String key = ((LiveOnlineVO) historyItems.get(position - 1)).getO_id();
                        if (selectedIds.containsKey(key)) {
                            selectedIds.remove(key);
                        } else {
                            selectedIds.put(key, key);
                        }
                        historyAdapter.setSelectMap(true, selectedIds);
                        // The delete label shows the selection size. With 3 rows selected it reads
                        // the delete text followed by " (3)" in the dark colour; with none it
                        // falls back to the plain light label.
                        if (Util.isNullOrEmpty(selectedIds)) {
                            deleteButton.setText("删除");
                            deleteButton.setTextColor(getResources().getColor(R.color.text_color_light1));
                        } else {
                            deleteButton.setText("删除 (" + selectedIds.size() + ")");
                            deleteButton.setTextColor(getResources().getColor(R.color.text_color_black));
                        }
                    } else {
                        openLive((LiveOnlineVO) historyItems.get(position - 1));
                    }
                }
            }
        });

        purchasedListView = new XListView(this);
        purchasedListView.setDivider(new ColorDrawable(
                getResources().getColor(R.color.bg_divider_line)));
        purchasedListView.setDividerHeight(1);
        purchasedListView.setPullRefreshEnable(true);
        purchasedListView.setPullLoadEnable(false);
        purchasedListView.setXListViewListener(refreshListener);
        purchasedAdapter = new LiveAdapter(this, true);
        purchasedListView.setAdapter(purchasedAdapter);
        // The purchased list has no edit mode, so a tap always opens the live.
        purchasedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position > 0) {
                    openLive((LiveOnlineVO) purchasedItems.get(position - 1));
                }
            }
        });

    }

    private void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                recentVisitTab.setTextColor(getResources().getColor(
                        position == 0 ? R.color.color_square_tag_background
                                : R.color.zhibo_title));
                purchasedTab.setTextColor(getResources().getColor(
                        position == 1 ? R.color.color_square_tag_background
                                : R.color.zhibo_title));
                currentTab = position;
                updateEditMode();
                updateEmptyView();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // leftMargin places the half-width indicator. With screenWidth 1080 and offset
                // 0.5, both branches give 270: 0.5 * 540 + 0 when on tab 0, and -0.5 * 540 + 540
                // when on tab 1. Scroll events with position 1 match neither branch and leave the
                // margin unchanged.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLine
                        .getLayoutParams();
                if (currentTab == 0 && position == 0) {
                    // The first factor uses floating-point half width and the second integer half
                    // width. On an odd width such as 1081 these are 540.5 and 540.
                    layoutParams.leftMargin = (int) (positionOffset
                            * (screenWidth * 1.0 / 2) + currentTab
                            * (screenWidth / 2));

                } else if (currentTab == 1 && position == 0) {
                    layoutParams.leftMargin = (int) (-(1 - positionOffset)
                            * (screenWidth * 1.0 / 2) + currentTab
                            * (screenWidth / 2));

                }
                tabLine.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    private void initTabLine() {
        // Reads the default display's pixel width. The indicator is set to half of it because
        // there are exactly two tabs.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLine
                .getLayoutParams();
        layoutParams.width = screenWidth / 2;
        tabLine.setLayoutParams(layoutParams);
    }

    /**
     * Handles results for requestHistory and fills historyItems.
     */
    private BaseRequestCallback historyCallback = new BaseRequestCallback() {

        @Override
        public void onError(int code, String description) {

            super.onError(code, description);
        }

        @Override
        public void onFinshed(int what, Object response) {
            // Stops both spinners on this list whatever the outcome. The empty layout is only
            // touched when the history page is showing, so a late history reply cannot overwrite
            // the purchased page's empty view.
            super.onFinshed(what, response);

            dismissProgressDialog();
            historyListView.stopRefresh();
            historyListView.stopLoadMore();
            if (currentTab == 0) {
                if (Util.isNullOrEmpty(historyItems)) {
                    findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_null)).setText(" 咦，竟然什么都没有呢！\n 赶快去观看精彩直播吧！");
                    // updateEmptyView hides and then re-shows layout_null, and binds its button.
                    // The message set just above stays in place.
                    updateEmptyView();
                } else {
                    findViewById(R.id.layout_null).setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onSuccess(int code, Object response) {
            // A pending refresh clears the old rows before the response is checked. A refresh that
            // returns nothing therefore leaves historyItems empty.
            if (historyReload) {
                historyItems.clear();
                historyReload = false;
            }
            if (response != null && response instanceof SearchResultVO) {
                SearchResultVO searchResultVO = (SearchResultVO) response;
                List<LiveOnlineVO> result = searchResultVO.getResultList();
                if (!Util.isNullOrEmpty(result)) {
                    historyItems.addAll(result);
                    historyAdapter.setmList(historyItems, false);
                    // 20 matches the page size sent in requestHistory. A full page of 20 turns
                    // load-more on and points historyPage at the next page. A short page such as 7
                    // items turns load-more off and leaves the counter alone.
                    if (result.size() >= 20) {
                        historyListView.setPullLoadEnable(true);
                        historyPage++;
                    } else {
                        historyListView.setPullLoadEnable(false);
                    }
                }
            }
            // Re-evaluated after every success, since whether the title shows an edit button
            // depends on historyItems being non-empty.
            updateEditMode();
        }

    };

    /**
     * Same flow as historyCallback for the purchased list. It does not dismiss the progress dialog
     * and does not call updateEditMode.
     */
    private BaseRequestCallback purchasedCallback = new BaseRequestCallback() {

        @Override
        public void onError(int code, String description) {

            super.onError(code, description);
        }

        @Override
        public void onFinshed(int what, Object response) {
            super.onFinshed(what, response);

            // The empty layout is shared with the history page, so it is only changed while page 1
            // is showing.
            purchasedListView.stopRefresh();
            purchasedListView.stopLoadMore();
            if (currentTab == 1) {
                if (Util.isNullOrEmpty(purchasedItems)) {
                    findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_null)).setText(" 咦，竟然什么都没有呢！\n 赶快去购买精彩直播吧！");
                    updateEmptyView();
                } else {
                    findViewById(R.id.layout_null).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onSuccess(int code, Object response) {
            if (purchasedReload) {
                purchasedItems.clear();
                purchasedReload = false;
            }
            // This endpoint answers with a LiveOnlineVOList rather than a SearchResultVO, so any
            // other response type adds nothing.
            if (response != null && response instanceof LiveOnlineVOList) {
                LiveOnlineVOList purchasedList = (LiveOnlineVOList) response;
                List<LiveOnlineVO> result = purchasedList.getList();
                if (!Util.isNullOrEmpty(result)) {
                    purchasedItems.addAll(result);
                    purchasedAdapter.setmList(purchasedItems, true);
                    // Same 20-item threshold as the history list, matching the page size in
                    // requestPurchased.
                    if (result.size() >= 20) {
                        purchasedListView.setPullLoadEnable(true);
                        purchasedPage++;
                    } else {
                        purchasedListView.setPullLoadEnable(false);
                    }
                }
            }

        }

    };

    /**
     * Serves exactly two fixed pages and reuses the same two list views instead of building new
     * ones. Each view is its own key, which is why isViewFromObject compares by identity.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position == 0) {
                // The view must be removed here, because ViewGroup.addView rejects a child that
                // already has a parent when the page is instantiated again.
                container.removeView(historyListView);
            } else if (position == 1) {
                container.removeView(purchasedListView);
            } else {
                super.destroyItem(container, position, object);
            }

        }

        @Override
        public int getCount() {

            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                container.addView(historyListView);
                return historyListView;
            } else if (position == 1) {
                container.addView(purchasedListView);
                return purchasedListView;
            }
            return super.instantiateItem(container, position);

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    };

    /**
     * Without a logged-in account nothing is sent and historyCallback never runs. Otherwise it
     * posts page historyPage, size 20, the tag "7" and the user id as search params to the CMS
     * server address.
     */
    private void requestHistory() {
        Account account = GlobalCache.getInstance().getAccount();
        if (account == null)
            return;

        SearchVO searchVO = new SearchVO();
        KeyDicVO keyDicVO = new KeyDicVO();
        keyDicVO.setUserId(String.valueOf(account.getUserId()));
        searchVO.setPage(historyPage);
        searchVO.setPageSize(20);
        searchVO.setTag("7");
        searchVO.setParams(keyDicVO);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(searchVO);

        String urlSmall = "search/data/second";
        HttpUtils_2.httpPost(this, urlSmall,
                HttpUtils_2.SERVER_ADDRESS_CMS, request, historyCallback);
    }

    /**
     * Posts page purchasedPage, size 20 and the user id to the purchased-list endpoint. Unlike
     * requestHistory it passes no server address argument.
     */
    private void requestPurchased() {
        Account account = GlobalCache.getInstance().getAccount();
        if (account == null)
            return;

        PageVO pageVO = new PageVO();
        pageVO.setPage(purchasedPage);
        pageVO.setPageSize(20);
        pageVO.setUserId(String.valueOf(account.getUserId()));
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(pageVO);

        String urlSmall = "api/live/get/mypay/list";
        HttpUtils_2.httpPost(this, urlSmall, request,
                purchasedCallback);
    }

    private XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Refresh resets only the visible tab's page and is ignored while that tab's reload is
            // pending. Clearing the old rows is left to the success callback.
            if (currentTab == 0 && !historyReload) {
                historyPage = 1;
                historyReload = true;
                requestHistory();
            } else if (currentTab == 1 && !purchasedReload) {
                purchasedPage = 1;
                purchasedReload = true;
                requestPurchased();
            }
        }

        @Override
        public void onLoadMore() {
            // No page change is needed here, because each callback already advanced its counter
            // after the last full page.
            if (currentTab == 0) {
                requestHistory();
            } else if (currentTab == 1) {
                requestPurchased();
            }
        }

    };

    @Override
    public void finish() {
        // Logged in finish rather than in the click handler, so every path that closes the
        // activity records the event.
        MobclickAgent.onEvent(MyPayLiveActivity.this, "zhibolishi_back");
        super.finish();
    }

    public float getDensity() {
        // Returns the default display's density scale factor from a fresh DisplayMetrics.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        return outMetrics.density;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.ab_standard_rightlay:
                // Edit mode only toggles while page 0 is showing. Leaving edit mode discards the
                // current selection.
                if (viewPager.getCurrentItem() == 0) {
                    if (editMode) {
                        editMode = false;
                        selectedIds.clear();
                    } else {
                        editMode = true;
                    }
                    updateEditMode();
                }
                break;

            case R.id.tv_zuijinfangwen:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_yigoumai:
                viewPager.setCurrentItem(1);
                break;

            // Select-all flips between selecting every history row and clearing the selection,
            // depending on its current label.
            case R.id.tv_left:
                if (Util.isNullOrEmpty(historyItems)) {
                    return;
                }
                // The select-all state is read back from the button's own label. These strings
                // must match exactly the labels set below and in updateEditMode.
                if ("全选".equalsIgnoreCase(selectAllButton.getText()
                        .toString())) {
                    for (Object o : historyItems) {
                        selectedIds.put(((LiveOnlineVO) o).getO_id(),
                                ((LiveOnlineVO) o).getO_id());
                    }
                    selectAllButton.setText("取消全选");
                    // After selecting all, the delete count equals historyItems.size(). This holds
                    // because o_ids are the keys, assuming each row's id is distinct.
                    deleteButton.setText("删除 (" + historyItems.size() + ")");
                    deleteButton.setTextColor(getResources().getColor(R.color.text_color_black));
                } else if ("取消全选".equalsIgnoreCase(selectAllButton.getText().toString())) {
                    selectedIds.clear();
                    selectAllButton.setText("全选");
                    deleteButton.setText("删除");
                    deleteButton.setTextColor(getResources().getColor(R.color.text_color_light1));

                }

                historyAdapter.setSelectMap(true, selectedIds);
                break;

            case R.id.tv_right:
                // Deleting with nothing selected only shows a toast, so deleteSelected always
                // starts with at least one id.
                if (Util.isNullOrEmpty(selectedIds)) {
                    Toast.makeText(this, "请选择要删除的记录", Toast.LENGTH_SHORT).show();
                    return;
                }

                deleteSelected();
                break;

        }
    }

    private void updateEditMode() {
        // Edit controls appear only on page 0 with at least one history row. Otherwise the title's
        // right text is blanked and the bar hidden, while editMode keeps its value. Returning to
        // page 0 therefore restores edit mode with its earlier selection.
        if (viewPager.getCurrentItem() == 0 && !Util.isNullOrEmpty(historyItems)) {
            if (editMode) {
                titleBar.setRightText("取消");
                editLayout.setVisibility(View.VISIBLE);
                historyAdapter.setSelectMap(true, selectedIds);
            } else {
                titleBar.setRightText("编辑");
                // Labels are reset only when the selection is empty, which is always the case
                // after onClick leaves edit mode.
                if (Util.isNullOrEmpty(selectedIds)) {
                    deleteButton.setText("删除");
                    selectAllButton.setText("全选");
                    deleteButton.setTextColor(getResources().getColor(R.color.text_color_light1));
                }
                editLayout.setVisibility(View.GONE);
                historyAdapter.setSelectMap(false, selectedIds);
            }
        } else {

            titleBar.setRightText("");
            editLayout.setVisibility(View.GONE);
            historyAdapter.setSelectMap(false, selectedIds);
        }
    }

    private void deleteSelected() {
        // Build a comma-separated list of quoted ids
        StringBuffer ids = new StringBuffer();
        // Joins each selected id in single quotes followed by a comma. Ids a and b give
        // "'a','b',", and the trailing comma is trimmed below. Order follows HashMap iteration,
        // which is unspecified.
        for (String id : selectedIds.values()) {
            ids.append("'");
            ids.append(id);
            ids.append("'");
            ids.append(",");
        }
        Account account = GlobalCache.getInstance().getAccount();
        if (account == null)
            return;
        String idsString_temp = ids.toString();
        // Drops the final comma. onClick only calls this with a non-empty selection, so the string
        // always has at least one character to drop.
        String idsString = idsString_temp.substring(0,
                idsString_temp.length() - 1);
        if (TextUtils.isEmpty(idsString)) {
            return;
        }
        showProgressDialog();
        LiveOnlineVO vo = new LiveOnlineVO();
        // The joined id list travels in the o_id field of a single LiveOnlineVO, together with the
        // user id.
        vo.setO_id(idsString);
        vo.setUser_id(String.valueOf(account.getUserId()));

        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        HttpUtils_2.httpPost(this, "api/live/client/delete/view/history", request,
                new BaseRequestCallback() {

                    @Override
                    public void onError(int code, String description) {

                        // On failure the selection and rows are kept, and the server's description
                        // is shown.
                        super.onError(code, description);
                        dismissProgressDialog();
                        Toast.makeText(MyPayLiveActivity.this, description, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int code, Object response) {

                        dismissProgressDialog();
                        Toast.makeText(MyPayLiveActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                        // Removes locally every row whose o_id is selected instead of reloading,
                        // so the list updates without a new request. containsValue works because
                        // keys and values are equal.
                        Iterator iterator = historyItems.iterator();
                        while (iterator.hasNext()) {
                            LiveOnlineVO vo2 = (LiveOnlineVO) iterator.next();
                            if (selectedIds.containsValue(vo2.getO_id())) {
                                iterator.remove();
                            }
                        }

                        selectedIds.clear();

                        historyAdapter.setmList(historyItems, false);
                        // Edit mode stays on after a delete; only the selection and the button
                        // labels are reset.
                        historyAdapter.setSelectMap(true, selectedIds);
                        deleteButton.setText("删除");
                        deleteButton.setTextColor(getResources().getColor(R.color.text_color_light1));
                        if ("取消全选".equalsIgnoreCase(selectAllButton.getText().toString())) {
                            selectAllButton.setText("全选");
                        }
                        // If the delete emptied the list while on the history page, page 1 is
                        // fetched again as a reload.
                        if (currentTab == 0 && Util.isNullOrEmpty(historyItems)) {
                            historyPage = 1;
                            historyReload = true;
                            requestHistory();
                        }
                    }

                });
    }

    private void updateEmptyView() {
        // Starts hidden and shows layout_null only when the current tab's list is empty. The click
        // handler is bound on every call, replacing the previous one.
        findViewById(R.id.layout_null).setVisibility(View.GONE);
        findViewById(R.id.tv_see_hot).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPayLiveActivity.this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity and clears
                // activities above it, passing 1 under MOVE_FLAG.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(MainActivity.MOVE_FLAG, 1);
                startActivity(intent);
            }
        });

        if (currentTab == 0) {
            if (Util.isNullOrEmpty(historyItems)) {
                findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
                return;
            }
        } else if (currentTab == 1) {
            if (Util.isNullOrEmpty(purchasedItems)) {
                findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
