/*
 * Loads a paged list of TeacherProfileVO entries from "api/user/followme/userlist/" for the
 * teacher id passed in the intent extra "teacher", twenty per page. onCreate does not load the
 * list; onStart resets page to 1 and sets refreshing each time the screen becomes visible, and
 * pull-to-refresh does the same. loadTeachers sends one request at a time, guarded by the loading
 * flag that onFinshed clears, and only while a cached account has a non-zero user id. listCallback
 * replaces or appends rows and advances page after a full page. When the list stays empty, a
 * prompt appears with a button back to MainActivity.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bu54.teacher.adapter.MyFollowAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.net.vo.TeacherProfileVOList;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.TimeUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyFocusTeachersActivity extends BaseActivity {

    private CustomTitle title;
    private XListView listView;
    private MyFollowAdapter adapter;
    private List<TeacherProfileVO> teachers = new ArrayList<TeacherProfileVO>();
    private int page = 1;
    /**
     * Set just before a request goes out and cleared in onFinshed. While it is true, further
     * loadTeachers calls return at once, but a pull still sets page and refreshing, and the reply
     * already in flight then acts on them.
     */
    private boolean loading = false;
    private boolean refreshing;
    /**
     * Sent as userId in each request; null when the extra is missing.
     */
    private String teacherId;
    private TextView emptyButton;
    private TextView emptyText;

    private void readIntent() {
        teacherId = getIntent().getStringExtra("teacher");
    }

    private void initTitle() {
        title.setTitleText("粉丝列表");
        title.getleftlay().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.listview);
        emptyButton = (TextView) findViewById(R.id.tv_see_hot);
        emptyText = (TextView) findViewById(R.id.tv_null);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(listViewListener);
        adapter = new MyFollowAdapter(this);
        listView.setAdapter(adapter);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyFocusTeachersActivity.this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in
                // the task instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(MainActivity.MOVE_FLAG, 1);// 标识位，去首页
                startActivity(intent);
            }
        });
    }

    private final XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            page = 1;
            refreshing = true;
            // The header's time label is updated when the pull starts, not when the reply arrives.
            listView.setRefreshTime(TimeUtil.getChatTime(System
                    .currentTimeMillis()));
            loadTeachers();
        }

        @Override
        public void onLoadMore() {
            loadTeachers();
        }
    };

    private BaseRequestCallback listCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int tag, Object object) {
            // Clearing here and pushing the empty list to the adapter means a refresh that returns
            // no items still empties the screen.
            if (refreshing) {
                teachers.clear();
                adapter.setData(teachers);
                refreshing = false;
            }
            if (object != null) {
                if (object instanceof TeacherProfileVOList) {
                    TeacherProfileVOList data = (TeacherProfileVOList) object;
                    if (!Util.isNullOrEmpty(data)) {
                        List<TeacherProfileVO> items = data.getList();
                        if (!Util.isNullOrEmpty(items)) {
                            teachers.addAll(items);
                            adapter.setData(teachers);
                            // Twenty items mean more may follow. Page 1 with twenty moves page to
                            // 2 and enables load-more; nineteen or fewer disable it.
                            if (items.size() >= 20) {
                                listView.setPullLoadEnable(true);
                                page++;
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onError(int errorNo, String errorMessage) {
            super.onError(errorNo, errorMessage);
        }

        @Override
        public void onFinshed(int tag, Object object) {
            super.onFinshed(tag, object);
            listView.stopRefresh();
            listView.stopLoadMore();
            // Runs after success or failure. The empty view and its button are hidden, then both
            // are shown with the prompt text only if teachers is still empty.
            findViewById(R.id.layout_null).setVisibility(View.GONE);
            emptyButton.setVisibility(View.GONE);
            if (Util.isNullOrEmpty(teachers)) {
                findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
                emptyButton.setVisibility(View.VISIBLE);
                emptyText.setText("老师好那么多名师，快去关注他们吧");
            }
            // Cleared last so the next pull or load-more can send a request.
            loading = false;
        }
    };

    /**
     * 加载老师数据
     */
    private void loadTeachers() {
        if (loading) {
            return;
        }

        // A request needs a cached account with a non-zero user id; otherwise the pull animations
        // are just stopped. That account's id is only checked, while the request carries
        // teacherId.
        if (GlobalCache.getInstance().getAccount() != null
                && GlobalCache.getInstance().getAccount().getUserId() != 0) {
            ZJsonRequest request = ZJsonRequest.getDefault();
            PageVO vo=new PageVO();
            vo.setUserId(teacherId);
            vo.setPage(page);
            vo.setPageSize(20);
            request.setData(vo);
            loading = true;
            HttpUtils_2.httpPost(this, "api/user/followme/userlist/", request,
                    listCallback);
        } else {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = new CustomTitle(this, 7);
        title.setContentLayout(R.layout.fragment_follow);
        setContentView(title.getMViewGroup());
        readIntent();
        initTitle();
        initViews();
    }

    /**
     * Runs on first display and on each return to this screen, so the list is reloaded from page 1
     * every time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        page = 1;
        refreshing = true;
        loadTeachers();
    }
}
