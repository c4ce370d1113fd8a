/*
 * Lists the ratings given to one teacher. The teacher id from the TEACHERIDFILED extra is posted
 * as an SnRatingParamVO with type "1", and the returned list is bound to a
 * SnratingToTeacherAdapter. The title's right button first checks for login, then opens
 * CommentEditActivity with request 10010, and a RESULT_OK answer reloads the list. emptyView is
 * shown when no id was passed, when the request fails, or when the result is null.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.adapter.SnratingToTeacherAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.SnRatingParamVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomTitle;

import java.util.List;

/**
 * 查询老师评论列表
 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitle titleBar;

    /**
     * Extra key also read by CommentEditActivity, so both screens must use this same constant.
     */
    public static String TEACHERIDFILED = "teacherid";
    private int teacherId;
    private ListView listView;
    private TextView emptyView;


    private void initTitle() {
        titleBar.setTitleText("老师评论");
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.getleftlay().setVisibility(View.VISIBLE);
        findViewById(R.id.ab_standard_rightlay).setOnClickListener(this);
    }

    /**
     * Any non-null list, even an empty one, gets an adapter and hides emptyView; only an error or
     * a null result shows it.
     */
    private BaseRequestCallback listCallback = new BaseRequestCallback() {
        @Override
        public void onError(int status, String error_msg) {
            super.onError(status, error_msg);
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(int status, Object object) {
            List datas = (List) object;
            if (datas != null) {
                SnratingToTeacherAdapter adapter = new SnratingToTeacherAdapter(CommentListActivity.this, datas, R.layout.item_list_snrating_for_me);
                listView.setAdapter(adapter);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Reads teacherId, so it must run after onCreate has set it from the extras.
     */
    private void requestComments() {
        SnRatingParamVO snRatingParamVO = new SnRatingParamVO();

        snRatingParamVO.setType("1");
        snRatingParamVO.setUserId(String.valueOf(teacherId));
        ZJsonRequest gsonRequest = ZJsonRequest.getDefault();
        gsonRequest.setData(snRatingParamVO);
        gsonRequest.setObjId("SnRatingParamVO");
        HttpUtils_2.httpPost(this, "api/user/snrating/list/", gsonRequest, listCallback);
    }

    /**
     * Only a null account counts as logged out here; CommentEditActivity.submitComment also
     * rejects userId 0.
     */
    private boolean checkLogin() {
        Account account = GlobalCache.getInstance().getAccount();
        if (account == null) {
            startActivity(new Intent(CommentListActivity.this, LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10010 matches the request code used in onClick, and CommentEditActivity's submitCallback
        // sets RESULT_OK after a successful submit.
        if(requestCode==10010&&resultCode==RESULT_OK){
            requestComments();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_standard_rightlay:
                if (checkLogin()) {
                    Intent intent = new Intent(this, CommentEditActivity.class);
                    intent.putExtra(TEACHERIDFILED, teacherId);
                    startActivityForResult(intent, 10010);
                }
                break;
            case R.id.ab_standard_leftlay:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.activity_comment_list);
        setContentView(titleBar.getMViewGroup());
        initTitle();

        listView = (ListView) findViewById(R.id.ac_commont_teacher);
        emptyView = (TextView) findViewById(R.id.ac_tv_commont_null);

        Bundle bundle = getIntent().getExtras();
        // emptyView is hidden as soon as the request starts, and listCallback decides its final
        // state; without an id no request is made.
        if (bundle != null && bundle.containsKey(TEACHERIDFILED)) {
            teacherId = bundle.getInt(TEACHERIDFILED);
            requestComments();
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
