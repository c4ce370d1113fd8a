package com.bu54.teacher.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.SetClassActivity;
import com.bu54.teacher.fragment.CourseCardFragment;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CourseCardRegisTrationOrderForTeacherVO;
import com.bu54.teacher.net.vo.SendSMSMsgVO;
import com.bu54.teacher.net.vo.TeacherCardRecordVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.ToastUtils;

import java.util.ArrayList;

/**
 * The app's prompt dialogs: notices, a pushed recommendation, a new appointment to accept (set
 * lesson hours) or refuse, and a refusal-reason picker.
 */
public class bu54Dialog {

    public interface RefuseListener {
        void onRefuse();
    }

    public interface RefuseReasonCallback {
        void onReasonCallback(String reason);
    }

    private final Context context;
    private CourseCardFragment fragment;
    private RefuseReasonCallback refuseReasonCallback;
    private CustomDialog refuseDialog;

    public bu54Dialog(Context context) {
        this.context = context;
    }

    public bu54Dialog(BaseActivity activity, CourseCardFragment fragment) {
        this(activity);
        this.fragment = fragment;
    }

    public void setRefuseReasonCallback(RefuseReasonCallback callback) {
        this.refuseReasonCallback = callback;
    }

    public void dismissRefuseDialog() {
        if (refuseDialog != null && refuseDialog.isShowing()) {
            refuseDialog.dismiss();
        }
    }

    /** A notice with an icon above an HTML message and an "知道了" button. */
    public void showDialogPrompt(String title, String content, int iconRes) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(30, 30, 30, 30);
        text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        text.setCompoundDrawablePadding(20);
        text.setText(Html.fromHtml(content));
        new CustomDialog.Builder(context).setTitle(title).setContentView(text)
                .setPositiveButton("知道了", null).create().show();
    }

    public void showDialogTuijian(SendSMSMsgVO vo) {
        String message = !TextUtils.isEmpty(vo.content) ? vo.content
                : !TextUtils.isEmpty(vo.getRemark()) ? vo.getRemark() : vo.getDescrip();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        new CustomDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(vo.getTitle()) ? "温馨提示" : vo.getTitle())
                .setMessage(message).setPositiveButton("知道了", null).create().show();
    }

    /** A pushed new appointment: set its lesson hours now, or refuse it with a reason. */
    public void showSetClassDiolog(final CourseCardRegisTrationOrderForTeacherVO order) {
        String message = "您有新的预约：" + nonNull(order.getStudent_nick_name()) + " "
                + nonNull(order.getGrade_name()) + nonNull(order.getSubject_name())
                + (TextUtils.isEmpty(order.getAddress()) ? "" : "\n地址：" + order.getAddress());
        new CustomDialog.Builder(context).setTitle("预约信息").setMessage(message)
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        askReasonAndRefuse(order.getOrderid(), null);
                    }
                })
                .setPositiveButton("设置课时", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openSetClass(order.getOrderid());
                    }
                }).create().show();
    }

    /** An appointment card not yet contacted: accept (marks it contacted, opens set class) or refuse. */
    public void showSetClassDiolog(final TeacherCardRecordVO card, final RefuseListener listener) {
        String message = nonNull(card.getNickname()) + " " + nonNull(card.getGrade()) + nonNull(card.getSubject())
                + (TextUtils.isEmpty(card.getAddress()) ? "" : "\n地址：" + card.getAddress());
        new CustomDialog.Builder(context).setTitle("新的预约").setMessage(message)
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        askReasonAndRefuse(card.getOrder_id(), listener);
                    }
                })
                .setPositiveButton("接受", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CourseCardRegisTrationOrderForTeacherVO vo = new CourseCardRegisTrationOrderForTeacherVO();
                        vo.setRole("2");
                        vo.setOrderid(card.getOrder_id());
                        ZJsonRequest request = ZJsonRequest.getDefault();
                        request.setData(vo);
                        HttpUtils_2.httpPost(context, HttpUtils_2.UPDATE_YUYUE_ISCONTACT, request, new BaseRequestCallback() {
                            @Override
                            public void onSuccess(int statusCode, Object result) {
                            }
                        });
                        openSetClass(card.getOrder_id());
                    }
                }).create().show();
    }

    /** Refusing from the set-class screen: on success that screen closes with its refresh result. */
    public void showRefuseDialog(CourseCardRegisTrationOrderForTeacherVO order, final SetClassActivity activity) {
        askReasonAndRefuse(order.getOrderid(), new RefuseListener() {
            @Override
            public void onRefuse() {
                activity.setResult(60006);
                activity.finish();
            }
        });
    }

    /** Preset reasons plus a free text; the chosen or typed reason goes to the RefuseReasonCallback. */
    public void showRefuseDialog(String title, ArrayList<String> reasons) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(30, 20, 30, 20);
        final RadioGroup group = new RadioGroup(context);
        for (String reason : reasons) {
            RadioButton button = new RadioButton(context);
            button.setText(reason);
            group.addView(button);
        }
        content.addView(group);
        final EditText input = new EditText(context);
        input.setHint("其他理由");
        content.addView(input);
        refuseDialog = new CustomDialog.Builder(context).setTitle(title).setContentView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String reason = input.getText().toString().trim();
                        View checked = group.findViewById(group.getCheckedRadioButtonId());
                        if (TextUtils.isEmpty(reason) && checked instanceof RadioButton) {
                            reason = ((RadioButton) checked).getText().toString();
                        }
                        if (refuseReasonCallback != null) {
                            refuseReasonCallback.onReasonCallback(reason);
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).create();
        refuseDialog.show();
    }

    private void askReasonAndRefuse(final String orderId, final RefuseListener listener) {
        ArrayList<String> reasons = new ArrayList<String>();
        reasons.add("时间不合适");
        reasons.add("距离太远");
        setRefuseReasonCallback(new RefuseReasonCallback() {
            @Override
            public void onReasonCallback(String reason) {
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.show(context, "请选择或填写拒绝理由");
                    return;
                }
                dismissRefuseDialog();
                CourseCardRegisTrationOrderForTeacherVO vo = new CourseCardRegisTrationOrderForTeacherVO();
                vo.setOrderid(orderId);
                vo.setCancel_reason(reason);
                ZJsonRequest request = ZJsonRequest.getDefault();
                request.setData(vo);
                HttpUtils_2.httpPost(context, HttpUtils_2.COURSE_CARD_REFUSE, request, new BaseRequestCallback() {
                    @Override
                    public void onSuccess(int statusCode, Object result) {
                        ToastUtils.show(context, "已拒绝");
                        if (listener != null) {
                            listener.onRefuse();
                        }
                    }
                });
            }
        });
        showRefuseDialog("拒绝理由", reasons);
    }

    private void openSetClass(String orderId) {
        Intent intent = new Intent(context, SetClassActivity.class);
        intent.putExtra("orderId", orderId);
        if (fragment != null) {
            fragment.startActivityForResult(intent, 60005);
        } else {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
