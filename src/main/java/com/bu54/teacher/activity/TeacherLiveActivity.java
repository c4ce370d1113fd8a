/*
 * Shows a paged list of one teacher's lives, taking the teacher id and nickname from intent
 * extras. loadLiveList posts a search for the current pageIndex with 10 items per page.
 * requestCallback appends the results and advances pageIndex only when a full page arrives, which
 * also decides whether load-more stays enabled. A pull-to-refresh resets pageIndex to 1 and sets
 * refreshing, so the next success clears the list before appending. Item clicks are wired only
 * when no LiveActivity is among the application's open activities.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.bu54.teacher.adapter.TeacherDetailLiveAdapter;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.KeyDicVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.SearchResultVO;
import com.bu54.teacher.net.vo.SearchVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师所有直播页
 */
public class TeacherLiveActivity extends BaseActivity {

    public static final String EXTRA_TEACHER_NICKNAME = "teacher_nickname";

    public static final String EXTRA_TEACHER_ID = "teacher_id";

    private XListView listView;

    private TeacherDetailLiveAdapter adapter;

    private List<LiveOnlineVO> liveList = new ArrayList<LiveOnlineVO>();

    /**
     * The page that the next loadLiveList call will request; it starts at 1 and only grows after a
     * full page arrives.
     */
    private int pageIndex = 1;

    /**
     * Guards against overlapping refreshes and tells the success callback to clear the old items
     * before appending.
     */
    private boolean refreshing;

    private final XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            if (!refreshing) {
                pageIndex = 1;
                refreshing = true;
                loadLiveList();
            }
        }

        @Override
        public void onLoadMore() {
            // Has no guard of its own and requests whatever pageIndex the last full page left.
            loadLiveList();
        }
    };

    private BaseRequestCallback requestCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int state_code, Object data) {
            // The list is cleared before the response is checked, so a refresh whose data is null
            // or empty leaves liveList empty.
            if (refreshing) {
                liveList.clear();
                refreshing = false;
            }
            if (data != null && data instanceof SearchResultVO) {
                SearchResultVO searchResultVO = (SearchResultVO) data;
                List<LiveOnlineVO> liveVOs = searchResultVO.getResultList();
                if (!Util.isNullOrEmpty(liveVOs)) {
                    liveList.addAll(liveVOs);
                    adapter.setData(liveList);
                    // Example: page 1 returns 10 items, so pageIndex becomes 2 and load-more is
                    // enabled; page 2 returns 4, so they are appended, load-more is disabled and
                    // pageIndex stays 2. The threshold must match the page size set in
                    // loadLiveList.
                    if (liveVOs.size() >= 10) {
                        listView.setPullLoadEnable(true);
                        pageIndex++;
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                }
            }
        }

        @Override
        public void onError(int error, String errorMsg) {
            super.onError(error, errorMsg);
            // Resets the flag so a later pull can start a new refresh after a failed one.
            refreshing = false;
        }

        @Override
        public void onFinshed(int errCode, Object returnObject) {
            // Runs after each response, success or error, so both list indicators stop and the
            // empty layout reflects the current list.
            super.onFinshed(errCode, returnObject);
            dismissProgressDialog();
            listView.stopRefresh();
            listView.stopLoadMore();
            findViewById(R.id.layout_null).setVisibility(View.GONE);
            if (Util.isNullOrEmpty(liveList)) {
                findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view, so it must run before initListView looks up the list
        // view.
        initContentView();
        initListView();
        showProgressDialog();
        loadLiveList();
    }

    private void initContentView(){
        CustomTitle mCustomTitle=new CustomTitle(this, 7);
        mCustomTitle.setContentLayout(R.layout.activity_my_live_history_new);
        setContentView(mCustomTitle.getMViewGroup());
        mCustomTitle.getleftlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mCustomTitle.setTitleText(getIntent().getStringExtra(EXTRA_TEACHER_NICKNAME) + "的直播历史");

    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(listViewListener);
        adapter = new TeacherDetailLiveAdapter(this);
        listView.setAdapter(adapter);
        boolean hasLiveActivity = false;

        // Scans every activity the application keeps; finding any LiveActivity leaves the rows
        // without a click listener.
        for (int i = 0; i < Bu54Application.getInstance().getAllActivitys().size(); i++) {
            BaseActivity activity = (BaseActivity) Bu54Application

                    .getInstance().getAllActivitys().get(i);
            if (activity != null && activity instanceof LiveActivity) {
                hasLiveActivity = true;
                break;
            }
        }

        if (hasLiveActivity == false) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Position 0 is ignored and the rest are shifted by one to index liveList,
                    // matching one leading row before the data.
                    if (position == 0) {

                    } else {
                        LiveOnlineVO item = liveList.get(position - 1);
                        // Status "3" opens the player directly; otherwise is_try_see "1" goes
                        // straight to the join check, room_type "2" asks for a password first, and
                        // any other room type goes to the join check.
                        if ("3".equals(item.getStatus())) {
                            LiveUtil.startLivePlayer(TeacherLiveActivity.this, item);
                            return;
                        } else {
                            if (("1").equals(item.getIs_try_see())) {
                                LiveUtil.judgeCanJoinLiveNew(TeacherLiveActivity.this,
                                        item.getRoom_id(), false);
                            } else {
                                String roomType = item.getRoom_type();
                                if ("2".equals(roomType)) {
                                    showRoomPasswordDialog();
                                } else {
                                    LiveUtil.judgeCanJoinLiveNew(TeacherLiveActivity.this,
                                            item.getRoom_id(), false);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 输入房间密码的对话框
     */
    private void showRoomPasswordDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        View layout = getLayoutInflater().inflate(
                R.layout.dialog_password_room, null);
        builder.setContentView(layout);
        builder.setTitle("提示");
        builder.setShowXX(true);
        final EditText editText = (EditText) layout
                .findViewById(R.id.et_password);
        editText.requestFocus();
        builder.setPositiveButton("进入",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismiss is only called for a non-empty password; an empty one just shows
                        // a toast.
                        String password = editText.getText().toString();
                        if (TextUtils.isEmpty(password)) {
                            Toast.makeText(TeacherLiveActivity.this,
                                    "请输入房间密码", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            LiveUtil.judgeCanJoinLiveNew(
                                    TeacherLiveActivity.this, password, true);
                        }

                    }
                });
        builder.create().show();
        // The 100 ms delay lets the dialog appear before the soft keyboard is toggled for the
        // focused password field.
        mBaseHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    private void loadLiveList() {
        SearchVO searchVO = new SearchVO();
        // Page size 10 here and the ">= 10" check in requestCallback together decide when more
        // pages exist.
        String tag = "6";
        searchVO.setTag(tag);
        searchVO.setPage(pageIndex);
        searchVO.setPageSize(10);
        KeyDicVO params = new KeyDicVO();
        params.setSellStatus("1");
        params.setLiveStatus("1,2,3");
        params.setSortType("3");
        // The teacher id is read from the intent on every call, so refresh and load-more always
        // query the same teacher.
        params.setUserId(getIntent().getStringExtra(EXTRA_TEACHER_ID));
        searchVO.setParams(params);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(searchVO);
        HttpUtils_2.httpPost(this, "search/data/second",
                HttpUtils_2.SERVER_ADDRESS_CMS, request, requestCallback);
    }

}
