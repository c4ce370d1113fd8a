/*
 * Shows a teacher's course cards in a pull-to-refresh list. A header above the list holds one
 * inflated row per proposed booking, and the adapter under it pages through student course cards.
 * onResume and onRefresh send two posts, one that replaces the first student page and one that
 * fetches the proposal list. Each success runs updateViewState, which chooses between the
 * logged-out, not-certified, pending, empty and list layouts and, when the plan feature is on,
 * fetches plans by order id into planMap. When plans arrive the header is rebuilt so its plan
 * buttons match them, and card actions post updates that reload the proposals.
 */
package com.bu54.teacher.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.activity.SetClassActivity;
import com.bu54.teacher.activity.TeacherPlanDetailActivity;
import com.bu54.teacher.activity.TeachingPlanActivity;
import com.bu54.teacher.adapter.ListAdapterCourseCard;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.PlanVO;
import com.bu54.teacher.net.vo.TableColValueVO;
import com.bu54.teacher.net.vo.TeacherCardRecordVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.NetUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.BuProcessDialog;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.XListView;
import com.bu54.teacher.view.XListView.IXListViewListener;
import com.bu54.teacher.view.bu54Dialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the XListView refresh and load-more callbacks itself, and is the click listener for
 * the invite and login buttons.
 */
