/*
 * Shows the logged-in account's praise records as a paged pull-to-refresh list, with a header
 * built from the first non-empty page. onCreate builds the view, shows a progress dialog and calls
 * requestPraiseList, which posts the current pageIndex with a page size of 10 to the CMS server.
 * praiseCallBack appends each returned page to praiseList, adds the header and adapter once, and
 * enables load-more and advances pageIndex only after a full page. A pull-to-refresh resets
 * pageIndex to 1 and sets refreshing, so the next success clears the old rows before appending.
 * onFinshed stops both list indicators and shows layout_null whenever praiseList is empty.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.adapter.PraiseAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.PraiseListVO;
import com.bu54.teacher.net.vo.PraiseVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyPraiseActivity extends BaseActivity {

    private CustomTitle titleBar;
    private XListView listView;
    private PraiseAdapter adapter;
    /**
     * Rows from every page loaded so far. The adapter is handed this same list through setmList
     * after each change.
     */
    private List<PraiseVO> praiseList = new ArrayList<>();
    /**
     * Set by a pull-to-refresh. The next success empties praiseList before appending; a success or
     * an error clears it.
     */
    private boolean refreshing;
    /**
     * Set by onLoadMore and cleared in onFinshed. While it is set, a pull-to-refresh only closes
     * the indicator.
     */
    private boolean loadingMore;
    /**
     * Makes addHeader run its body once. Until then adapter is null, so the success path must not
     * touch it before calling addHeader.
     */
    private boolean headerAdded;

    public static final String EXTRA_FROM = "from_teacherDetail";
    /**
     * 1-based page number sent with the next request. After a full first page of 10 rows it
     * becomes 2.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 7);
        titleBar.setContentLayout(R.layout.activity_praise);
        setContentView(titleBar.getMViewGroup());
        initTitleBar();
        initListView();

        showProgressDialog();
        requestPraiseList();
    }

    private void initTitleBar() {
        titleBar.setTitleText("学生评价");
        titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPraiseActivity.this.finish();
            }
        });

    }

    /**
     * Header text comes from the response total. The score shown is the first row's score, which
     * must parse as an integer. A score of 59 selects the under-60 background, while 60 or an
     * empty list selects the normal one. The header is added before setAdapter, as ListView
     * required on older Android versions.
     */
    private void addHeader(PraiseListVO result) {
        if(headerAdded) {
            return;
        }
        View content = View.inflate(this, R.layout.head_praise, null);
        RelativeLayout layout = (RelativeLayout)content.findViewById(R.id.rl_layout);
        TextView textview_count = (TextView) content.findViewById(R.id.textview_count);
        TextView textview_point = (TextView) content.findViewById(R.id.textview_point);
        textview_count.setText("评价("+result.getTotal()+"条)");
        if(!Util.isNullOrEmpty(result.getList())){
        textview_point.setText(result.getList().get(0).getScore());
            if(Integer.parseInt(result.getList().get(0).getScore())<60){
                layout.setBackgroundResource(R.drawable.praise_background_60_icon);
            }else{
                layout.setBackgroundResource(R.drawable.praise_background_icon);
            }
        }else{
            layout.setBackgroundResource(R.drawable.praise_background_icon);
        }
        listView.addHeaderView(content);
        adapter = new PraiseAdapter(this);
        listView.setAdapter(adapter);
        headerAdded = true;
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a page of 10 or more rows arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(listViewListener);
    }

    private void requestPraiseList() {
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        PageVO pageVo = new PageVO();
        // With no cached account, or a user id of 0, no request is sent and only the progress
        // dialog is dismissed.
        if(GlobalCache.getInstance().getAccount()!=null){
        if(GlobalCache.getInstance().getAccount().getUserId()==0L){
            dismissProgressDialog();
            return;
        }
        pageVo.setUserId(""+GlobalCache.getInstance().getAccount().getUserId());
        pageVo.setPage(pageIndex);
        // 默认10个一页
        pageVo.setPageSize(10);
        zJsonRequest.setData(pageVo);
        // The reply is handled by praiseCallBack.
        HttpUtils_2.httpPost(this, "onlineRecord/praise/list",
                HttpUtils_2.SERVER_ADDRESS_CMS, zJsonRequest, praiseCallBack);
        }else{
            dismissProgressDialog();
        }

    }
    private final XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // A pull while a refresh or load-more is pending only closes the indicator. No second
            // request is sent.
            if (refreshing || loadingMore) {
                listView.stopRefresh();
                return;
            }
            // Restart from the first page. The flag makes the next success replace the list
            // instead of appending to it.
            pageIndex = 1;
            refreshing = true;
            requestPraiseList();
        }

        @Override
        public void onLoadMore() {
            // pageIndex was already advanced when the last full page arrived, so this requests the
            // following page.
            loadingMore = true;
            requestPraiseList();
        }
    };
    public BaseRequestCallback praiseCallBack = new BaseRequestCallback() {

        @Override
        public void onSuccess(int type, Object result) {
            // The old rows are cleared only when new data arrives, so the list stays visible while
            // the refresh request is pending. The adapter is reset as well, so an empty reply
            // still clears the screen.
            if (refreshing) {
                praiseList.clear();
                refreshing = false;
                if (adapter != null) {
                    adapter.setmList(praiseList);
                }
            }
            if (result != null && result instanceof PraiseListVO) {
                PraiseListVO praiseListResponse = (PraiseListVO) result;
                if (praiseListResponse != null) {
                    List<PraiseVO> list = praiseListResponse.getList();
                    // An empty page leaves the header, pageIndex and the load-more state
                    // unchanged.
                    if (!Util.isNullOrEmpty(list)) {
                        addHeader(praiseListResponse);
                        praiseList.addAll(list);
                        adapter.setmList(praiseList);
                        // Example: a page of 10 rows enables load-more and moves pageIndex from 1
                        // to 2. A page of 7 rows disables load-more because there are no further
                        // pages.
                        if (list.size() >= 10) {
                            listView.setPullLoadEnable(true);
                            pageIndex++;
                        } else {

                            listView.setPullLoadEnable(false);
                        }

                    }
                }
            }
        }

        @Override
        public void onError(int type, String result) {
            super.onError(type, result);
            // Clearing the flag lets the next pull start a refresh again. The rows already shown
            // are kept.
            refreshing = false;
        }

        @Override
        public void onFinshed(int type, Object result) {
            super.onFinshed(type, result);
            dismissProgressDialog();
            loadingMore = false;
            listView.stopRefresh();
            listView.stopLoadMore();
            // The empty-state view is hidden first and then shown again only if no rows have been
            // loaded.
            findViewById(R.id.layout_null).setVisibility(View.GONE);
            if(Util.isNullOrEmpty(praiseList)){
                findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
            }
        }
    };

}
