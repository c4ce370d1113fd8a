/*
 * Shows a teacher the hours on one student's course card order and lets the teacher remind the
 * student to confirm them. onCreate reads the card record from the intent and binds the views, and
 * each onStart reloads the card items. The load callback sums the items' hours by status into the
 * hour fields, and showCardDetail draws them into the ring and counters. remindStudent posts a
 * reminder and, for the hour-count reminder, reloads the items afterwards; requestPlan fetches the
 * order's teaching plan when that feature is on. onClick routes taps to the reminder dialog, call,
 * chat and plan screens, and several of these need currentItem or cardItems loaded first.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CourseCardItemVO;
import com.bu54.teacher.net.vo.MakeSureCourseCardVO;
import com.bu54.teacher.net.vo.PlanVO;
import com.bu54.teacher.net.vo.StudentCardItemVO;
import com.bu54.teacher.net.vo.TeacherCardRecordVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.RingView;

import java.util.ArrayList;

public class CourseCardDetailActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitle titleBar;
    private View teacherLayout;
    private RingView ringView;
    private TextView confirmedText; //确认的
    private TextView remindedText; //提醒确认的
    private TextView unconfirmedText; //未确认的
    private TextView totalHoursText; //总的
    private TextView refundText;   //退费的

    private TextView phoneText; //手机号码
    private TextView doorTimeText;  //上门时间
    private TextView addressText;  //地址
    private View addressLayout;  //地址

    private View callButton; //打电话
    private View chatButton; //聊天

    private int marginPx;
    private int itemWidth;
    private int paddingPx;
    private int sidePaddingPx;
    private Button remindConfirmButton; //提醒学生确认

    private TextView tipConfirmText;  //提醒确认
    private View tipYellowLayout; //提醒确认
    private View tipGreenView; //感谢确认

    /**
     * Item ids from the intent; when non-empty, onCreate opens CommentEditActivity for them
     * straight away.
     */
    private String itemIds;

    /**
     * The hour sums below are reset and rebuilt by updateHoursView on every load; unconfirmedHours
     * also gates the remind button and caps the reminder dialog.
     */
    private float totalHours;

    private float unconfirmedHours;

    private float confirmedHours;

    private float remindedHours;

    /**
     * Latest list from the card item request; null until the first successful load.
     */
    ArrayList<CourseCardItemVO> cardItems;

    private TeacherCardRecordVO cardRecord;

    /**
     * First element of cardItems; it supplies the student info, tip state, phone number and chat
     * target.
     */
    private CourseCardItemVO currentItem;

    private String orderId;

    private String teacherCardId;

    private View planLayout;
    private TextView planText;
    /**
     * First plan returned by requestPlan; while it is null, tapping the plan text starts a new
     * plan instead of showing one.
     */
    private PlanVO planVo;

    /**
     * Binds the views and registers this activity as their click listener; the plan row starts
     * hidden until onStart or requestPlan shows it.
     */
    private void initViews() {

        teacherLayout = findViewById(R.id.layout_teacher);
        ringView = (RingView) findViewById(R.id.ringview);
        remindConfirmButton = (Button) findViewById(R.id.button_remind_stu_confirm);
        confirmedText = (TextView) findViewById(R.id.textview_confirmed);
        remindedText = (TextView) findViewById(R.id.textview_reminded);
        unconfirmedText = (TextView) findViewById(R.id.textview_unconfirmed);
        refundText = (TextView) findViewById(R.id.textview_tuifei);
        totalHoursText = (TextView) findViewById(R.id.textview_total_hours);
        remindConfirmButton.setOnClickListener(this);

        teacherLayout.setVisibility(View.VISIBLE);

        doorTimeText = (TextView) findViewById(R.id.textview_door_time_tea);
        addressText = (TextView) findViewById(R.id.textview_course_address_tea);
        addressLayout = findViewById(R.id.layout_course_address_tea);
        phoneText = (TextView) findViewById(R.id.textview_phone_tea);
        callButton = findViewById(R.id.button_call_tea);
        chatButton = findViewById(R.id.button_chat_tea);
        callButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);

        tipGreenView = findViewById(R.id.textview_tip_green);

        tipYellowLayout = findViewById(R.id.layout_tip_yellow);
        tipConfirmText = (TextView) findViewById(R.id.textview_tip_confirm);

        planLayout = findViewById(R.id.layout_plan);
        planText = (TextView)findViewById(R.id.tv_plan);

        planLayout.setVisibility(View.GONE);
    }

    /**
     * Posts a reminder for this order using ids from cardRecord; hour is sent only when positive,
     * and itemId and type only when non-empty.
     */
    private void remindStudent(int hour, String itemId, final String type) {

        showProgressDialog();

        ZJsonRequest request = ZJsonRequest.getDefault();
        MakeSureCourseCardVO vo = new MakeSureCourseCardVO();
        if (hour > 0) {
            vo.setHours(hour + "");
        }
        vo.setStudent_id(cardRecord.getStudent_id());
        vo.setTeacher_id(cardRecord.getTeacher_id());
        if (!TextUtils.isEmpty(itemId)) {
            vo.setIds(itemId);
        }
        vo.setOrder_id(cardRecord.getOrder_id());

        if (!TextUtils.isEmpty(type)) {
            vo.setType(type);
        }
        request.setData(vo);

        HttpUtils_2.httpPost(this, "/api/user/coursecard/msg/student", request, new BaseRequestCallback() {

            public void onSuccess(int requestCode, Object result) {

                dismissProgressDialog();
                // A typed reminder (the tip banners pass "1") only hides both tip views; the
                // untyped hour reminder from the dialog reloads the items so the counters and tips
                // refresh.
                if (!TextUtils.isEmpty(type)) {
                    tipYellowLayout.setVisibility(View.GONE);
                    tipGreenView.setVisibility(View.GONE);
                } else {
                    loadCardItems();
                }
                Toast.makeText(CourseCardDetailActivity.this, "已成功提醒", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(int errorCode,
                                String errorMessage) {

                super.onError(errorCode, errorMessage);

                dismissProgressDialog();
            }

            public void onFinshed(int requestCode, Object result) {

                super.onFinshed(requestCode, result);

            }
        });

    }

    /**
     * Phone, first visit time and address are made visible only when the field is non-empty; this
     * method never hides them.
     */
    private void showStudentInfo(CourseCardItemVO item) {

        if (item == null) {
            return;
        }

        titleBar.setTitleText(item.getStudent_name());

        if (!TextUtils.isEmpty(item.getStudent_mobile())) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText("联系电话：" + item.getStudent_mobile());
        }
        if (!TextUtils.isEmpty(item.getDoor_time())) {
            doorTimeText.setVisibility(View.VISIBLE);
            doorTimeText.setText("首次上门时间：" + item.getDoor_time());
        }
        if (!TextUtils.isEmpty(item.getAddress())) {
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(item.getAddress() + "");
        }

    }

    /**
     * Posts a one-element list holding the order id to the plan server and skips empty ids.
     */
    private void requestPlan(String orderId) {
        if(TextUtils.isEmpty(orderId))
            return;

        ZJsonRequest request = ZJsonRequest.getDefault();
        ArrayList<String> orderIds = new ArrayList();
        orderIds.add(orderId);
        request.setData(orderIds);
        HttpUtils_2.httpPost(this,"teachplan/order/detail",HttpUtils_2.SERVER_ADDRESS_TRS,request, new BaseRequestCallback() {
            @Override
            public void onSuccess(int requestCode,Object result) {
                // The row reads 查看 when at least one plan came back (the first is kept in planVo)
                // and 设置 when the list is null or empty.
                planLayout.setVisibility(View.VISIBLE);
                ArrayList<PlanVO> planVoList = (ArrayList<PlanVO>)result;
                if(planVoList != null && planVoList.size() > 0) {
                    planVo = planVoList.get(0);
                    planText.setText("查看");
                } else {
                    planText.setText("设置");
                }
            }
        });
    }

    /**
     * Fetches every item of this order; the progress dialog is closed in onFinshed rather than in
     * onSuccess.
     */
    private void loadCardItems() {

        showProgressDialog();

        ZJsonRequest request = ZJsonRequest.getDefault();

        StudentCardItemVO vo = new StudentCardItemVO();
        vo.setOrder_id(orderId);

        request.setData(vo);

        HttpUtils_2.httpPost(this, "/api/user/coursecarditem/list", request, new BaseRequestCallback() {

            public void onSuccess(int requestCode, Object result) {
                // Stores the list as returned; updateHoursView then rebuilds the sums.
                cardItems = (ArrayList<CourseCardItemVO>) result;

                updateHoursView();
            }

            @Override
            public void onError(int errorCode,
                                String errorMessage) {

                super.onError(errorCode, errorMessage);
            }

            public void onFinshed(int requestCode, Object result) {

                super.onFinshed(requestCode, result);
                dismissProgressDialog();
            }
        });

    }

    /**
     * Sums each item's hours into the total and, by status, into unconfirmed (0), confirmed (1) or
     * reminded (3); statuses 2, 5, 6 and any other value add only to the total. A null or empty
     * list leaves all sums at zero and skips redrawing.
     */
    private void updateHoursView() {

        totalHours = 0F;
        unconfirmedHours = 0F;
        confirmedHours = 0F;
        remindedHours = 0F;

        if (cardItems != null && cardItems.size() > 0) {

            // Only the first item drives the student info and tip banners.
            currentItem = cardItems.get(0);

            for (int i = 0; i < cardItems.size(); i++) {

                CourseCardItemVO item = cardItems.get(i);
                float hours = 0F;
                // An hour string that fails to parse counts as 0, so one bad item does not stop
                // the sum: items "2", "x" and "1.5" give a total of 3.5.
                try {
                    hours = Float.valueOf(item.getHours()).floatValue();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    hours = 0F;
                }

                totalHours += hours;

                if ("0".equalsIgnoreCase(item.status)) {
                    //未确认
                    unconfirmedHours += hours;
                } else if ("1".equalsIgnoreCase(item.status)) {
                    //已确认
                    confirmedHours += hours;
                } else if ("3".equalsIgnoreCase(item.status)) {
                    //提醒老师确认
                    remindedHours += hours;
                } else if ("2".equalsIgnoreCase(item.status)) {
                    //提醒学生确认
                } else if ("5".equalsIgnoreCase(item.status)) {
                    //逾期不评价，自动通过
                } else if ("6".equalsIgnoreCase(item.status)) {
                    //6	老师修改，学生确认
                }
            }

            showCardDetail();
        }
    }

    /**
     * Called only after updateHoursView has set currentItem from a non-empty list, so currentItem
     * is not null here.
     */
    private void showCardDetail() {

        showStudentInfo(currentItem);

        // 根据提示状态显示黄色提醒或绿色提示
        String istip = currentItem.getIstip();
        // istip "0" hides both tips, "1" shows the yellow banner only when there is reminder text,
        // and "2" shows the green one; any other value leaves both views as they were.
        if ("0".equalsIgnoreCase(istip)) {
            tipGreenView.setVisibility(View.GONE);
            tipYellowLayout.setVisibility(View.GONE);
        } else if ("1".equalsIgnoreCase(istip)) {
            if (!TextUtils.isEmpty(currentItem.getTxxkcontents())) {
                tipYellowLayout.setVisibility(View.VISIBLE);
                tipConfirmText.setText(currentItem.getTxxkcontents());
            }
            tipGreenView.setVisibility(View.GONE);
        } else if ("2".equalsIgnoreCase(istip)) {
            tipYellowLayout.setVisibility(View.GONE);
            tipGreenView.setVisibility(View.VISIBLE);
        }

        // Both tip views send the typed reminder through onClick.
        tipYellowLayout.setOnClickListener(this);
        tipGreenView.setOnClickListener(this);

        ringView.setHours(totalHours, unconfirmedHours, confirmedHours, remindedHours);

        // Counters are truncated to whole hours, so 1.5 confirmed hours shows as 1.
        confirmedText.setText("" + (int) confirmedHours);
        remindedText.setText("" + (int) remindedHours);
        unconfirmedText.setText("" + (int) unconfirmedHours);
        // The refund counter is whatever part of the total falls outside the three buckets: total
        // 10, confirmed 4, unconfirmed 3 and reminded 1 show 2. Hours with status 2, 5 or 6 land
        // here as well.
        refundText.setText("" + (int) (totalHours - confirmedHours - unconfirmedHours - remindedHours));
        totalHoursText.setText("" + (int) totalHours);
    }

    /**
     * Lets the teacher pick how many hours to remind about, starting at 1; the returns here when
     * no item has loaded.
     */
    private void showRemindDialog() {

        if (currentItem == null) {
            return;
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.dialog_yuyue_xuke, null);
        builder.setContentView(view);

        View delHoursButton = view.findViewById(R.id.button_del_hours);
        View addHoursButton = view.findViewById(R.id.button_add_hours);

        final TextView hoursText = (TextView) view.findViewById(R.id.textview_xuke_hours);

        hoursText.setText("1");

        // Minus stops at 1: at 1 the decremented value 0 fails the check and the text stays.
        delHoursButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker's value lives only in the TextView text, which is read back and
                // parsed on every tap.
                String hoursStr = (String) hoursText.getText();
                Integer hours = new Integer(hoursStr).intValue();

                hours--;

                if (hours >= 1) {//最少为1
                    hoursText.setText(hours + "");
                }

            }

        });

        // Plus stops once the next value would pass unconfirmedHours: with 2.5 unconfirmed the
        // picker goes 1, 2 and no higher.
        addHoursButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String hoursStr = (String) hoursText.getText();
                Integer hours = new Integer(hoursStr).intValue();

                hours++;

                if (hours <= unconfirmedHours) {//不能超过unconfirmedHours
                    hoursText.setText(hours + "");
                }
            }
        });

        builder.setTitle("提醒课时数（小时）");

        builder.setShowXX(true);

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirm sends the chosen count with no item ids and no type, so
                        // remindStudent takes the reload path after success.
                        String hoursStr = (String) hoursText.getText();
                        Integer h = new Integer(hoursStr).intValue();
                        showProgressDialog();
                        remindStudent(h, null, null);
                    }
                });

        CustomDialog customDialog = builder.create();
        customDialog.show();

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The title bar wraps the content layout, so views can be looked up only after
        // setContentView below.
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.activity_course_card_detail);
        setContentView(titleBar.getMViewGroup());
        titleBar.getleftlay().setOnClickListener(this);

        cardRecord = (TeacherCardRecordVO) getIntent().getSerializableExtra("teacherCard");
        itemIds = getIntent().getStringExtra("itemIds");

        // Without a card record there is nothing to show, so the activity closes before any view
        // is bound.
        if (cardRecord == null) {
            finish();
            return;
        }
        String studentName = cardRecord.getNickname();
        titleBar.setTitleText(studentName);

        orderId = cardRecord.getOrder_id();
        teacherCardId = cardRecord.getTeacher_card_id();

        marginPx = (int) getResources().getDimension(R.dimen.margin_course_card_detail);
        sidePaddingPx = (int) getResources().getDimension(R.dimen.padding_layout_course_card_detail);
        paddingPx = (int) getResources().getDimension(R.dimen.padding_layout_course_card_detail);

        // A quarter of the screen width left after three side paddings, two paddings and two
        // margins.
        itemWidth = (Util.getScreenWidth(this) - sidePaddingPx * 3 - paddingPx * 2 - marginPx * 2) / 4;

        initViews();

        // Non-empty item ids open the comment editor at once with the teacher id and request code
        // 10010.
        if (!TextUtils.isEmpty(itemIds)) {
            Intent editIntent = new Intent();
            editIntent.setClass(this, CommentEditActivity.class);
            editIntent.putExtra(CommentListActivity.TEACHERIDFILED, new Integer(cardRecord.getTeacher_id()));
            editIntent.putExtra("items", itemIds);
            startActivityForResult(editIntent, 10010);
        }

        planText.setOnClickListener(this);
    }

    /**
     * Reloads the items on every start, so the counters are refreshed each time the screen comes
     * back to the foreground.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadCardItems();

        // The plan row and its request exist only when the application reports the teacher plan
        // feature as open.
        if(Bu54Application.getInstance().isTeacherPlanOpen()) {
            planLayout.setVisibility(View.VISIBLE);
            requestPlan(orderId);

        } else {
            planLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Quick repeated taps are dropped by Util.quickClick. Cases that open a screen set intent and
     * break to the shared startActivity at the end; every other path returns.
     */
    @Override
    public void onClick(View v) {

        if (Util.quickClick())
            return;

        Intent intent = null;
        switch (v.getId()) {

            case R.id.ab_standard_rightlay:

                return;

            case R.id.ab_standard_leftlay:

                finish();

                return;

            case R.id.layout_tip_yellow:
            case R.id.textview_tip_green:

                remindStudent(0, null, "1");

                return;

            case R.id.button_remind_stu_confirm:

                // The dialog is offered only while some hours are unconfirmed; otherwise a toast
                // says none are left.
                if (unconfirmedHours > 0) {
                    showRemindDialog();
                } else {
                    Toast.makeText(this, "已经没有未确认的课程了", Toast.LENGTH_SHORT).show();
                }

                return;

            case R.id.button_call_tea:

                if (currentItem != null) {
                    Util.call(this, currentItem.getStudent_mobile());
                }

                return;

            case R.id.button_chat_tea:

                // Chat targets the current item's student and takes avatar and gender from
                // cardRecord; before items load the tap does nothing.
                if(currentItem != null) {
                    intent = new Intent(this, ChatActivity.class);

                    intent.putExtra("userId", currentItem.getStudent_id());
                    intent.putExtra("nick_name", currentItem.getStudent_name());
                    intent.putExtra("avatar", cardRecord.getAvatar_new());
                    intent.putExtra("gender", cardRecord.getGender());
                    intent.putExtra("role", 2);
                } else {
                    return;
                }

                break;

            case R.id.tv_plan :
                // With a loaded plan, opens its detail in mode 2 and adds the first course of the
                // first teach entry only when every level of that chain is present.
                if(planVo != null ) {
                    intent = new Intent(this,TeacherPlanDetailActivity.class);
                    intent.putExtra("PLANDETAIL_MODE", 2);
                    intent.putExtra("planVo",planVo);
                    if(planVo != null && planVo.teaches != null && !planVo.teaches.isEmpty() && planVo.teaches.get(0) != null &&
                            planVo.teaches.get(0).courses != null && !planVo.teaches.get(0).courses.isEmpty() &&
                            planVo.teaches.get(0).courses.get(0) != null) {
                        intent.putExtra("info",planVo.teaches.get(0).courses.get(0));
                    }

                } else {
                    // With no plan, builds a new one from the order id, the whole-hour total and
                    // the first item's student and teacher ids; before items load the tap does
                    // nothing.
                    if(cardItems != null && cardItems.size() > 0) {
                        CourseCardItemVO courseInfo = cardItems.get(0);
                        PlanVO planInfo = new PlanVO();
                        planInfo.orderId = orderId;
                        planInfo.coursecardHour = (int)totalHours;
                        planInfo.studentId = courseInfo.getStudent_id();
                        planInfo.teacherId = courseInfo.getTeacher_id();
                        intent = new Intent(this,TeachingPlanActivity.class);
                        intent.putExtra("planVo",planInfo);
                    } else {
                        return;
                    }
                }
                break;
            default:
                return;
        }
        startActivity(intent);
    }

}
