/*
 * Shows one booking order's details and the actions allowed for its current state. onCreate builds
 * the views and loadOrder fetches the order by the "orderId" intent extra; detailCallback stores
 * the reply in orderResponse and showOrder fills the info, price and status views from it.
 * showOrder then calls updateButtons, which wires the three bottom buttons to a listener for each
 * action: view course, renew, pay, cancel with or without a reason, or delete. Each action first
 * opens a CustomDialog, posts a request through HttpUtils_2, and on success mostly sets result
 * code 60003 and finishes the screen.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PayOrderRequest;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.PayOrderVO;
import com.bu54.teacher.net.vo.TableColValueVO;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;

import java.util.ArrayList;
import java.util.List;

public class MyOrderdDetailYuyueCard extends BaseActivity implements
        OnClickListener {

    private boolean submitted = false;
    /**
     * Null until detailCallback stores the server reply. The button listeners and dialogs read it
     * without a null check, which holds because updateButtons only wires them after showOrder has
     * run on a non-null value.
     */
    private PayOrderResponseVO orderResponse;

    /**
     * Assigned at the end of onCreate, after loadOrder. It is only read when the reason dialog or
     * the adapter builds item views, so it is set by the time a user can open them.
     */
    protected LayoutInflater inflater;

    private CustomTitle titleBar;

    private View buttonLayout;
    private Button leftButton;
    private Button middleButton;
    private Button rightButton;

    private RelativeLayout baseInfoLayout;
    private ImageView statusImage;
    private TextView orderIdText;
    private TextView orderStatusText;
    private TextView courseInfoText;
    private TextView courseTimeText;
    private TextView courseAddressText;

    private LinearLayout payDetailLayout;
    private LinearLayout priceDetailLayout;
    private TextView priceInfoText;
    private TextView totalPriceText;
    private TextView actualPriceText;
    private TextView orderTimeText;

    private View backgroundView;
    private View cancelOrderDivider;

    /**
     * Opens the pay-channel screen with the order id under the "tadeNum" key and sets result
     * 60004. This screen is not finished, so it stays on the back stack behind the payment screen.
     */
    private OnClickListener payClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyOrderdDetailYuyueCard.this,
                    OrderPaySelectPayChannel.class);
            intent.putExtra("tadeNum", orderResponse.getOrderId());
            startActivity(intent);
            MyOrderdDetailYuyueCard.this.setResult(60004);
        }
    };

    /*
     * 续课
     */
    private OnClickListener renewClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            showRenewDialog();
        }
    };

    /**
     * Bound to the "找老师" button for status codes 4 and 5, so tapping that button does nothing.
     */
    private OnClickListener emptyClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };
    /**
     * 取消订单
     */
    private OnClickListener cancelClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Bound only for status codes 1 and 2. No request is sent until the user accepts the
            // confirmation dialog, which then calls cancelOrder with the signed-in account's user
            // id.
            showDialogCancelOrder(GlobalCache.getInstance().getAccount()
                    .getUserId(), orderResponse.getOrderId());
        }
    };

    /**
     * 删除订单
     */
    private OnClickListener deleteClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Bound for status codes 4 and 5. The delete request is sent only after the
            // confirmation dialog is accepted.
            showDialogDeleteOrder(orderResponse.getOrderId());
        }
    };

    /*
     * 选择原因
     */
    private OnClickListener reasonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Bound for status code 3. Unlike the plain cancel, this path asks for a reason and
            // sends it through submitCancelReason instead of calling cancelOrder.
            showCancelReasonDialog();
        }
    };
    /**
     * Returns to the existing MainActivity: CLEAR_TOP removes the activities above it, and
     * MOVE_FLAG 1 is passed on to MainActivity.
     */
    private OnClickListener viewCourseClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyOrderdDetailYuyueCard.this,
                    MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(MainActivity.MOVE_FLAG, 1);
            startActivity(intent);
        }
    };

    /**
     * Exposes the six reason strings by position. getView reuses convertView when one is given and
     * otherwise inflates the reason item layout through inflater.
     */
    ListAdapter reasonAdapter = new BaseAdapter() {
        String[] reasonTexts = { "老师上课风格不喜欢", "上门约好时间点迟到", "老师形象问题",
                "对问的问题很难解答", "老师课时费太高", "其他" };

        @Override
        public int getCount() {
            return reasonTexts.length;
        }

        @Override
        public Object getItem(int position) {
            return reasonTexts[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_list_bumanyi_reason, null);
            }
            return convertView;
        }
    };

    /*
     * 取消原因
     */
    String[] reasons = { "老师上课风格不喜欢", "上门约好时间点迟到", "老师形象问题", "对问的问题很难解答",
            "老师课时费太高", "其他" };
    /**
     * Handles the reply to submitCancelReason. On success it hides the button bar, sets result
     * 60003 and finishes. onFinshed closes the progress dialog after the shared base handling.
     */
    private BaseRequestCallback reasonCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object result) {
            buttonLayout.setVisibility(View.GONE);
            MyOrderdDetailYuyueCard.this.setResult(60003);
            MyOrderdDetailYuyueCard.this.finish();
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            super.onError(errorCode, errorMessage);
        }

        @Override
        public void onFinshed(int requestCode, Object result) {
            super.onFinshed(requestCode, result);
            dismissProgressDialog();
        }
    };
    /**
     * Handles the reply to cancelOrder. On success it toasts, may jump back to MainActivity, then
     * sets result 60003 and finishes.
     */
    private BaseRequestCallback cancelCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int requestCode, Object result) {
            Toast.makeText(MyOrderdDetailYuyueCard.this, "取消订单成功",
                    Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            // Only when the caller passed the boolean extra "yuyue" as true does this return to
            // MainActivity with CLEAR_TOP. The "moveclassname" bundle entry tells MainActivity
            // which screen to move to. Otherwise the screen just finishes with the result code.
            if (getIntent().hasExtra("yuyue")
                    && getIntent().getBooleanExtra("yuyue", false)) {
                Bundle bundle = new Bundle();
                bundle.putString("moveclassname",
                        "com.bu54.MyOrderListActivity");
                Intent intent = new Intent(MyOrderdDetailYuyueCard.this,
                        MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            MyOrderdDetailYuyueCard.this.setResult(60003);
            MyOrderdDetailYuyueCard.this.finish();
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            super.onError(errorCode, errorMessage);
        }

        @Override
        public void onFinshed(int requestCode, Object result) {
            dismissProgressDialog();
        }
    };
    /**
     * Handles the reply to deleteOrder. After the success toast it sets result 60003 and finishes,
     * like the cancel path.
     */
    private BaseRequestCallback deleteCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int requestCode, Object result) {
            Toast.makeText(MyOrderdDetailYuyueCard.this, "删除订单成功",
                    Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            MyOrderdDetailYuyueCard.this.setResult(60003);
            MyOrderdDetailYuyueCard.this.finish();
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            super.onError(errorCode, errorMessage);
        }

        @Override
        public void onFinshed(int requestCode, Object result) {
            dismissProgressDialog();
        }
    };

    /**
     * Handles the detail request that loadOrder starts. Errors go to the base handler and leave
     * orderResponse null, so no buttons get wired and no content is filled.
     */
    private BaseRequestCallback detailCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object result) {
            // The result is assumed to be a PayOrderResponseVO. Storing it here comes before
            // showOrder because every fill method reads this field.
            orderResponse = (PayOrderResponseVO) result;
            showOrder();
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            super.onError(errorCode, errorMessage);
        }

        @Override
        public void onFinshed(int requestCode, Object result) {
            dismissProgressDialog();
        }
    };

    /**
     * Builds one full-width price row: the title on the left and the amount right-aligned, with
     * the amount in a font color and followed by "元". For example, ("代金券", "20") gives "代金券" on
     * the left and "20元" on the right. Each call creates new views, and the caller appends them to
     * priceDetailLayout.
     */
    private View createPriceRow(String title, String price) {
        RelativeLayout layout = new RelativeLayout(MyOrderdDetailYuyueCard.this);
        TextView tv = new TextView(MyOrderdDetailYuyueCard.this);
        tv.setText(title);
        tv.setTextColor(MyOrderdDetailYuyueCard.this.getResources().getColor(
                R.color.text_color_black));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyOrderdDetailYuyueCard.this
                .getResources().getDimension(R.dimen.textsize_more13));
        layout.addView(tv);
        TextView priceTv = new TextView(MyOrderdDetailYuyueCard.this);
        String pricestr = "<font color=\"#FF9501\">" + price + "</font>元";
        priceTv.setText(Html.fromHtml(pricestr));
        priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyOrderdDetailYuyueCard.this
                .getResources().getDimension(R.dimen.textsize_more13));
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(priceTv, p);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The same dimension is used for top and bottom padding, which spaces the stacked rows
        // evenly.
        int topPadding = (int) MyOrderdDetailYuyueCard.this.getResources()
                .getDimension(R.dimen.edge_distance_short);
        layout.setPadding(0, topPadding, 0, topPadding);
        return layout;
    }

    /**
     * Looks up every view the fill methods use. It must run before loadOrder, because showOrder
     * writes into these fields.
     */
    private void initViews() {
        titleBar.setTitleText("订单详情");
        // The title's left area uses this activity's onClick, which finishes the screen for that
        // id.
        titleBar.getleftlay().setOnClickListener(this);

        buttonLayout = findViewById(R.id.button_linear);
        leftButton = (Button) findViewById(R.id.button_left);
        middleButton = (Button) findViewById(R.id.button_middle);
        rightButton = (Button) findViewById(R.id.button_right);
        baseInfoLayout = (RelativeLayout) findViewById(R.id.layout_order_base_info);
        statusImage = (ImageView) findViewById(R.id.imageview_order_status);
        orderIdText = (TextView) findViewById(R.id.textview_orderid);
        orderStatusText = (TextView) findViewById(R.id.textview_order_status);
        courseInfoText = (TextView) findViewById(R.id.textview_course_info);
        courseTimeText = (TextView) findViewById(R.id.textview_course_time);
        courseAddressText = (TextView) findViewById(R.id.textview_course_address);

        payDetailLayout = (LinearLayout) findViewById(R.id.layout_pay_detail);
        priceDetailLayout = (LinearLayout) findViewById(R.id.layout_price_detail);
        priceInfoText = (TextView) findViewById(R.id.textview_price_info);
        totalPriceText = (TextView) findViewById(R.id.textview_total_price);
        actualPriceText = (TextView) findViewById(R.id.textview_price_indeed);
        orderTimeText = (TextView) findViewById(R.id.textview_order_time);

        backgroundView = findViewById(R.id.backgroud);
        cancelOrderDivider = findViewById(R.id.xuxian_cancel_order);

        // This layout shares the activity onClick. Only the title's left-area id has a case there.
        baseInfoLayout.setOnClickListener(this);
    }

    /**
     * Sends the cancel request for order status codes 1 and 2. A progress dialog is shown, and the
     * callback closes it.
     */
    private void cancelOrder(long userId, String orderId) {
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        PayOrderVO vo = new PayOrderVO();
        vo.setOrder_id(orderId);
        // The user id is sent as a decimal string. The fixed status "1" is the value this cancel
        // request carries to the server.
        vo.setUser_id(userId + "");
        vo.setStatus("1");
        request.setData(vo);
        HttpUtils_2.httpPost(MyOrderdDetailYuyueCard.this,
                "/api/second/user/del/payorder", request, cancelCallback);
    }

    /**
     * Chooses which bottom buttons show and what they do. The status field (getStatus) takes
     * priority. When it is "1", the renew layout is used whatever the status code. Otherwise the
     * status code passed in from showOrder picks the branch: "1"/"2" gives one cancel button, "3"
     * gives cancel-with-reason plus pay, and "4"/"5" gives delete plus find-teacher. Any other
     * code leaves the buttons as the layout defines them.
     */
    private void updateButtons(String status) {
        orderResponse.getIssuccess();
        String stat = orderResponse.getStatus();
        String isxxzf = orderResponse.getIsxxzf();

        // This branch also sets the same status image that updateStatusImage chose for status "1",
        // so the result does not depend on call order.
        if ("1".equalsIgnoreCase(stat)) {
            // 续课
            leftButton.setVisibility(View.VISIBLE);
            middleButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setText("查看课程");
            rightButton.setText("续课");
            leftButton.setOnClickListener(viewCourseClickListener);
            rightButton.setOnClickListener(renewClickListener);
            statusImage.setBackgroundResource(R.drawable.yuyue_order_status_4);
        } else {

            if ("1".equalsIgnoreCase(status) || "2".equalsIgnoreCase(status)) {
                leftButton.setVisibility(View.GONE);
                middleButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                middleButton.setText("取消");
                middleButton.setOnClickListener(cancelClickListener);

            } else if ("3".equalsIgnoreCase(status)) {
                leftButton.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setText("取消");
                rightButton.setText("支付");
                leftButton.setOnClickListener(reasonClickListener);
                rightButton.setOnClickListener(payClickListener);
                // When isxxzf is "1", the pay button is still shown but disabled and greyed out,
                // so payChannel is never opened from it.
                if ("1".equalsIgnoreCase(isxxzf)) {
                    rightButton.setEnabled(false);
                    rightButton.setClickable(false);
                    rightButton
                            .setBackgroundResource(R.drawable.shape_background_grey);
                }
            } else if ("4".equalsIgnoreCase(status)
                    || "5".equalsIgnoreCase(status)) {
                // Only this branch changes the page background and shows the cancel-order divider.
                leftButton.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setText("删除预约");
                rightButton.setText("找老师");
                leftButton.setOnClickListener(deleteClickListener);
                rightButton.setOnClickListener(emptyClickListener);
                backgroundView.setBackgroundColor(Color.WHITE);
                cancelOrderDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Renders a cached order directly, or else fetches it. On a fresh onCreate the field is still
     * null, so the fetch path runs. A missing or empty "orderId" extra shows a toast and leaves
     * the page unfilled.
     */
    private void loadOrder() {
        if (this.orderResponse == null) {
            String orderId = getIntent().getStringExtra("orderId");
            if (TextUtils.isEmpty(orderId)) {
                Toast.makeText(MyOrderdDetailYuyueCard.this, "orderId is null",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            requestOrderDetail(orderId);
        } else {
            showOrder();
        }
    }

    /**
     * Sends the bare order id string as the request data, not wrapped in a value object. The reply
     * goes to deleteCallback.
     */
    private void deleteOrder(String orderId) {
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(orderId);
        HttpUtils_2.httpPost(this, "/api/update/yuyue/status",
                request, deleteCallback);
    }

    /**
     * Sends the chosen reason text with the order id as a TableColValueVO (id = order id, value =
     * reason). reasonCallback finishes the screen on success.
     */
    private void submitCancelReason(String orderId, String reason) {
        TableColValueVO vo = new TableColValueVO();
        vo.setId(orderId);
        vo.setValue(reason);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        showProgressDialog();
        HttpUtils_2.httpPost(this, "/api/update/table/content", request,
                reasonCallback);
    }

    /**
     * Fills the whole page from orderResponse. Two fields drive it: getStatus selects between the
     * paid-detail block and the secondary price block, and getStatus_code selects the status image
     * and the buttons.
     */
    private void showOrder() {
        String status = orderResponse.getStatus_code();
        updateStatusImage();
        fillBaseInfo();
        // The paid-detail block is filled only when status is "1". Total and price info need both
        // hours and amount: hours "4" and amount "400" show "共4小时，总价400元". Bursary, coupon, paid
        // amount and order time are each added only when present.
        if ("1".equalsIgnoreCase(orderResponse.getStatus())) {
            if (!TextUtils.isEmpty(orderResponse.getTotal_hours())
                    && !TextUtils.isEmpty(orderResponse.getAmount())) {
                String str = "<font color=\"#FF9501\">"
                        + orderResponse.getAmount() + "</font>" + "元";
                totalPriceText.setText(Html.fromHtml(str));

                priceInfoText
                        .setText(Html.fromHtml("共<font color=\"#FF9501\">"
                                + orderResponse.getTotal_hours()
                                + "</font>小时，总价<font color=\"#FF9501\">"
                                + orderResponse.getAmount() + "</font>元"));
            }
            // 助学金
            if (!TextUtils.isEmpty(orderResponse.getBursary())) {
                // Rows are appended, not replaced, so each call to showOrder adds one more row
                // here.
                priceDetailLayout.addView(this.createPriceRow("助学金",
                        orderResponse.getBursary()));
            }
            // 代金券
            if (!TextUtils.isEmpty(orderResponse.getCoupon_money())) {
                priceDetailLayout.addView(this.createPriceRow("代金券",
                        orderResponse.getCoupon_money()));
            }
            if (!TextUtils.isEmpty(orderResponse.getMoney())) {
                String str = "实付金额：<font color=\"#FF9501\">"
                        + orderResponse.getMoney() + "</font>元";
                actualPriceText.setText(Html.fromHtml(str));
            }
            if (!TextUtils.isEmpty(orderResponse.getCreate_time())) {
                orderTimeText.setText("下单时间："
                        + orderResponse.getCreate_time());
            }
        } else {
            // For any other status the paid-detail block is hidden. Only status code "3" shows the
            // secondary price block with order time, hours and amount.
            payDetailLayout.setVisibility(View.GONE);
            if ("3".equalsIgnoreCase(status)) {
                findViewById(R.id.layout_price_detail_2)
                        .setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.textview_order_time_2))
                        .setText("下单时间：" + orderResponse.getCreate_time());
                String str = "共<font color=\"#F39800\">"
                        + orderResponse.getTotal_hours()
                        + "</font>小时，总价<font color=\"#F39800\">"
                        + orderResponse.getAmount() + "</font>元";
                ((TextView) findViewById(R.id.textview_total_price_2))
                        .setText(Html.fromHtml(str));
            }
        }
        // Buttons are set last, once orderResponse is known to be non-null, so their listeners can
        // read it.
        updateButtons(status);
    }

    /**
     * Asks for the order detail by pay-order id. The reply goes to detailCallback, which stores it
     * and renders it.
     */
    private void requestOrderDetail(String orderId) {
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        UserInfoRequest requestUser = new UserInfoRequest();
        requestUser.setPayOrderId(orderId);
        request.setData(requestUser);
        HttpUtils_2.httpPost(this, "api/second/payorder/detail", request,
                detailCallback);
    }

    /**
     * Posts a renew request for the chosen hours. A non-null result is taken as the new pay order
     * id and opens the pay-channel screen with it under "tadeNum", while this screen stays open. A
     * null result sets result 60003 and finishes instead.
     */
    private void renewCourse(String orderId, String hours) {
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        PayOrderRequest req = new PayOrderRequest();
        req.setOrder_id(orderId);
        req.setTotal_hours(hours);
        request.setData(req);
        HttpUtils_2.httpPost(this, "/api/xuke/saveorder", request,
                new BaseRequestCallback() {

                    @Override
                    public void onSuccess(int requestCode, Object result) {
                        Toast.makeText(MyOrderdDetailYuyueCard.this, "续课成功",
                                Toast.LENGTH_SHORT).show();
                        if (result != null) {
                            String payOrderId = (String) result;
                            Intent intent = new Intent(
                                    MyOrderdDetailYuyueCard.this,
                                    OrderPaySelectPayChannel.class);
                            intent.putExtra("tadeNum", payOrderId);
                            startActivity(intent);
                        } else {
                            MyOrderdDetailYuyueCard.this.setResult(60003);
                            MyOrderdDetailYuyueCard.this.finish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }

                    @Override
                    public void onFinshed(int requestCode, Object result) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Picks the status image by precedence. Status "1" wins first, then issuccess "1", then status
     * code "1"/"2", then "3". Any other case hides the image. For example, status "0" with
     * issuccess "1" and code "3" shows image 3, not image 2.
     */
    private void updateStatusImage() {
        String status = orderResponse.getStatus_code();
        String issuccess = orderResponse.getIssuccess();
        if ("1".equalsIgnoreCase(orderResponse.getStatus())) {
            statusImage.setBackgroundResource(R.drawable.yuyue_order_status_4);
        } else if ("1".equalsIgnoreCase(issuccess)) {
            statusImage.setBackgroundResource(R.drawable.yuyue_order_status_3);
        } else if ("1".equalsIgnoreCase(status) || "2".equalsIgnoreCase(status)) {
            statusImage.setBackgroundResource(R.drawable.yuyue_order_status_1);
        } else if ("3".equalsIgnoreCase(status)) {
            statusImage.setBackgroundResource(R.drawable.yuyue_order_status_2);
        } else {
            statusImage.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the course line by joining teacher name, phone alias in parentheses, grade and
     * subject. Empty parts are skipped, and the line is rendered as HTML only when something is
     * left. Time and address views are hidden when their values are empty.
     */
    private void fillBaseInfo() {
        orderIdText.setText("订单号：" + orderResponse.getOrderId());
        orderStatusText.setText(orderResponse.getYystatus());
        String info = TextUtils.isEmpty(orderResponse.getTeacherName()) ? ""
                : orderResponse.getTeacherName();
        // The alias is wrapped in a font tag, which is why the combined line goes through
        // Html.fromHtml, not plain setText.
        info += TextUtils.isEmpty(orderResponse.getTeacher_phone_alias()) ? ""
                : "<font color=\"#F999999\">("
                        + orderResponse.getTeacher_phone_alias() + ")</font>";
        info += TextUtils.isEmpty(orderResponse.getNewgrade()) ? ""
                : orderResponse.getNewgrade();
        info += TextUtils.isEmpty(orderResponse.getSubjectName()) ? ""
                : orderResponse.getSubjectName();
        if (!TextUtils.isEmpty(info)) {
            courseInfoText.setText(Html.fromHtml(info));
        }
        if (!TextUtils.isEmpty(orderResponse.getDoor_time())) {
            courseTimeText.setText(orderResponse.getDoor_time());
        } else {
            courseTimeText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderResponse.getAddress())) {
            courseAddressText.setText(orderResponse.getAddress());
        } else {
            courseAddressText.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a list of reason items by hand, one inflated row per entry in reasons, with 1px
     * dividers between rows. On submit it sends the checked row's tag as the reason.
     */
    private void showCancelReasonDialog() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(getResources()
                .getColor(R.color.transparent));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        final List<RadioButton> radioButtons = new ArrayList<RadioButton>();
        for (int i = 0; i < reasons.length; i++) {
            View itemView = inflater.inflate(
                    R.layout.item_list_bumanyi_reason, null);
            TextView tv = (TextView) itemView.findViewById(R.id.textview_reason);
            RadioButton selcted = (RadioButton) itemView
                    .findViewById(R.id.radiobutton_selcted);
            selcted.setTag(reasons[i]);
            radioButtons.add(selcted);
            // The first reason starts checked, so pressing submit without a choice still sends a
            // reason.
            if (i == 0) {
                selcted.setChecked(true);
            }
            // The rows are separate views, not one RadioGroup, so this listener keeps only one
            // button checked. When a button is checked, it unchecks all the others. Their own
            // listener calls then see isChecked false and do nothing, so the calls do not loop.
            selcted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        for (int i = 0; i < radioButtons.size(); i++) {
                            RadioButton btn = radioButtons.get(i);
                            if (buttonView != btn) {
                                btn.setChecked(false);
                            }
                        }
                    }
                }
            });

            tv.setText(reasons[i]);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentParams.topMargin = 1;
            layout.addView(itemView, contentParams);
            // A divider goes after every row except the last. With six reasons that gives five
            // dividers.
            if (i != reasons.length - 1) {
                View splitLine = new View(this);
                splitLine.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                splitLine.setBackgroundColor(Color.parseColor("#D6D6D6"));
                layout.addView(splitLine);
            }
        }
        builder.setContentView(layout);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tag holds the same string as the row label, so the submitted reason is the
                // label text exactly.
                String reason = "";
                for (int i = 0; i < radioButtons.size(); i++) {
                    RadioButton btn = radioButtons.get(i);
                    if (btn.isChecked()) {
                        reason = (String) btn.getTag();
                        break;
                    }
                }
                dialog.dismiss();
                submitCancelReason(orderResponse.getOrderId(), reason);
            }
        });
        builder.create().show();
    }

    /*
     * 显示续课的dialog
     */
    private void showRenewDialog() {
        // Opens a hour picker for renewing. The minus button stops at 2, and the plus button has
        // no upper limit. Confirm passes the displayed text unchanged to renewCourse.
        if (orderResponse == null) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_yuyue_xuke,
                null);
        builder.setContentView(view);
        View del_button = view.findViewById(R.id.button_del_hours);
        View add_button = view.findViewById(R.id.button_add_hours);
        final TextView xuke_hours = (TextView) view
                .findViewById(R.id.textview_xuke_hours);
        // The initial count is the order's total hours, but never below 2: "5" shows 5 and "1"
        // shows 2. Fractional hours are truncated, so "2.5" shows 2, and missing hours show 2.
        String totalHours = orderResponse.getTotal_hours();
        int startHours = TextUtils.isEmpty(totalHours) ? 0 : Double
                .valueOf(totalHours).intValue();
        xuke_hours.setText(startHours > 2 ? "" + startHours : "2");
        del_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decrements by one but never shows below 2. At "3" a tap shows "2"; at "2" a tap
                // computes 1 and leaves the text as it is.
                String hours = (String) xuke_hours.getText();
                Integer num = new Integer(hours) - 1;
                if (num >= 2)
                    xuke_hours.setText("" + num);
            }
        });
        add_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String hours = (String) xuke_hours.getText();
                if (!TextUtils.isEmpty(hours)) {
                    // Text with a dot is truncated through Float before adding one, so "4.5"
                    // becomes 5. An integer "4" becomes 5 too. Empty text is left as it is.
                    Integer num = hours.contains(".") ? (int) Float
                            .valueOf(hours).floatValue() : Integer
                            .valueOf(hours);
                    Integer numRusult = new Integer(num + 1);
                    xuke_hours.setText("" + numRusult);
                }
            }
        });
        builder.setTitle("选择待续课时数（小时）");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The hours are read as the current text, so any value the buttons produced is
                // sent as a string.
                dialog.dismiss();
                String hours = (String) xuke_hours.getText();
                renewCourse(orderResponse.getOrderId(), hours);
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left area has a case, and it closes the screen. Other views that
        // use this listener fall through with no effect.
        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // CustomTitle wraps the order-detail layout, and its view group becomes the content view.
        // So setContentView must come before initViews, or findViewById would find nothing.
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.activity_order_detail);
        setContentView(titleBar.getMViewGroup());

        // initViews has to run before loadOrder, because a cached order would be rendered right
        // away.
        initViews();
        loadOrder();
        inflater = getLayoutInflater();
    }

    /**
     * 取消预约订单
     */
    public void showDialogCancelOrder(final long userId, final String orderId) {
        // Asks the user to confirm before any cancel request is sent. Only the positive button
        // calls cancelOrder. Either button closes the dialog first, after a null check on the
        // dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(
                this);
        builder.setMessage("您确定要取消该订单吗？");
        builder.setTitle(getResources().getString(R.string.dialog_tittle_notice));
        builder.setNegativeButton("暂不取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }

            }
        });

        builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The dialog is closed before the request starts, so the progress dialog from
                // cancelOrder is the only one showing.
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }

                // 确定取消的网络请求
                MyOrderdDetailYuyueCard.this.cancelOrder(userId, orderId);

            }
        });

        builder.create().show();
    }

    /**
     * 删除预约订单
     */
    public void showDialogDeleteOrder(final String orderId) {
        // Works like the cancel confirmation. The message warns that deletion cannot be undone,
        // and only the positive button calls deleteOrder with the id captured when the dialog was
        // built.
        CustomDialog.Builder builder = new CustomDialog.Builder(
                this);
        builder.setMessage("您确定要删除该订单吗？删除后，将无法恢复");
        builder.setTitle(getResources().getString(R.string.dialog_tittle_notice));
        builder.setNegativeButton("暂不删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }

            }
        });

        builder.setPositiveButton("确定删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }

                deleteOrder(orderId);

            }
        });

        builder.create().show();
    }
}
