/*
 * Shows the details of one course-card order that arrives through the launching Intent, and offers
 * actions that depend on the order's status. onCreate wraps the layout in a custom title bar,
 * initViews binds the widgets and makes the activity their click handler, and showOrder fills them
 * in, replacing the button listeners when the status is "1" or "0". Those listeners open a renewal
 * dialog that posts the chosen hours, a cancel dialog that posts a delete request, or the
 * payment-channel screen. Both network calls show a progress dialog that their onFinshed callbacks
 * dismiss. A successful delete or renewal sets a result code and closes the screen.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PayOrderRequest;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.PayOrderVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;

/*
 * 课卡订单详情页面
 */
public class MyOrderdDetailCourseCard extends BaseActivity implements View.OnClickListener {

    private ImageView teacherHead;
    private TextView teacherName;
    private TextView orderNum;
    private TextView placeTime;

    private TextView teacherType;
    private TextView courseGrade;
    private TextView totalHours;
    private TextView payWay;
    private TextView unitPrice;
    private TextView totalPrice;

    private Button leftButton;
    private Button middleButton;
    private Button rightButton;
    private View teacherInfoLayout;

    private CustomTitle titleBar;

    /**
     * The order on display. It is set once in onCreate, and every click handler and dialog reads
     * it afterwards.
     */
    private PayOrderResponseVO orderResponse;
    private TextView cardAmount;


