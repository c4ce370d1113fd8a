/*
 * Lists the units of one grade, version and volume and returns the tapped unit to the caller.
 * requestUnits builds the query from the "gradeId", "versionId" and "volumeId" extras of the
 * launching intent, plus the teacher's subject when it is known. requestCallback fills the list on
 * success and closes the progress dialog when the call ends. A tap puts "unitId" and "unitName"
 * onto that same intent, sets it as the RESULT_OK result and finishes, so the caller gets back
 * every extra it sent along with the unit.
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
import com.bu54.teacher.net.vo.UnitVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import java.util.List;

public class TeachPlanUnitActivity extends BaseActivity {

    private ListView           listView;
    private CustomTitle        title;
    private TeachPalnAdapter   adapter;
    /**
     * The launching intent: its extras build the query, and the same object is returned as the
     * result.
     */
    private Intent intent;

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view,
                                int position,
                                long id) {
            // Rows exist only after onSuccess has set a non-empty adapter, so getItem reads from
            // that list.
            Object obj = adapter.getItem(position);
            if (obj != null && obj instanceof UnitVO) {
                UnitVO unit = (UnitVO) obj;
                adapter.setCurrentId("" + unit.getUnitId());
                // Prefixing "" turns the unit id into a String, e.g. 42 becomes "42", the same
                // form the extra is read back in by setCurrentId.
                intent.putExtra("unitId", "" + unit.getUnitId());
                intent.putExtra("unitName", unit.getUnitName());
                // Because the incoming intent is reused, the result also carries the grade,
                // version and volume extras the caller supplied.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    private void initTitleBar() {
        title.setTitleText("教学计划内容起始");
        title.getleftlay().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back finishes without setResult, so the caller receives RESULT_CANCELED and no
                // unit.
                finish();
            }
        });
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * onFinshed dismisses the progress dialog opened in requestUnits.
     */
    private final BaseRequestCallback requestCallback = new BaseRequestCallback() {

                                                          @Override
                                                          public void onFinshed(int action,
                                                                                Object result) {
                                                              super.onFinshed(action, result);
                                                              dismissProgressDialog();
                                                          }

                                                          // A null, non-List or empty result sets no adapter,
                                                          // so the list stays empty and nothing can be chosen.
                                                          @Override
                                                          public void onSuccess(int action,
                                                                                Object result) {
                                                              if (result != null
                                                                      && result instanceof List) {
                                                                  List<UnitVO> list = (List<UnitVO>) result;
                                                                  if (!Util.isNullOrEmpty(list)) {
                                                                      adapter = new TeachPalnAdapter(
                                                                                              TeachPlanUnitActivity.this,
                                                                                              list);
                                                                      listView.setAdapter(adapter);
                                                                      // Marks the unit whose id the caller passed as
                                                                      // "unitId"; that extra is null when none was passed.
                                                                      adapter.setCurrentId(intent
                                                                                               .getStringExtra("unitId"));
                                                                  }
                                                              }
                                                          }
                                                      };

    private void requestUnits() {
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        // key: grade_version_volume, plus _subject when known
        String id = intent.getStringExtra("gradeId") + "_"
                + intent.getStringExtra("versionId");
        // Worked example: gradeId "3", versionId "12" and volumeId "5" give id "3_12" and id2
        // "3_12_5"; a subject of 2 then makes the data "3_12_5_2". A missing extra appears as the
        // text null in the key.
        String id2 = id + "_"
                + intent.getStringExtra("volumeId");
        Account account = GlobalCache.getInstance().getAccount();
        // Without an account or teacher detail the subject part is left off and the key has only
        // three parts.
        if (account != null) {
            TeacherDetail teacherDetail = account.getTeacherDetail();
            if (teacherDetail != null) {
                id2 += "_" + teacherDetail.getSubject();
            }
        }
        request.setData(id2);
        request.setObjId("String");
        HttpUtils_2.httpPost(TeachPlanUnitActivity.this,
                           "teachplan/detail/unit/ganged/list",
                           HttpUtils_2.SERVER_ADDRESS_TRS,
                           request,
                           requestCallback);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = new CustomTitle(this,5);
        title.setContentLayout(R.layout.activity_area_list);
        setContentView(title.getMViewGroup());
        // intent has to be assigned before requestUnits runs, since requestUnits reads its extras.
        intent = getIntent();
        initTitleBar();
        initListView();
        requestUnits();
    }

}
