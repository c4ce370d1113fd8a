/*
 * Shows a teacher's orders as list rows and handles taps on them, opening a detail screen chosen
 * by order type. It also offers a dialog for orders whose class time has passed. Its delete action
 * sends message what=1 with the order id to the handler supplied by the owner. Its reorder action
 * chains two requests: the teacher profile detail first, then, through messageHandler, the
 * teacher's course info, which fills schedule. copyCourse fetches a start date and week for an
 * order and opens the copy-course screen; the requesting flag stops copy requests from
 * overlapping. The request callbacks share progressDialog and cancel and null it when they end.
 */
package com.bu54.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.CopyCourseActivity;
import com.bu54.teacher.activity.MyOrderdDetailCourseCard;
import com.bu54.teacher.activity.MyOrderdDetailYuyueCard;
import com.bu54.teacher.activity.OrderPaySelectPayChannel;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.bean.CopyOrderBean;
import com.bu54.teacher.bean.CourseSchedule;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.DateAndWeekVO;
import com.bu54.teacher.net.vo.DetailRequest;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.NetUtil;
import com.bu54.teacher.util.SharePayActivity;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.BuProcessDialog;
import com.bu54.teacher.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private LayoutInflater inflater;

    private List<PayOrderResponseVO> orders;

    private BuProcessDialog progressDialog;

    private Context context;

    private TeacherDetail teacherDetail;

    private String shareName;

    /**
     * Posted by requestCallback on success, so the course-info request starts only after the
     * profile detail has arrived.
     */
    final static int MSG_TEACHER_DETAIL_LOADED = 10004;
    /**
     * Set by the reorder button. It is kept as a String and parsed to int only when the handler
     * runs.
     */
    private String pendingTeacherId;

    /**
     * Built from the course-info response. If the response list is null, the previous value is
     * kept.
     */
    private CourseSchedule schedule;

    private Account account;

    /**
     * Read from the cached account once, at construction. The account must already be in
     * GlobalCache, because getUserId is called on it with no null check.
     */
    private long userId;

    private boolean checkAll;

    private boolean editMode;

    /**
     * Owner's handler. The delete button sends it what=1 with the order id as obj.
     */
    private Handler parentHandler;

    public MyOrderListAdapter(Context context, List<PayOrderResponseVO> orders, Handler handler) {
        this.orders = orders;
        this.context = context;
        this.parentHandler = handler;
        inflater = LayoutInflater.from(context);
        account = GlobalCache.getInstance().getAccount();
        userId = account.getUserId();
    }

    /**
     * The status colour depends on status first, then status_code. Status "1" is always grey.
     * Otherwise codes "1" and "2" give #ff9600, and code "3" gives #1eb2ff when isxxzf is "1",
     * else #20b375. Every other code is grey. Example: status "0", code "3", isxxzf "0" gives
     * #20b375. The comparisons call equalsIgnoreCase on the literals, so null fields count as no
     * match.
     */
    private int getStatusColor(PayOrderResponseVO order) {
        String status = order.getStatus();
        String colorStr = "";
        String statusCode = order.getStatus_code();
        if (!"1".equalsIgnoreCase(status)) {
            colorStr = "#888888";
            if ("1".equalsIgnoreCase(statusCode) || "2".equalsIgnoreCase(statusCode)) {
                colorStr = "#ff9600";
            } else if ("3".equalsIgnoreCase(statusCode)) {

                if ("1".equalsIgnoreCase(order.getIsxxzf())) {
                    colorStr = "#1eb2ff";
                } else {
                    colorStr = "#20b375";
                }
            } else if ("4".equalsIgnoreCase(statusCode)) {
                colorStr = "#888888";
            } else if ("5".equalsIgnoreCase(statusCode)) {
                colorStr = "#888888";
            }
        } else {
            colorStr = "#888888";
        }

        // Every branch assigns a hex value, so parseColor never receives the empty initial string.
        return Color.parseColor(colorStr);
    }

    /**
     * Created without a Looper, so it runs on the thread that built the adapter. On MSG_TEACHER_DETAIL_LOADED it
     * parses pendingTeacherId as an int, which throws NumberFormatException if the value is not
     * numeric.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message message) {
            if (message.what == MSG_TEACHER_DETAIL_LOADED) {
                loadTeacherCourse(context, Integer.parseInt(pendingTeacherId));
            }
            super.handleMessage(message);
        }

        ;
    };
    /**
     * Guards copyCourse. CopyCourseCallback clears it in onError, onFinshed and onSuccess.
     */
    private boolean requesting = false;
    /**
     * Used by loadTeacherDetail. Success stores the detail and then posts MSG_TEACHER_DETAIL_LOADED, so the
     * course load happens only after the detail has arrived.
     */
    private BaseRequestCallback requestCallback = new BaseRequestCallback() {
        public void onError(int resultCode, String result) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }

        ;

        public void onFinshed(int resultCode, Object obj) {
            super.onFinshed(resultCode, obj);
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }

        ;

        // progressDialog is not touched here. The course-info callback started by the handler
        // cancels it once that request answers.
        public void onSuccess(int resultCode, Object obj) {
            teacherDetail = (TeacherDetail) obj;
            messageHandler.sendEmptyMessage(MSG_TEACHER_DETAIL_LOADED);
        }

        ;
    };

    /**
     * Sends the bare teacher id as the request data. On success or error it closes the progress
     * dialog opened by the reorder button.
     */
    private void loadTeacherCourse(final Context context, int teacherId) {
        ZJsonRequest jsonRequest = ZJsonRequest.getDefault();
        jsonRequest.setData(teacherId);
        HttpUtils_2.httpPost(context, "api/second/teacher/course/info/", jsonRequest, new BaseRequestCallback() {

            @Override
            public void onError(int resultCode, String result) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
            }

            @Override
            public void onSuccess(int resultCode, Object obj) {
                ArrayList details = (ArrayList) obj;
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
                // A null list leaves schedule unchanged and shows no message.
                if (details != null) {
                    schedule = CourseSchedule.fromTeacherCourseDetails(details);
                    // The toast appears only when the user is logged in and no schedule could be
                    // built from the details.
                    if (GlobalCache.getInstance().isLogin()) {
                        if (schedule == null) {
                            Toast.makeText(context, "该老师还没发布课程", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

        });
    }

    /**
     * Wraps the id in a DetailRequest. The response goes to requestCallback, which starts the
     * course-info step on success.
     */
    private void loadTeacherDetail(final Context context, String userId) {
        DetailRequest detailRequest = new DetailRequest();
        detailRequest.setUserId(userId);
        ZJsonRequest jsonRequest = ZJsonRequest.getDefault();
        jsonRequest.setData(detailRequest);
        HttpUtils_2.httpPost(context, "api/teacher/profile/detail/filterPrivacy", jsonRequest, requestCallback);
    }


    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is never asked for a row.
        if (!Util.isNullOrEmpty(orders)) {
            return orders.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list. For a non-empty list the position must be below
        // its size.
        if (!Util.isNullOrEmpty(orders)) {
            return orders.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view. Its views are looked up once
        // and kept in a ViewHolder stored as the row's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_order, null);
            holder.textViewTeacherName = (TextView) convertView.findViewById(R.id.textview_teachername);
            holder.textViewSubject = (TextView) convertView.findViewById(R.id.textview_subject);
            holder.pay_status = (TextView) convertView.findViewById(R.id.textview_status);

            holder.imageviewIcon1 = (ImageView) convertView.findViewById(R.id.imageview_icon_1);
            holder.imageviewIcon2 = (ImageView) convertView.findViewById(R.id.imageview_icon_2);
            holder.textviewInfo1 = (TextView) convertView.findViewById(R.id.textview_info_1);
            holder.textviewInfo2 = (TextView) convertView.findViewById(R.id.textview_info_2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) ((ViewHolder) convertView.getTag());
        }

        // No null check is needed here, because getCount only reports rows when the list has
        // elements.
        PayOrderResponseVO order = orders.get(position);

        String info1 = "";
        String info2 = "";
        // Type "0" shows a date range and an address. Type "4" shows the door time and address,
        // unless both are empty, in which case it shows hours and price like type "1" and any
        // other type. Example: type "4" with an empty door_time and address "X" shows "不限" and
        // "X".
        if ("0".equalsIgnoreCase(order.getType())) {
            holder.imageviewIcon1.setImageResource(R.drawable.icon_order_time);
            holder.imageviewIcon2.setImageResource(R.drawable.icon_order_address);
            ;
            // String concatenation prints a null date as the text "null".
            info1 = order.getStart_date() + "至" + order.getEnd_date();
            info2 = order.getAddress();
        } else if ("1".equalsIgnoreCase(order.getType())) {
            holder.imageviewIcon2.setImageResource(R.drawable.icon_order_price);
            holder.imageviewIcon1.setImageResource(R.drawable.icon_order_totalhours);
            info2 = "总价：" + order.getAmount() + "元";
            info1 = "总课时数:" + order.getTotal_hours() + "小时";
        } else if ("4".equalsIgnoreCase(order.getType())) {
            if (TextUtils.isEmpty(order.getDoor_time()) && TextUtils.isEmpty(order.getAddress())) {
                holder.imageviewIcon2.setImageResource(R.drawable.icon_order_price);
                holder.imageviewIcon1.setImageResource(R.drawable.icon_order_totalhours);
                info2 = "总价：" + order.getAmount() + "元";
                info1 = "总课时数:" + order.getTotal_hours() + "小时";
            } else {
                holder.imageviewIcon1.setImageResource(R.drawable.icon_order_time);
                holder.imageviewIcon2.setImageResource(R.drawable.icon_order_address);
                info2 = order.getAddress();
                if (TextUtils.isEmpty(order.getDoor_time())) {
                    info1 = "不限";
                } else {
                    info1 = order.getDoor_time();
                }
            }
        } else {
            holder.imageviewIcon2.setImageResource(R.drawable.icon_order_price);
            holder.imageviewIcon1.setImageResource(R.drawable.icon_order_totalhours);
            info2 = "总价：" + order.getAmount() + "元";
            info1 = "总课时数:" + order.getTotal_hours() + "小时";
        }

        // Both info texts and both icons are set on every call, so a recycled row never keeps the
        // previous order's values.
        holder.textviewInfo1.setText(info1);
        holder.textviewInfo2.setText(info2);

        String subjectName = "";
        String teacherName = "";
        if (!TextUtils.isEmpty(order.getSubjectName())) {
            subjectName = order.getSubjectName();
        }
        if (!TextUtils.isEmpty(order.getTeacherName())) {
            teacherName = order.getTeacherName();
        }
        // The subject is wrapped in parentheses only when a teacher name is also present. With a
        // teacher name only, the subject view is cleared. With a subject only, it is shown bare.
        if (!TextUtils.isEmpty(teacherName) && !TextUtils.isEmpty(subjectName)) {
            holder.textViewTeacherName.setText(teacherName);
            holder.textViewSubject.setText("(" + subjectName + ")");
        } else if (!TextUtils.isEmpty(teacherName)) {
            holder.textViewTeacherName.setText(teacherName);
            holder.textViewSubject.setText("");
        } else if (!TextUtils.isEmpty(subjectName)) {
            holder.textViewTeacherName.setText("");
            holder.textViewSubject.setText(subjectName);
        } else {
            holder.textViewTeacherName.setText("");
            holder.textViewSubject.setText("");
        }

        holder.pay_status.setTextColor(getStatusColor(order));

        // The colour comes from status and status_code, but the text comes from a separate
        // yystatus field.
        holder.pay_status.setText(order.getYystatus());
        return convertView;
    }

    /**
     * Delete hands the order id to the owner's handler. Reorder starts the profile-then-course
     * request chain for teacherId.
     */
    public void showDialog(Context context, final String orderId, final String teacherId, final String sessionId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("该订单上课时间已过,您可进行以下操作");
        builder.setTitle(context.getResources().getString(R.string.dialog_tittle_notice));
        builder.setNegativeButton("删除订单", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The handler that receives what=1 and the order id decides how the delete is
                // done.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = orderId;
                parentHandler.sendMessage(msg);
                if (dialog != null) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        builder.setPositiveButton("重新下单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no network the dialog stays open, and nothing is requested or stored.
                if (!NetUtil.isNetConnected(context)) {
                    Toast.makeText(context, "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                    dialog.cancel();
                }
                loadTeacherDetail(context, teacherId);
                progressDialog = BuProcessDialog.showDialog(context);
                // The handler reads this value only once the detail response triggers MSG_TEACHER_DETAIL_LOADED.
                pendingTeacherId = teacherId;
            }
        });
        builder.create().show();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored and the other positions are offset by one. A tap at position 3
        // therefore opens orders.get(2).
        if (position > 0) {
            PayOrderResponseVO responseVO = orders.get(position - 1);

            responseVO.getOrderId();
            responseVO.getStatus();
            responseVO.getTeacherId();
            responseVO.getIskexuke();

            // Type "0" orders open nothing when tapped.
            if ("0".equalsIgnoreCase(responseVO.getType())) {
                return;
            } else {
                // startActivityForResult is called on context cast to Activity with request code
                // 0, so the adapter must be built with an Activity.
                Intent intent = null;
                // Types "1" and "4" open the same detail screen, with the order and its id. Other
                // types open the course-card screen, with the order only.
                if ("1".equalsIgnoreCase(responseVO.getType())) {
                    intent = new Intent(context, MyOrderdDetailYuyueCard.class);
                    intent.putExtra("orderItem", responseVO);
                    intent.putExtra("orderId", responseVO.getOrderId());
                } else if ("4".equalsIgnoreCase(responseVO.getType())) {
                    intent = new Intent(context, MyOrderdDetailYuyueCard.class);
                    intent.putExtra("orderItem", responseVO);
                    intent.putExtra("orderId", responseVO.getOrderId());
                } else {
                    intent = new Intent(context, MyOrderdDetailCourseCard.class);
                    intent.putExtra("orderItem", responseVO);
                }
                ((Activity) context).startActivityForResult(intent, 0);
            }

        }


    }

    public void payOrder(Context context, String payorderId, String userId, String price) {

        // The payment screen gets the pay order id under "tadeNum", the given userId under
        // "teacherId", and the price as a string.
        Intent intent = new Intent(context, OrderPaySelectPayChannel.class);
        intent.putExtra("tadeNum", payorderId);
        intent.putExtra("teacherId", userId);
        intent.putExtra("tradePrice", price);
        context.startActivity(intent);

    }

    /**
     * 打开微信支付
     *
     * @param payorderId
     * @param orderId
     * @param price(元)
     */
    public void OpenWXPay(String payorderId, long orderId, String price) {
        // The share-pay screen gets a URL made of the server address plus the pay order id as a
        // query parameter. shareName is sent as the name.
        Intent intent = new Intent();
        intent.setClass(context, SharePayActivity.class);

        intent.putExtra("name", shareName);
        intent.putExtra("price", price);

        String url = HttpUtils_2.SERVER_ADDRESS + "second/payorder/info?payorderId=" + payorderId;
        intent.putExtra("url", url);

        // The enter animation is applied through an Activity cast, so context must be an Activity
        // here too.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.dialog_enter, 0);
    }


    /**
     * 复制课程
     *
     * @param order
     */
    public void copyCourse(final PayOrderResponseVO order) {
        // The request carries both the cached user id, turned into a string, and the order's id.
        DetailRequest request = new DetailRequest();
        request.setUserId(userId + "");
        request.setOrderId(order.getOrderId());
        ZJsonRequest dateAndWeekRequest = ZJsonRequest.getDefault();
        dateAndWeekRequest.setData(request);
        // While a copy request is in flight, further calls are dropped without any message.
        if (!requesting) {
            requesting = true;
            com.bu54.teacher.net.HttpUtils_2.httpPost(context, "api/teacher/second/get/startDateAndWeek",
                    dateAndWeekRequest, new CopyCourseCallback(order));
        }

    }

    /**
     * 复制课程下一步
     */
    public void copyNextStep(DateAndWeekVO vo, PayOrderResponseVO order) {
        // Copies the subject name, teacher name and course type from the order. These go to the
        // copy screen together with the returned date and week.
        CopyOrderBean bean = new CopyOrderBean();
        bean.setSubjcetName(order.getSubjectName());
        bean.setTeacherName(order.getTeacherName());
        bean.setTeacherType(order.getCourse_type());
        Intent intent = new Intent(context, CopyCourseActivity.class);
        intent.putExtra("copyOrderBean", bean);
        intent.putExtra("dateAndWeekVO", vo);
        context.startActivity(intent);
    }

    /**
     * Keeps the tapped order so that onSuccess can pass it to copyNextStep.
     */
    class CopyCourseCallback extends BaseRequestCallback {
        private PayOrderResponseVO order;

        public CopyCourseCallback(PayOrderResponseVO order) {
            this.order = order;
        }

        @Override
        public void onError(int resultCode, String result) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
            Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
            requesting = false;
        }

        @Override
        public void onFinshed(int resultCode, Object obj) {
            super.onFinshed(resultCode, obj);
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
            requesting = false;
        }

        @Override
        public void onSuccess(int resultCode, Object obj) {
            DateAndWeekVO vo = (DateAndWeekVO) obj;
            // A null week means there are no follow-up classes, so the user gets a toast and no
            // screen opens.
            if (vo.getWeek() == null) {
                Toast.makeText(context, "此老师没有后续课程，请另外选择老师", Toast.LENGTH_SHORT)
                        .show();
            } else {
                copyNextStep(vo, order);
            }
            requesting = false;
        }

    }

    /**
     * Only swaps the list reference. The caller must call notifyDataSetChanged for rows to redraw.
     */
    public void setDate(List<PayOrderResponseVO> lists) {
        orders = lists;
    }

    public void setCheckAll(boolean checkAll) {
        this.checkAll = checkAll;
    }

    public void setEdit(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Views of one row, kept in the row's tag by getView.
     */
    public class ViewHolder {
        public TextView textViewTeacherName;

        public TextView textViewSubject;

        public TextView pay_status;

        public ImageView imageviewIcon1;
        public ImageView imageviewIcon2;
        public TextView textviewInfo1;
        public TextView textviewInfo2;
    }

}
