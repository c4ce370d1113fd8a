/*
 * Shows a paged list of teacher profiles in one of two modes, chosen by the EXTRA_TAG argument:
 * the people the current user follows, or the people who follow them. onStart and pull-to-refresh
 * reset to page 1 and call loadData. loadData picks the endpoint by tag and posts a PageVO.
 * listCallback then merges the results into teacherList, hands them to the adapter and switches
 * between the list and the empty view. A row's follow button goes through requestFollowChange,
 * with unfollowing confirmed first in a dialog, and followCallback flips that row's follow state
 * in memory and in MetaDbManager. The loading, refreshing and page fields are shared by all these
 * paths and keep list requests from overlapping.
 */
package com.bu54.teacher.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.FollowPeopleDetailActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.adapter.MyFollowAdapter;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.net.vo.TeacherProfileVOList;
import com.bu54.teacher.net.vo.UserFollowVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.TimeUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.Utils;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.XListView;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BaseFragment {

    private View rootView;
    private BaseActivity activity;
    /**
     * Argument key whose value must be TAG_ASK_MY_GZ or TAG_ASK_GZ_MY; with any other value or
     * none, loadData never sends a request.
     */
    public static String EXTRA_TAG = "exter_tag";
    public static String TAG_ASK_MY_GZ = "tag_ask_my_gz";
    public static String TAG_ASK_GZ_MY = "tag_ask_gz_my";
    private XListView listView;
    private MyFollowAdapter adapter;
    private String tag;
    private LinearLayout emptyLayout;
    private TextView seeHotView, emptyTextView;
    /**
     * Rows gathered across pages. They are cleared only when the first successful response after a
     * refresh arrives, so the old rows stay visible while the refresh is in flight.
     */
    private List<TeacherProfileVO> teacherList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It is reset to 1 on refresh and advanced only when a
     * full page of 10 arrives.
     */
    private int page = 1;
    /**
     * When set, the next successful response replaces teacherList instead of appending to it.
     */
    private boolean refreshing;
    /**
     * Limits the progress dialog to the first load in following mode.
     */
    private boolean firstLoad = true;
    /**
     * Row index of the last follow-button tap, read later by followCallback to find the row to
     * update.
     */
    private int clickPosition;
    private Dialog dialog;

    private final XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // A pull during a running load is stopped at once so the header does not keep
            // spinning; the running request's result is still used.
            if (refreshing || loading) {
                listView.stopRefresh();
                return;
            }
            page = 1;
            refreshing = true;
            listView.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));
            loadData();
        }

        @Override
        public void onLoadMore() {
            // Requests the page that onSuccess already advanced to; loadData ignores the call
            // while a request is running.
            loadData();
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MobclickAgent.onEvent(activity, "wodeguanzhuliebiao_liebiao_click");
            // The list's positions run one ahead of the adapter's: position 0 is ignored, and
            // position 3 maps to adapter item 2.
            if (position == 0) {
                return;
            }
            Object obj = adapter.getItem(position - 1);
            if (obj == null) {
                return;
            } else if (obj instanceof TeacherProfileVO) {
                Intent intent = new Intent(activity, FollowPeopleDetailActivity.class);
                intent.putExtra("TeacherProfileVO", (TeacherProfileVO) obj);
                startActivity(intent);
            }
        }
    };

    private void initView(View v) {
        listView = (XListView) v.findViewById(R.id.listview);
        emptyLayout = (LinearLayout) v.findViewById(R.id.layout_null);
        seeHotView = (TextView) v.findViewById(R.id.tv_see_hot);
        emptyTextView = (TextView) v.findViewById(R.id.tv_null);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));

        // The boolean is true only in following mode.
        adapter = new MyFollowAdapter(activity, TAG_ASK_MY_GZ.equals(tag));
        listView.setAdapter(adapter);
        adapter.setOnClickPosition(new MyFollowAdapter.OnClickPosition() {
            @Override
            public void onClickPosition(int position) {
                // Values of is_follow as this code treats them: "1" is not followed, so a tap
                // follows at once with status "00"; "2" is followed, so a tap asks for
                // confirmation before unfollowing with "01". Any other value does nothing.
                clickPosition = position;
                TeacherProfileVO vo = teacherList.get(position);
                if ("1".equals(vo.getIs_follow())) {
                    requestFollowChange("00", "api/user/followTeacher/", teacherList.get(position).getUser_id());
                } else if ("2".equals(vo.getIs_follow())) {
                    showConfirmDialog("01", "api/user/unfollowTeacher/", teacherList.get(position).getUser_id());
                }
            }
        });
        seeHotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to MainActivity with MOVE_FLAG 6, clearing activities above it, only if
                // AuthUtils allows the live service for this user.
                if (AuthUtils.userAuth(activity, AuthUtils.SERVICETYPE_LIVE, 1)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(MainActivity.MOVE_FLAG, 6);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Shows a full-width bottom sheet in which only confirm sends the request. Both buttons close
     * the dialog held in the field and set the field to null, so a repeated tap after closing does
     * nothing more.
     */
    private void showConfirmDialog(final String status, final String url, final String userId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.layout_confirm_cancel, null);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFollowChange(status, url, userId);
                if (dialog == null) {
                    return;
                }
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    return;
                }
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
            }
        });
        builder.setContentView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setGravity(Gravity.BOTTOM);
        // Stretches the dialog to the display's full width.
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth();
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void loadData() {
        // Only one list request at a time. The flag is cleared in listCallback.onFinshed, or when
        // no request is sent.
        if (loading) {
            return;
        }
        if (TAG_ASK_MY_GZ.equals(tag)) {
            // 我关注的老師
            if (firstLoad) {
                firstLoad = false;
                activity.showProgressDialog();
            }
            loading = true;
            loadFollowingList();
        } else if (TAG_ASK_GZ_MY.equals(tag)) {
            loading = true;
            loadFollowersList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null; without the key, tag stays null and no list is ever
        // loaded.
        if (getArguments().containsKey(EXTRA_TAG)) {
            tag = getArguments().getString(EXTRA_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view survives view recreation. On reuse it is detached from its old parent
        // so it can be returned again, and initView is not rerun.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_follow, container, false);
            initView(rootView);
        } else if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        //界面回显的时候加载最新的数据
        page = 1;
        // Makes the first successful response replace the current rows instead of appending to
        // them.
        refreshing = true;
        loadData();
    }

    /**
     * True while a list request is in flight. loadData sets it; listCallback.onFinshed clears it,
     * and so do the load methods when there is no account to query.
     */
    boolean loading = false;
    private BaseRequestCallback listCallback = new BaseRequestCallback() {
        @Override
        public void onError(int errorCode, String msg) {
            super.onError(errorCode, msg);
            // After a failed refresh the current rows stay, and the next success appends to them
            // instead of replacing them.
            refreshing = false;
        }

        @Override
        public void onFinshed(int statusCode, Object object) {
            super.onFinshed(statusCode, object);
            activity.dismissProgressDialog();
            listView.stopRefresh();
            listView.stopLoadMore();
            // Visibility is worked out again from teacherList after every request, whether it
            // succeeded or not. An empty list shows the empty layout with a message for the
            // current mode; otherwise the list is shown.
            emptyLayout.setVisibility(View.GONE);
            if (TAG_ASK_MY_GZ.equals(tag)) {
                seeHotView.setVisibility(View.GONE);
            }
            listView.setVisibility(View.VISIBLE);
            if (Util.isNullOrEmpty(teacherList)) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                if (TAG_ASK_MY_GZ.equals(tag)) {
                    emptyTextView.setText("咦，还没关注任何人呢？\n海量名师在等着你哦~");
                } else {
                    seeHotView.setVisibility(View.VISIBLE);
                    emptyTextView.setText("咦，还没收到关注吗？\n发布精彩课程将吸引更多人关注哦~\n");
                }
            } else {
                listView.setVisibility(View.VISIBLE);
            }
            loading = false;
        }

        @Override
        public void onSuccess(int statusCode, Object object) {
            // The list is cleared before the response is checked, so a refresh that returns no
            // rows leaves the list empty.
            if (refreshing) {
                teacherList.clear();
                refreshing = false;
            }
            if (object != null && object instanceof TeacherProfileVOList) {
                TeacherProfileVOList bean = (TeacherProfileVOList) object;
                if (Util.isNullOrEmpty(bean)) {
                    return;
                }
                List<TeacherProfileVO> list = bean.getList();
                // An empty or missing list returns early, and the load-more setting stays as it
                // was.
                if (Util.isNullOrEmpty(list)) {
                    return;
                }
                teacherList.addAll(list);
                adapter.setData(teacherList);
                // A full page of 10, the size sent in PageVO, means more rows may follow: 10 rows
                // on page 1 enable load-more and set page to 2, while 7 rows disable load-more and
                // leave page unchanged.
                if (list.size() >= 10) {
                    listView.setPullLoadEnable(true);
                    page++;
                } else {
                    listView.setPullLoadEnable(false);
                }
            } else {
                return;
            }

        }
    };

    // 关注或取消关注老师
    private BaseRequestCallback followCallback = new BaseRequestCallback() {
        @Override
        public void onError(int errorCode, String msg) {
            super.onError(errorCode, msg);
        }

        @Override
        public void onFinshed(int statusCode, Object object) {
            super.onFinshed(statusCode, object);
            activity.dismissProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, Object object) {
            // Updates only the row at clickPosition, based on its current state. A follow marks it
            // "2", stores the id in MetaDbManager and sets is_myblack to "1". An unfollow marks it
            // "1" and deletes the stored id.
            if ("1".equals(teacherList.get(clickPosition).getIs_follow())) {
                teacherList.get(clickPosition).setIs_follow("2");
                MetaDbManager.getInstance().insertOrUpdateFollow(teacherList.get(clickPosition).getUser_id());
                // The blacklist removal runs on its own thread with the user id read before it
                // starts. A failure is only logged and does not undo the local follow state.
                final String blackUserId = teacherList.get(clickPosition).getUser_id();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMContactManager.getInstance().deleteUserFromBlackList(blackUserId);//移除黑名单
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                teacherList.get(clickPosition).setIs_myblack("1");
            } else if ("2".equals(teacherList.get(clickPosition).getIs_follow())) {
                teacherList.get(clickPosition).setIs_follow("1");
                MetaDbManager.getInstance().deleteFollow(teacherList.get(clickPosition).getUser_id());
            } else {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 关注
     * @param status "01"取消关注  "00"添加关注
     */
    private void requestFollowChange(final String status, final String url, final String userId) {
        // Following oneself is refused with a toast before the progress dialog or any request.
        if (Utils.isMyId(userId)) {
            ToastUtils.show("关注失败");
            return;
        }

        activity.showProgressDialog();
        // The request is sent only for a non-empty id. Its body holds the current account id as
        // creator, the target id and the status code.
        if (!TextUtils.isEmpty(userId)) {

            ZJsonRequest request = ZJsonRequest.getDefault();

            UserFollowVO uFollowVO = new UserFollowVO();
            uFollowVO.setCreateUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
            uFollowVO.setUserId(userId);
            uFollowVO.setStatus(status);

            request.setData(uFollowVO);
            HttpUtils_2.httpPost(activity, url, request, followCallback);
        }
    }

    //关注我的老师
    private void loadFollowersList() {
        // With no logged-in account there is nothing to query; no request is sent, so loading is
        // cleared here instead of in onFinshed.
        if (GlobalCache.getInstance().getAccount() == null || GlobalCache.getInstance().getAccount().getUserId() == 0) {
            loading = false;
            return;
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        PageVO pageVO = new PageVO();

        pageVO.setUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
        pageVO.setPage(page);
        pageVO.setPageSize(10);

        request.setData(pageVO);
        HttpUtils_2.httpPost(activity, "api/user/followme/userlist/", request, listCallback);
    }

    //我关注的老师
    private void loadFollowingList() {

        // Same guard as loadFollowersList, but it also dismisses the progress dialog that loadData
        // may have shown for the first load.
        if (GlobalCache.getInstance().getAccount() == null || GlobalCache.getInstance().getAccount().getUserId() == 0) {
            loading = false;
            activity.dismissProgressDialog();
            return;
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        PageVO pageVO = new PageVO();

        pageVO.setUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
        pageVO.setPage(page);
        pageVO.setPageSize(10);

        request.setData(pageVO);
        HttpUtils_2.httpPost(activity, "api/user/myfollow/userlist/", request, listCallback);
    }


}
