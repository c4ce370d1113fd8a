/*
 * Lists the fields of the TproposeMobileVO from the "data" extra as label-and-value rows in a
 * scrolling view under the title bar. addRow skips empty values, so the rows shown depend on which
 * fields are present, and the numeric service status is turned into text through the STATUS table.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bu54.teacher.net.vo.TproposeMobileVO;
import com.bu54.teacher.view.CustomTitle;

/** One phone-consultation order ("data"): who asked, what, when, how much and its state. */
public class AskPhoneDetailActivity extends BaseActivity {

    /**
     * Indexed by the service_status digit, with eight entries for 0 to 7.
     */
    private static final String[] STATUS = {"待支付", "待回拨", "已拒单", "已完成", "正在通话", "已失效", "已取消", "已退费"};

    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomTitle title = new CustomTitle(this, 5);
        title.setTitleText("咨询详情");
        title.getleftlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ScrollView scroll = new ScrollView(this);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setPadding(30, 20, 30, 20);
        scroll.addView(rows);
        title.flContent.addView(scroll);
        setContentView(title.getMViewGroup());

        TproposeMobileVO vo = (TproposeMobileVO) getIntent().getSerializableExtra("data");
        // Without data, only the title bar and an empty scroll view are shown.
        if (vo == null) {
            return;
        }
        addRow("学生", vo.getStudent_name());
        addRow("咨询标题", vo.getTitle());
        addRow("问题描述", vo.getConsult_desc());
        addRow("订单号", vo.getOrder_id());
        addRow("申请时间", vo.getApply_time());
        addRow("预约时长", vo.getAppoint_long());
        addRow("金额", vo.getAmount());
        String status = vo.getService_status();
        // The regex admits only a single digit from 0 to 7, which keeps parseInt and the array
        // index in range: "3" shows STATUS[3], while "8", "10" or null show no status row.
        if (status != null && status.matches("[0-7]")) {
            addRow("状态", STATUS[Integer.parseInt(status)]);
        }
        addRow("拒单理由", vo.getReject_reasion());
    }

    private void addRow(String label, String value) {
        // A null or empty value adds no row at all, not even its label.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView row = new TextView(this);
        row.setPadding(0, 12, 0, 12);
        row.setText(label + "：" + value);
        rows.addView(row);
    }
}