public class CourseCardFragment extends BaseFragment implements OnClickListener,
        IXListViewListener {

    /**
     * Backs the adapter built in onCreateView, so the shown code only clears and appends to this
     * same list object and then notifies the adapter.
     */
    private ArrayList<TeacherCardRecordVO> studentCardList = new ArrayList<>();
    private View rootView;
    private ListAdapterCourseCard adapter;

    private XListView listView;

    /**
     * Page size sent to the server; a reply shorter than this is taken as the last page and turns
     * off pull-to-load.
     */
    private int pageSize = 10;

    /**
     * Next student page to request. A reload sends page 1 and leaves this at 2; each load-more
     * sends the current value and advances it, e.g. 2 becomes 3, and a failed load-more steps it
     * back to 2.
     */
    private int pageIndex = 1;

    private View emptyLayout;

    private TextView emptyDescText;

    private Button inviteButton;

    private LinearLayout headerLayout;
    private LayoutInflater inflater;

    private BuProcessDialog progressDialog;

    /**
     * Set true by every updateViewState run and reset to false in onResume; error callbacks redraw
     * only while it is false, so a failure after a good load keeps the current list on screen.
     */
    private boolean dataLoaded;

    /**
     * Host activity, cast in onAttach; used as the context for dialogs, intents and requests.
     */
    private BaseActivity activity;

    /**
     * Holds the most recent failure-reason dialog so updateTableCallback can dismiss it after the
     * reason is posted.
     */
    private CustomDialog dialog;

    /**
     * The four plan icons are loaded once in onCreateView and used by bindPlanButton to style the
     * plan label of each header row.
     */
    private Drawable planViewedIcon;
    private Drawable planSentIcon;
    private Drawable planUnsentIcon;
    private Drawable setPlanIcon;

    /**
     * Plans keyed by order id. loadPlanDetails fills it, bindPlanButton and showCardDetailDialog
     * read it, and the adapter gets the same map.
     */
    private HashMap<String, PlanVO> planMap = new HashMap();

    /**
     * Handles the proposal list: on success it replaces proposeCardList, rebuilds the header rows,
     * then redraws; on error it redraws only if nothing has loaded since the last resume.
     */
    private BaseRequestCallback proposeCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int resultCode, Object obj) {
            // A null result leaves proposeCardList null, which renderCards treats as no rows.
            proposeCardList = (ArrayList<TeacherCardRecordVO>) obj;
            renderCards();
            updateViewState();
        }

        @Override
        public void onError(int resultCode, String message) {
            if (!dataLoaded) {
                updateViewState();
            }
        }

        @Override
        public void onFinshed(int resultCode, Object obj) {
        }
    };
    /**
     * Proposals shown in the header; null until the first successful proposal request.
     */
    private ArrayList<TeacherCardRecordVO> proposeCardList;

    /**
     * Handles load-more pages: results are appended to the adapter's list, and a failure rolls
     * pageIndex back so the same page is asked for next time.
     */
    private BaseRequestCallback studentListCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int resultCode, Object obj) {
            ArrayList<TeacherCardRecordVO> studentList = (ArrayList<TeacherCardRecordVO>) obj;

            if (studentList != null) {
                studentCardList.addAll(studentList);
                // A short page means there is nothing further, e.g. 7 rows with a page size of 10
                // disables pull-to-load.
                if (studentList.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                }
            }

            updateViewState();
        }

        @Override
        public void onError(int resultCode, String message) {
            // Undoes the advance made in loadStudentPage before the request was sent.
            pageIndex--;
            listView.stopLoadMore();
        }

        @Override
        public void onFinshed(int resultCode, Object result) {
            // Runs after success or error, so any progress dialog opened by a refresh is closed
            // either way.
            dismissProgress();
        }
    };

    private View unloginLayout;
    private View loginButton;

    /**
     * Must run after rootView is inflated; the rest of the class assumes these views are non-null.
     */
    private void initViews() {
        listView = (XListView) rootView.findViewById(R.id.listview_course_card);

        emptyLayout = rootView.findViewById(R.id.layout_nocoursecard);
        emptyDescText = (TextView) rootView.findViewById(R.id.textview_nocourse_desc_stu);
        inviteButton = (Button) rootView.findViewById(R.id.button_yaoqing_student);

        unloginLayout = rootView.findViewById(R.id.layout_unlogin);
        loginButton = rootView.findViewById(R.id.button_login);

    }

    /**
     * The parameters build the request, while the field is what advances. It returns without
     * touching the field when logged out, and assumes the cached account is present when logged
     * in.
     */
    private void loadStudentPage(int pageIndex, int pageSize) {
        if (!LoginManager.getInstance().isLogin()) {
            return;
        }

        Account account = GlobalCache.getInstance().getAccount();
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();

        PageVO pageVO = new PageVO();
        pageVO.setPage(pageIndex);
        pageVO.setPageSize(pageSize);
        pageVO.setUserId("" + account.getUserId());

        zJsonRequest.setData(pageVO);

        // The field moves ahead before the reply arrives; studentListCallback.onError moves it
        // back.
        this.pageIndex++;
        HttpUtils_2.httpPost(activity, "/api/user/coursecard/student/lists", zJsonRequest, studentListCallback);
    }

    /**
     * 上门失败对话框
     */
    private void showFailReasonDialog(final TeacherCardRecordVO teacherCardRecordVO) {
        // A text box plus cancel and submit buttons; the dialog is kept in the field so the update
        // callback can close it later.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_bumanyi_content, null);
        final EditText reasonEdit = (EditText) dialogView.findViewById(R.id.edittext_reason);
        reasonEdit.setHint("请输入上门失败的理由");
        customBuilder.setContentView(dialogView);
        customBuilder
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

        customBuilder.setPositiveButton("提交",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The dialog closes before the check, so an empty reason only shows a
                        // toast and the user has to reopen it from the card detail.
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(reasonEdit.getText())) {
                            // Posts the card's order id together with the typed reason.
                            updateTableContent(teacherCardRecordVO.getOrder_id(), reasonEdit.getText().toString());
                        } else {
                            Toast.makeText(activity, "请输入上门失败的理由", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        dialog = customBuilder.create();
        dialog.show();
    }

    /**
     * Has three outcomes: nothing when the plan feature is off; a view-plan label styled by
     * planStatus when planMap has a plan with a non-empty id for this order; or a set-plan label
     * when the card has status code "3" and issuccess "0". In every other case the label keeps its
     * layout defaults, since renderCards inflates fresh rows.
     */
    private void bindPlanButton(final TeacherCardRecordVO teacherCardRecordVO, TextView teacherPlanTextview) {
        if (!Bu54Application.getInstance().isTeacherPlanOpen()) {
            return;
        }
        if (this.planMap != null) {
            final PlanVO plan = planMap.get(teacherCardRecordVO.getOrder_id());
            if (plan != null && !TextUtils.isEmpty(plan.planId)) {
                teacherPlanTextview.setVisibility(View.VISIBLE);
                // Statuses are compared without regard to case, and a null or unknown status falls
                // through to the plain label with the viewed icon.
                if ("sended".equalsIgnoreCase(plan.planStatus)) {
                    teacherPlanTextview.setText("查看教学计划(已发送)");
                    teacherPlanTextview.setTextColor(Color.parseColor("#3fc9cb"));
                    teacherPlanTextview.setCompoundDrawablesWithIntrinsicBounds(null, null, planSentIcon, null);

                } else if("not_send".equalsIgnoreCase(plan.planStatus)){
                    teacherPlanTextview.setText("查看教学计划(未发送)");
                    teacherPlanTextview.setTextColor(Color.parseColor("#ff9000"));
                    teacherPlanTextview.setCompoundDrawablesWithIntrinsicBounds(null, null, planUnsentIcon, null);

                }else if ("viewed".equalsIgnoreCase(plan.planStatus)) {
                    teacherPlanTextview.setText("查看教学计划(已查看)");
                    teacherPlanTextview.setTextColor(Color.parseColor("#51C38F"));
                    teacherPlanTextview.setCompoundDrawablesWithIntrinsicBounds(null, null, planViewedIcon, null);
                }else {
                    teacherPlanTextview.setText("查看教学计划");
                    teacherPlanTextview.setCompoundDrawablesWithIntrinsicBounds(null, null, planViewedIcon, null);
                    teacherPlanTextview.setTextColor(Color.parseColor("#51C38F"));
                }
                teacherPlanTextview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, TeacherPlanDetailActivity.class);
                        intent.putExtra("PLANDETAIL_MODE", 2);
                        intent.putExtra("planVo", plan);

                        // Only the first course of the first teach entry is passed as "info", and
                        // a null or empty list at any level leaves that extra out.
                        if (plan != null && plan.teaches != null && !plan.teaches.isEmpty() && plan.teaches.get(0) != null &&
                                plan.teaches.get(0).courses != null && !plan.teaches.get(0).courses.isEmpty() && plan.teaches.get(0).courses.get(0) != null) {
                            intent.putExtra("info", plan.teaches.get(0).courses.get(0));
                        }

                        startActivity(intent);
                    }
                });
                // Stops here so the set-plan branch below never overrides a bound plan.
                return;
            } else {
                // Both codes must match, e.g. status "3" with issuccess "1" gets no label.
                if ("3".equalsIgnoreCase(teacherCardRecordVO.getStatus_code())&&"0".equalsIgnoreCase(teacherCardRecordVO.getIssuccess())) {
                    teacherPlanTextview.setVisibility(View.VISIBLE);
                    teacherPlanTextview.setText("设置教学计划");
                    teacherPlanTextview.setTextColor(Color.parseColor("#ff6035"));
                    teacherPlanTextview.setCompoundDrawablesWithIntrinsicBounds(null, null, setPlanIcon, null);
                    teacherPlanTextview.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, TeachingPlanActivity.class);
                            // A new plan seeded with the order, hours, student and teacher ids for
                            // the plan editing screen.
                            PlanVO planVo = new PlanVO();
                            planVo.orderId = teacherCardRecordVO.order_id;
                            planVo.coursecardHour = teacherCardRecordVO.getTotal_hours();
                            planVo.studentId = teacherCardRecordVO.getStudent_id();
                            planVo.teacherId = teacherCardRecordVO.getTeacher_id();
                            intent.putExtra("planVo", planVo);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }


    /**
     * Fills the detail dialog from the record. Empty text fields keep whatever the layout shows,
     * and the plan row opens either the existing plan or a new plan editor.
     */
    private void showCardDetailDialog(final TeacherCardRecordVO teacherCardRecordVO, String status) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
        View dialogContent = inflater.inflate(R.layout.layout_yuyue_card_detail, null);
        TextView username = (TextView) dialogContent.findViewById(R.id.textview_username);
        TextView time = (TextView) dialogContent.findViewById(R.id.textview_course_time);
        TextView address = (TextView) dialogContent.findViewById(R.id.textview_address);
        TextView phone = (TextView) dialogContent.findViewById(R.id.textview_phone);
        TextView hour = (TextView) dialogContent.findViewById(R.id.textview_hours);
        View phoneButton = dialogContent.findViewById(R.id.button_phone);
        View msgButton = dialogContent.findViewById(R.id.button_msg);

        Button fail = (Button) dialogContent.findViewById(R.id.button_shangmen_fail);
        Button success = (Button) dialogContent.findViewById(R.id.button_shangmen_success);

        TextView planTextview = (TextView) dialogContent.findViewById(R.id.tv_plan);
        LinearLayout llPlan = (LinearLayout) dialogContent.findViewById(R.id.ll_plan);
        // Reads the same plan switch as bindPlanButton, through the host's application object.
        if (((Bu54Application) activity.getApplication()).isTeacherPlanOpen()) {
            final PlanVO plan = planMap.get(teacherCardRecordVO.getOrder_id());
            // No plan for this order gives the set label, any plan gives the view label, whatever
            // its planId.
            planTextview.setText(plan == null ? "设置" : "查看");
            planTextview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (plan != null) {
                        Intent intent = new Intent(activity, TeacherPlanDetailActivity.class);
                        intent.putExtra("PLANDETAIL_MODE", 2);
                        intent.putExtra("planVo", plan);
                        if (plan != null && plan.teaches != null && !plan.teaches.isEmpty() && plan.teaches.get(0) != null &&
                                plan.teaches.get(0).courses != null && !plan.teaches.get(0).courses.isEmpty() && plan.teaches.get(0).courses.get(0) != null) {
                            intent.putExtra("info", plan.teaches.get(0).courses.get(0));
                        }
                        // Started from the activity with request code 200, so the result reaches
                        // the activity's onActivityResult and not this fragment's.
                        activity.startActivityForResult(intent, 200);
                    } else {
                        PlanVO planVo = new PlanVO();
                        planVo.orderId = teacherCardRecordVO.getOrder_id();
                        planVo.coursecardHour = teacherCardRecordVO.getTotal_hours();
                        planVo.studentId = teacherCardRecordVO.getStudent_id();
                        planVo.teacherId = teacherCardRecordVO.getTeacher_id();
                        Intent intent = new Intent(activity, TeachingPlanActivity.class);
                        intent.putExtra("planVo", planVo);
                        activity.startActivity(intent);
                    }
                }
            });
        } else {
            llPlan.setVisibility(View.GONE);
        }

        customBuilder.setTitle(status);

        if (!TextUtils.isEmpty(teacherCardRecordVO.getNickname())) {
            username.setText(teacherCardRecordVO.getNickname());
        }
        if (!TextUtils.isEmpty(teacherCardRecordVO.getDoor_time())) {

            time.setText(teacherCardRecordVO.getDoor_time());

        }
        if (!TextUtils.isEmpty(teacherCardRecordVO.getAddress())) {
            address.setText(teacherCardRecordVO.getAddress());
        }

        if (!TextUtils.isEmpty(teacherCardRecordVO.getPhone())) {
            phone.setText(teacherCardRecordVO.getPhone());
        }

        // The hours always show, with a unit suffix appended to the number.
        hour.setText(teacherCardRecordVO.getTotal_hours() + "小时");

        customBuilder.setContentView(dialogContent);
        // Created before the button listeners so each of them can close this final local.
        final CustomDialog dialog = customBuilder.create();
        // Status code "3" turns the two buttons into failure and success actions; any other status
        // hides failure and turns success into a plain close button.
        if ("3".equalsIgnoreCase(teacherCardRecordVO.getStatus_code())) {
            fail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showFailReasonDialog(teacherCardRecordVO);
                }
            });


            success.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    confirmYuyueSuccess(teacherCardRecordVO.getOrder_id());
                }
            });
        } else {
            fail.setVisibility(View.GONE);
            success.setText("确定");
            success.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        phoneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the record's phone as is, even when it is empty.
                Util.call(activity, teacherCardRecordVO.getPhone());
            }
        });

        msgButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chat with the student, passing id, nickname, avatar, gender and role 1.
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("userId", teacherCardRecordVO.getStudent_id());
                intent.putExtra("nick_name",teacherCardRecordVO.getNickname());
                intent.putExtra("avatar",teacherCardRecordVO.getAvatar_new());
                intent.putExtra("gender",teacherCardRecordVO.getGender());
                intent.putExtra("role",1);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    /**
     * Posts the bare order id and keeps a progress dialog up until onFinshed.
     */
    private void confirmYuyueSuccess(String orderId) {
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(orderId);
        showProgress();
        HttpUtils_2.httpPost(activity, "/api/update/yuyue/success", zJsonRequest, yuyueSuccessCallback);
    }

    /**
     * Wraps the order id and reason as id and value of a TableColValueVO.
     */
    private void updateTableContent(String id, String reason) {
        TableColValueVO tv = new TableColValueVO();
        tv.setId(id);
        tv.setValue(reason);
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(tv);
        showProgress();
        HttpUtils_2.httpPost(activity, "/api/update/table/content", zJsonRequest, updateTableCallback);

    }


    /**
     * On success the proposals are reloaded and the reminder prompt shown; errors toast the server
     * message using the application context.
     */
    private BaseRequestCallback yuyueSuccessCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int resultCode, Object obj) {
            loadProposeList();
            showTeacherReminder();
        }

        @Override
        public void onError(int resultCode, String message) {
            Toast.makeText(Bu54Application.getInstance().getBaseContext(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinshed(int resultCode, Object obj) {
            super.onFinshed(resultCode, obj);
            dismissProgress();
        }
    };
    /**
     * On success the proposals are reloaded and the stored reason dialog closed; errors toast the
     * server message.
     */
    private BaseRequestCallback updateTableCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int resultCode, Object obj) {
            loadProposeList();
            dialog.dismiss();
        }

        @Override
        public void onError(int resultCode, String message) {
            Toast.makeText(Bu54Application.getInstance().getBaseContext(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinshed(int resultCode, Object obj) {
            super.onFinshed(resultCode, obj);
            dismissProgress();
        }
    };

    /**
     * Uses AbsListView.LayoutParams because this layout becomes a ListView header view.
     */
    private void createHeaderLayout() {
        headerLayout = new LinearLayout(activity);
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sends the user id as a string; proposeCallback handles the reply.
     */
    private void loadProposeList() {
        if (!LoginManager.getInstance().isLogin()) {
            return;
        }

        Account account = GlobalCache.getInstance().getAccount();
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();

        zJsonRequest.setData("" + account.getUserId());

        HttpUtils_2.httpPost(activity, "/api/propose/list/version4", zJsonRequest, proposeCallback);

    }

    /**
     * Rebuilds the header from scratch: old rows are removed and one row is inflated per proposal.
     * It runs after proposals arrive and again after plans arrive, so plan labels follow planMap.
     * A null list leaves the header empty.
     */
    private void renderCards() {
        headerLayout.removeAllViews();
        if (proposeCardList == null || proposeCardList.size() < 0) {
            return;
        }

        for (final TeacherCardRecordVO card : proposeCardList) {
            View view = inflater.inflate(R.layout.item_yuyue_card, null);

            View content = view.findViewById(R.id.content);
            TextView yuyueStateTextview = (TextView) content.findViewById(R.id.textview_yuyue_state);

            TextView username = (TextView) content.findViewById(R.id.textview_subject);
            TextView teacherPlan = (TextView) content.findViewById(R.id.textview_teacher_plan);

            ImageView headerImage = (ImageView) content.findViewById(R.id.imageview_header);

            MetaDbManager.getInstance(activity).getSubjectName(card.getSubject());
            GlobalCache.getInstance().getAccount();

            if (!TextUtils.isEmpty(card.getNickname())) {
                username.setText(card.getNickname());
            }

            if (!TextUtils.isEmpty(card.getAvatar_new())) {
                ImageLoader.getInstance(activity).DisplayImage(card.getAvatar_new(), headerImage);
            } else {
                headerImage.setImageResource(R.drawable.icon_head_unlogin);
            }

            yuyueStateTextview.setText(card.getStatus());
            // Each row gets a 1-pixel bottom margin, leaving a thin gap between rows.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = 1;

            // Routes taps by status code. "1" opens scheduling: contact "0" opens a dialog whose
            // refusal refreshes, contact "1" opens SetClassActivity. "3" with issuccess "1" shows
            // the reminder, and "3" with any other non-"0" issuccess does nothing. All else,
            // including "3" with issuccess "0", opens the detail dialog.
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equalsIgnoreCase(card.getStatus_code())) {
                        if ("0".equalsIgnoreCase(card.getContact())) {
                            bu54Dialog mbu54Dialog = new bu54Dialog(activity, CourseCardFragment.this);
                            mbu54Dialog.showSetClassDiolog(card, new bu54Dialog.RefuseListener() {

                                @Override
                                public void onRefuse() {
                                    onRefresh();
                                }
                            });
                        } else if ("1".equalsIgnoreCase(card.getContact())) {
                            Intent intent = new Intent(activity, SetClassActivity.class);
                            intent.putExtra("orderId", card.getOrder_id());
                            // Started from the fragment with code 60005; onActivityResult
                            // refreshes when it returns result 60006.
                            startActivityForResult(intent, 60005);

                        }
                    } else if ("3".equalsIgnoreCase(card.getStatus_code()) && !"0".equalsIgnoreCase(card.getIssuccess())) {
                        if ("1".equalsIgnoreCase(card.getIssuccess())) {
                            showTeacherReminder();
                        }
                    } else {
                        showCardDetailDialog(card, card.getStatus());
                    }

                }
            });
            // Must run per row after inflation, since each row has its own plan label.
            bindPlanButton(card, teacherPlan);

            headerLayout.addView(view, layoutParams);

        }
    }

    /**
     * A prompt dialog with a fixed title, message and image; shown after a confirmed visit and on
     * tapping a card whose issuccess is "1".
     */
    private void showTeacherReminder() {
        bu54Dialog mbu54Dialog = new bu54Dialog(activity);
        mbu54Dialog.showDialogPrompt("温馨提示", "老师辛苦了，请告知家长支付课时费用或进行课程确认哦！",
                R.drawable.no_state_one);
    }


    /**
     * Chooses one screen state and always stops both list indicators. Logged out or without
     * teacher details shows the login layout. Statuses "00" or "02" show the certify prompt, and
     * "-1" shows the pending message. Other statuses show the empty prompt if both lists are
     * empty, or else the list.
     */
    private void updateViewState() {
        dataLoaded = true;
        TeacherDetail teacherDetail = null;
        boolean login = LoginManager.getInstance().isLogin();
        if (login) {
            Account account = GlobalCache.getInstance().getAccount();
            teacherDetail = account.getTeacherDetail();
        }

        if (login && teacherDetail != null) {
            unloginLayout.setVisibility(View.GONE);
            // Teacher status is compared as exact strings, e.g. "00" shows the certify prompt and
            // hides the list.
            if ("00".equals(teacherDetail.getStatus())
                    || "02".equals(teacherDetail.getStatus())) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyDescText.setText("              咦，您还未认证哦~\n“立即认证”后将为您开通面授服务！");
                inviteButton.setVisibility(View.VISIBLE);
                inviteButton.setText("立即认证");
                listView.setVisibility(View.GONE);
            } else if ("-1".equals(teacherDetail.getStatus())) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyDescText.setText("“面授课程”认证中，请耐心等待！");
                inviteButton.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                // The list counts as empty only when both the student cards and the proposals are
                // null or empty.
                if ((studentCardList == null || studentCardList.size() == 0)
                        && (proposeCardList == null || proposeCardList.size() == 0)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyDescText.setText("咦，暂时没有课程记录哦~");
                    inviteButton.setVisibility(View.VISIBLE);
                    inviteButton.setText("邀请学生");
                    listView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    unloginLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    // Plans are fetched on every redraw that shows the list; renderCards, which
                    // the plan reply calls, does not call back here, so this does not loop.
                    if (Bu54Application.getInstance().isTeacherPlanOpen()) {
                        // 加载计划
                        loadPlanDetails();
                    }
                }
                // When offline, the text and invite button are turned into a reload action that
                // runs onRefresh; when online, the fragment is put back as the listener so the
                // button invites again.
                if (!NetUtil.isNetConnected(getContext())) {
                    emptyDescText.setText("网络走丢啦，怪我喽~快重新加载吧！");
                    inviteButton.setVisibility(View.VISIBLE);
                    inviteButton.setText("重新加载");
                    inviteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CourseCardFragment.this.onRefresh();
                        }
                    });
                } else {
                    inviteButton.setOnClickListener(this);
                }
            }
        } else {
            // Covers both logged out and logged in without teacher details.
            unloginLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }

        // Ends any refresh or load-more animation, whichever request triggered the redraw.
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    /**
     * Sends every order id from both lists to the teaching-plan server and rebuilds planMap from
     * the reply, then shares it with the adapter and redraws the header. A null reply clears the
     * map and leaves the header as it is.
     */
    private void loadPlanDetails() {
        ZJsonRequest request = ZJsonRequest.getDefault();
        ArrayList<String> orderIds = collectOrderIds();

        request.setData(orderIds);
        HttpUtils_2.httpPost(activity, "teachplan/order/detail", HttpUtils_2.SERVER_ADDRESS_TRS, request, new BaseRequestCallback() {
            @Override
            public void onSuccess(int resultCode, Object obj) {
                if (planMap == null) {
                    planMap = new HashMap<String, PlanVO>();
                }

                if (obj != null) {
                    ArrayList<PlanVO> planList = (ArrayList<PlanVO>) obj;
                    // The map is cleared before filling, so plans that are gone from the reply
                    // also disappear from the screen.
                    planMap.clear();
                    for (int i = 0; i < planList.size(); i++) {
                        PlanVO item = planList.get(i);
                        // A repeated order id keeps the last plan in the reply.
                        planMap.put(item.orderId, item);
                    }
                    adapter.setPlanMap(planMap);
                    adapter.notifyDataSetChanged();
                    renderCards();
                } else {
                    planMap.clear();
                    adapter.setPlanMap(planMap);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Student card ids come first, then proposal ids; an id in both lists is sent twice, and two
     * empty lists give an empty list.
     */
    private ArrayList<String> collectOrderIds() {
        ArrayList<String> orderIds = new ArrayList<>();
        if (studentCardList != null && studentCardList.size() > 0) {
            for (int i = 0; i < studentCardList.size(); i++) {
                orderIds.add(studentCardList.get(i).order_id);
            }
        }
        if (proposeCardList != null && proposeCardList.size() > 0) {
            for (int i = 0; i < proposeCardList.size(); i++) {
                orderIds.add(proposeCardList.get(i).order_id);
            }
        }

        return orderIds;
    }

    /**
     * Closes any open progress dialog first so only one is referenced, and shows nothing when not
     * attached.
     */
    private void showProgress() {
        dismissProgress();
        if (activity != null) {
            progressDialog = BuProcessDialog.showDialog(activity);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Resets paging and requests page 1, leaving pageIndex at 2. On success the student list is
     * replaced, not appended, and an empty or short page turns off pull-to-load. On error the
     * screen is redrawn only before the first load, and a "httpNetError" message is also shown as
     * a toast.
     */
    private void reloadStudentList() {
        if (!LoginManager.getInstance().isLogin()) {
            return;
        }

        Account account = GlobalCache.getInstance().getAccount();
        pageIndex = 1;
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();

        PageVO pageVO = new PageVO();
        pageVO.setPage(pageIndex);
        pageVO.setPageSize(pageSize);
        pageVO.setUserId("" + account.getUserId());

        zJsonRequest.setData(pageVO);

        pageIndex++;
        HttpUtils_2.httpPost(activity, "/api/user/coursecard/student/lists", zJsonRequest, new BaseRequestCallback() {
            @Override
            public void onSuccess(int resultCode, Object obj) {
                ArrayList<TeacherCardRecordVO> studentList = (ArrayList<TeacherCardRecordVO>) obj;
                studentCardList.clear();
                if (studentList != null && studentList.size() > 0) {
                    studentCardList.addAll(studentList);
                    if (studentList.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    }
                } else {
                    listView.setPullLoadEnable(false);
                }

                updateViewState();
            }

            @Override
            public void onError(int resultCode, String message) {
                if (!dataLoaded) {
                    updateViewState();
                }
                if ("httpNetError".equalsIgnoreCase(message)) {
                    Toast.makeText(activity, "httpNetError", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinshed(int resultCode, Object result) {
                dismissProgress();
            }
        });
    }

    /**
     * Result 60004 from any request refreshes with a progress dialog; request 60005 returning
     * 60006 refreshes without one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 60004) {
            showProgress();
            requestData();
        }
        if (requestCode == 60005
                && resultCode == 60006) {//排课的回调刷新

            onRefresh();
        }
    }

    /**
     * Stored before super so it is set by the time onCreate runs; a host that is not a
     * BaseActivity fails this cast.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    /**
     * The invite button sends logged-out users to login; for logged-in users it shares only if the
     * offline-course auth check passes. The login button always opens login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_yaoqing_student:
                if (!LoginManager.getInstance().isLogin()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else if (AuthUtils.userAuth(activity, AuthUtils.SERVICETYPE_COURSEOFFLINE)) {
                    activity.getmShareUtil().normalShare(activity);
                }
                break;
            case R.id.button_login:
                startActivity(new Intent(activity, LoginActivity.class));
                break;
        }
    }

    /**
     * This inflater is used by renderCards and showCardDetailDialog; activity was set in onAttach,
     * which runs earlier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = activity.getLayoutInflater();
    }

    /**
     * Builds the root view once and reuses it; on later calls it is first detached from its old
     * parent, because a view can only have one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_course_card_list, container, false);
            initViews();

            createHeaderLayout();

            inviteButton.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(this);
            adapter = new ListAdapterCourseCard(activity, studentCardList);
            adapter.setmFragment(this);
            // The header is added before setAdapter, which older ListView versions require.
            listView.addHeaderView(headerLayout);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(adapter);

            // Loads right away only when logged in; onResume refreshes again regardless.
            if (GlobalCache.getInstance().isLogin()) {
                showProgress();
                requestData();
            }
            planViewedIcon = getResources().getDrawable(R.drawable.icon_see_plan);
            planSentIcon = getResources().getDrawable(R.drawable.icon_see_plan2);
            planUnsentIcon = getResources().getDrawable(R.drawable.icon_see_plan3);
            setPlanIcon = getResources().getDrawable(R.drawable.icon_see_plan4);
        } else {
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        showUmengPagerPath(false);

        return rootView;
    }

    /**
     * Detaches the kept root view so it can be attached again by the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Requests the page pageIndex points at; the call advances the field.
     */
    @Override
    public void onLoadMore() {
        loadStudentPage(pageIndex, pageSize);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Turns pull-to-load back on, since a short page may have switched it off, then reloads both
     * lists.
     */
    @Override
    public void onRefresh() {
        listView.setPullLoadEnable(true);

        reloadStudentList();
        loadProposeList();
    }

    /**
     * Clears dataLoaded so error callbacks can still redraw the screen until the refresh
     * completes.
     */
    @Override
    public void onResume() {
        super.onResume();
        dataLoaded = false;
        onRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Public entry point; it does the same as a pull-to-refresh.
     */
    public void requestData() {
        onRefresh();
    }

    /**
     * Sets the list height to the sum of every item's height, plus one divider between each pair,
     * plus an edge dimension. E.g. 3 items of 100 px with 2 px dividers give 300 + 4 + the edge
     * value. With zero items the divider term becomes minus one divider height.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int totalCount = listAdapter.getCount();
        for (int i = 0; i < totalCount; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Zero for both specs is MeasureSpec UNSPECIFIED, so each item reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1))
                + activity.getResources().getDimensionPixelSize(R.dimen.edge_distance_longer);
        listView.setLayoutParams(params);
    }
}
