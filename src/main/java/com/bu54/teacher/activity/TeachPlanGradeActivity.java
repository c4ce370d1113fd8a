/*
 * Shows the grade list fetched from the teach-plan server and starts a grade → version → volume
 * selection chain. onCreate keeps the launching intent, wires the title bar and list, then posts
 * the request; requestCallback builds the adapter on success, and the progress dialog is closed
 * when the call finishes. Tapping a grade stores its id and name, writes the id into that same
 * intent and relaunches it at TeachPlanVersionActivity with request code 1001. When that chain
 * comes back with RESULT_OK, onActivityResult adds the grade id and name to the returned data and
 * hands it to this activity's caller.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bu54.teacher.adapter.TeachPalnAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TrsGradeVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import java.util.List;

public class TeachPlanGradeActivity extends BaseActivity {

    private ListView           listView;
    private CustomTitle        title;
    private TeachPalnAdapter   adapter;
    /**
     * The intent this activity was started with; it is reused as the outgoing intent for the
     * version screen, so any extras it already carries travel along, and each tap overwrites its
     * "gradeId" extra.
     */
    private Intent intent;

    /**
     * gradeId and gradeName hold the last tapped grade in fields because onActivityResult needs
     * them after the version screen returns.
     */
    private String             gradeId;

    private String             gradeName;

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view,
                                int position,
                                long id) {
            // The adapter is only created once a non-empty list arrives, and rows exist only then,
            // so getItem here reads from that list.
            Object obj = adapter.getItem(position);
            if (obj != null && obj instanceof TrsGradeVO) {
                TrsGradeVO grade = (TrsGradeVO) obj;
                // Prefixing "" turns the id into a String whatever its type, e.g. 7 becomes "7",
                // matching the String extras read by the later screens.
                gradeId = "" + grade.getGradeId();
                gradeName = grade.getGradeName();
                intent.putExtra("gradeId", gradeId);
                intent.setClass(TeachPlanGradeActivity.this, TeachPlanVersionActivity.class);
                startActivityForResult(intent,
                                     1001);
                // Records the tapped id in the adapter as the current one, so it is marked if the
                // user backs out of the version screen and returns here.
                adapter.setCurrentId(gradeId);
            }
        }
    };

    private void initTitleBar() {
        title.setTitleText("年级");
        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // grade.
        title.getleftlay().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * onFinshed dismisses the progress dialog opened in requestGrades.
     */
    private final BaseRequestCallback requestCallback = new BaseRequestCallback() {

                                                          @Override
                                                          public void onFinshed(int action,
                                                                                Object result) {
                                                              super.onFinshed(action, result);
                                                              dismissProgressDialog();
                                                          }

                                                          // A null, non-List or empty result creates no
                                                          // adapter, which leaves the list empty and nothing
                                                          // to tap.
                                                          @Override
                                                          public void onSuccess(int action,
                                                                                Object result) {
                                                              if (result != null
                                                                      && result instanceof List) {
                                                                  List<TrsGradeVO> list = (List<TrsGradeVO>) result;
                                                                  if (!Util.isNullOrEmpty(list)) {
                                                                      adapter = new TeachPalnAdapter(
                                                                                              TeachPlanGradeActivity.this,
                                                                                              list);
                                                                      listView.setAdapter(adapter);
                                                                      // Marks the grade whose id the caller passed in as
                                                                      // "gradeId"; if the caller passed none, the extra is
                                                                      // null.
                                                                      adapter.setCurrentId(intent
                                                                                               .getStringExtra("gradeId"));
                                                                  }
                                                              }
                                                          }
                                                      };

    private void requestGrades() {
        // Opened here and closed by onFinshed in requestCallback once the post completes.
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        Account account = GlobalCache.getInstance().getAccount();
        // The subject is sent only when both the account and its teacher detail exist; otherwise
        // the request goes out without data set by this method.
        if (account != null) {
            TeacherDetail teacherDetail = account.getTeacherDetail();
            if (teacherDetail != null) {
                request.setData(teacherDetail.getSubject());
            }
        }
        request.setObjId("String");
        HttpUtils_2.httpPost(TeachPlanGradeActivity.this,
                           "teachplan/baseinfo/grade/list",
                           HttpUtils_2.SERVER_ADDRESS_TRS,
                           request,
                           requestCallback);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK and non-null data is forwarded; a cancelled chain
        // leaves this screen open so another grade can be picked.
        if (requestCode == 1001
                && resultCode == RESULT_OK) {
            if (data != null) {
                // data already carries the version and volume choices added further down the
                // chain; these two extras complete it before it goes back to the caller.
                data.putExtra("gradeId", gradeId);
                data.putExtra("gradeName", gradeName);

                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title=new CustomTitle(this, 5);
        title.setContentLayout(R.layout.activity_area_list);
        setContentView(title.getMViewGroup());
        // intent must be set before the list and the request are started, because the item click
        // handler and requestCallback both read it.
        intent = getIntent();
        initTitleBar();
        initListView();
        requestGrades();
    }

}