    private boolean isRequesting = false;
    /**
     * When the result is a non-null TeacherDetail, this opens the renewal dialog. Each of its
     * paths resets isRequesting, and onFinshed also dismisses the progress dialog after calling
     * the base implementation.
     */
    private BaseRequestCallback teacherDetailCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int requestType, Object resultObj) {
            TeacherDetail teacherDetail = (TeacherDetail) resultObj;
            if (teacherDetail != null) {
                showRenewDialog();
            }
            isRequesting = false;
        }

        @Override
        public void onError(int requestType, String errorMsg) {
            isRequesting = false;
        }

        @Override
        public void onFinshed(int requestType, Object resultObj) {
            super.onFinshed(requestType, resultObj);
            dismissProgressDialog();
            isRequesting = false;
        }
    };

    /**
     * On success it shows a toast, sets result code 60003 for the launching screen and finishes.
     * On error it only shows a toast. Unlike the other callbacks, onFinshed here does not call
     * super, so dismissing the progress dialog is all it does.
     */
    private BaseRequestCallback deleteOrderCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int requestType, Object resultObj) {
            Toast.makeText(MyOrderdDetailCourseCard.this, "删除订单成功", Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            setResult(60003);
            finish();
        }

        @Override
        public void onError(int requestType, String errorMsg) {
            Toast.makeText(MyOrderdDetailCourseCard.this, "删除订单失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinshed(int requestType, Object resultObj) {
            dismissProgressDialog();
        }
    };

    /**
     * Views are looked up in initViews before showOrder writes to
     * them, so the two calls must stay in this order or the fields are still null when filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.layout_order_detail_coursecard);


        // The title bar's view group holds the inflated content layout, so the findViewById calls
        // in initViews resolve ids from R.layout.layout_order_detail_coursecard.
        setContentView(titleBar.getMViewGroup());

        initViews();

        Intent intent = getIntent();
        // The order comes only from the "orderItem" extra; showOrder reads it
        // with no null check.
        orderResponse = (PayOrderResponseVO) intent.getSerializableExtra("orderItem");

        showOrder();
    }


    /**
     * Copies the order fields into the bound widgets and then chooses which buttons to show from
     * the status string. A status other than "1" or "0" keeps the listeners set in initViews and
     * the button labels from the layout.
     */
    private void showOrder() {
        ImageLoader.getInstance(this).DisplayImage(orderResponse.getAvatar_new(), teacherHead);
        orderNum.setText(orderResponse.getOrderId());
        placeTime.setText(orderResponse.getUpdate_time());
        teacherName.setText(orderResponse.getTeacherName());
        courseGrade.setText(orderResponse.getSubjectName());
        // Hours are truncated, not rounded. For example, "12.5" becomes 12.5 and then 12, which
        // shows as "12小时". An empty or null value leaves the view untouched, while non-numeric
        // text makes Double.valueOf throw.
        String total_hours = orderResponse.getTotal_hours();
        if (!TextUtils.isEmpty(total_hours)) {
            double valueDouble = Double.valueOf(orderResponse.getTotal_hours());
            totalHours.setText((int) valueDouble + "小时");
        }
        unitPrice.setText("￥" + orderResponse.getUnit_price() + "/小时");
        totalPrice.setText("￥" + orderResponse.getAmount());

        cardAmount.setText("￥"+orderResponse.getAmount());
        // This is the status label from Util.getPayStatus. The "0" branch below overwrites it with
        // its own text.
        payWay.setText(Util.getPayStatus(orderResponse.getStatus()));

        // For status "1", the left button goes to the main screen, the middle button is hidden and
        // the right button opens the renewal dialog.
        if ("1".equals(orderResponse.getStatus())) {
            leftButton.setText("我的课程");
            middleButton.setVisibility(View.GONE);
            rightButton.setText("续课");

            // These listeners replace the activity-wide handler set in initViews, so
            // the button cases in onClick no longer run for this order.
            leftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyOrderdDetailCourseCard.this, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity and closes the
                    // activities above it, this one included, instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(MainActivity.MOVE_FLAG, 1);
                    startActivity(intent);
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When Util.quickClick returns true, the tap is dropped before the dialog is
                    // built.
                    if (Util.quickClick())
                        return;
                    showRenewDialog();
                }
            });
        } else if ("0".equals(orderResponse.getStatus())) { // 待支付
            payWay.setText("待支付");
            // Any isxxzf value other than "0", compared case-insensitively and including null,
            // counts as the offline-payment case. That case shows only the cancel button.
            if (!"0".equalsIgnoreCase(orderResponse.getIsxxzf())){
                payWay.setText("线下支付");
                leftButton.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                leftButton.setText("取消订单");
                leftButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // This needs a logged-in account in GlobalCache, because getAccount() is
                        // dereferenced directly.
                        showDialogDel(GlobalCache.getInstance().getAccount().getUserId(), orderResponse.getOrderId());

                    }
                });

            }else {
                // In the online-payment case the buttons are cancel, a hidden middle button, and
                // pay.
                leftButton.setText("取消订单");
                middleButton.setText("代付");
                middleButton.setVisibility(View.GONE);
                rightButton.setText("支付");

                leftButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        showDialogDel(GlobalCache.getInstance().getAccount().getUserId(), orderResponse.getOrderId());

                    }
                });
                middleButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
                rightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 支付
                        Intent intent = new Intent(MyOrderdDetailCourseCard.this, OrderPaySelectPayChannel.class);
                        // The key is spelled "tadeNum" as it stands, and the payment screen must
                        // read that exact key.
                        intent.putExtra("tadeNum", orderResponse.getOrderId());
                        intent.putExtra("teacherId", orderResponse.getTeacherId());
                        intent.putExtra("tradePrice",orderResponse.getAmount());
                        startActivity(intent);
                    }
                });
            }
        }
        // This repeats the same truncation for the card-name view, which is looked up here by id
        // instead of through a field.
        if (!TextUtils.isEmpty(total_hours)) {
            double valueDouble = Double.valueOf(orderResponse.getTotal_hours());
            TextView textView_order_cardname = (TextView) findViewById(R.id.textview_order_cardname);
            textView_order_cardname.setText((int)valueDouble + "小时");
        }

        TextView textView_order_card = (TextView) findViewById(R.id.textview_order_card);
        textView_order_card.setText(orderResponse.getBodyStr());
    }




    /**
     * 删除订单接口
     * @param userId
     * @param orderId
     */
    private void deleteOrder(long userId, String orderId) {
        // The progress dialog opens before the post, and deleteOrderCallback.onFinshed closes it.
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        PayOrderVO vo = new PayOrderVO();
        vo.setOrder_id(orderId);
        // The user id is sent as its decimal text, so 1024 becomes "1024".
        vo.setUser_id(userId + "");
        // The request always sends status "1" along with the order and user ids.
        vo.setStatus("1");
        request.setData(vo);
        HttpUtils_2.httpPost(this, "/api/second/user/del/payorder", request, deleteOrderCallback);
    }

    /**
     * The activity's onClick stays the handler for the title bar's left area and the teacher-info
     * row. showOrder may later replace the three button listeners.
     */
    private void initViews() {
        titleBar.setTitleText("订单详情");
        titleBar.getleftlay().setOnClickListener(this);

        orderNum = (TextView) findViewById(R.id.textview_order_num);
        placeTime = (TextView) findViewById(R.id.textview_place_time);

        teacherHead = (ImageView) findViewById(R.id.imageview_teacher_head);
        teacherName = (TextView) findViewById(R.id.textview_teacher_name);
        courseGrade = (TextView) findViewById(R.id.textview_course_grade);
        teacherType = (TextView) findViewById(R.id.textview_teacher_type);
        totalHours = (TextView) findViewById(R.id.textview_total_hours);
        payWay = (TextView) findViewById(R.id.textview_pay_way);
        unitPrice = (TextView) findViewById(R.id.textview_price);
        totalPrice = (TextView) findViewById(R.id.textview_total_price);

        leftButton = (Button) findViewById(R.id.button_left);
        middleButton = (Button) findViewById(R.id.button_middle);
        rightButton = (Button) findViewById(R.id.button_right);
        teacherInfoLayout = findViewById(R.id.layout_teacher_info);
        cardAmount = (TextView) findViewById(R.id.textview_order_cardde);

        leftButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        teacherInfoLayout.setOnClickListener(this);
    }




    /**
     * 显示预约续课的对话框
     */
    private void showRenewDialog() {
        // With no order loaded, the dialog is simply not shown.
        if (orderResponse == null) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_yuyue_xuke, null);
        builder.setContentView(view);
        final View delButton = view.findViewById(R.id.button_del_hours);
        View addButton = view.findViewById(R.id.button_add_hours);
        final TextView hoursText = (TextView) view.findViewById(R.id.textview_xuke_hours);

        // 课时大于2时显示订单课时，否则默认显示2
        String orderHours = orderResponse.getTotal_hours();
        // The starting count is at least 2. "1.5" becomes 1 and shows "2", "3.0" becomes 3 and
        // shows "3", and an empty value becomes 0 and shows "2".
        int doubleDefaultHours = TextUtils.isEmpty(orderHours) ? 0 : (int) Double.parseDouble(orderHours);
        String defaultHours = doubleDefaultHours > 2 ? doubleDefaultHours + "" : "2";
        hoursText.setText(defaultHours);

        delButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String timeStr = (String) hoursText.getText();
                Integer time = new Integer(timeStr);
                time--;
                // The decremented value is written back only when it is still 2 or more, so
                // pressing minus at "2" leaves "2".
                if (time >= 2) {
                    hoursText.setText(time + "");
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String timeStr = (String) hoursText.getText();
                if (!TextUtils.isEmpty(timeStr)) {
                    Integer time = null;
                    // Text containing a decimal point is parsed as a float and truncated before
                    // the increment, so "3.5" becomes 3 and then 4.
                    if (timeStr.contains("."))
                        time = (int) Float.valueOf(timeStr).floatValue();
                    else {
                        time = Integer.valueOf(timeStr);
                    }
                    time++;
                    hoursText.setText(time + "");
                }
            }
        });
        builder.setTitle("选择待续课时数（小时）");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String timeStr = (String) hoursText.getText();
                // The displayed text is passed to renewCourse unchanged as the hours string.
                renewCourse(orderResponse.getOrderId(), timeStr);
            }
        });
        builder.create().show();
    }

    /**
     * 续课申请接口
     * @param orderId 订单编号
     * @param totalHours 续课课时
     */
    private void renewCourse(String orderId,final String totalHours) {
        // Posts the order id and the chosen hours. Success shows a toast, sets result code 60004
        // and finishes. Errors go to the base callback's handling, and onFinshed always dismisses
        // the progress dialog.
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        PayOrderRequest vo = new PayOrderRequest();
        vo.setOrder_id(orderId);
        vo.setTotal_hours(totalHours);
        request.setData(vo);
        HttpUtils_2.httpPost(this, "/api/xuke/saveorder", request, new BaseRequestCallback() {
            @Override
            public void onSuccess(int requestType, Object resultObj) {
                Toast.makeText(MyOrderdDetailCourseCard.this, "续课成功", Toast.LENGTH_SHORT).show();
                setResult(60004);
                finish();
            }

            @Override
            public void onError(int requestType, String errorMsg) {
                super.onError(requestType, errorMsg);
            }

            @Override
            public void onFinshed(int requestType, Object resultObj) {
                dismissProgressDialog();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // The three button cases do nothing here. Only the back area of the title bar and the
        // teacher-info row act.
        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.button_left:
                break;
            case R.id.button_middle:
                break;
            case R.id.button_right:
                break;

            case R.id.layout_teacher_info:
                // 跳转到老师详情
                String teacherId = orderResponse.getTeacherId();
                Intent teacherDetailIntent = new Intent(this, TeacherDeatailActivity.class);
                teacherDetailIntent.putExtra("teacherId", teacherId);
                startActivity(teacherDetailIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before deleting. The negative button only closes the dialog, and the
     * positive button closes it and then calls deleteOrder with the captured ids.
     */
    public void showDialogDel(final long userId,final String orderId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您确定要取消该订单吗？删除后，将无法恢复");
        builder.setTitle(getResources().getString(R.string.dialog_tittle_notice));

        builder.setNegativeButton("暂不取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    // cancel is called first and then dismiss, and both are guarded by the null
                    // check.
                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });
        builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
                deleteOrder(userId, orderId);
            }
        });
        builder.create().show();
    }


}
