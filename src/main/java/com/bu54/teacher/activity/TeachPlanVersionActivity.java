/*
 * Middle step of the grade → version → volume chain: lists textbook versions for the "gradeId"
 * extra of the launching intent. requestCallback fills the list on success and closes the progress
 * dialog when the call ends. A tap stores the version id and name, writes "versionId" onto that
 * same intent, which still carries the grade id, and starts TeachPlanVolumeActivity with request
 * code 1001. When the volume screen returns RESULT_OK, onActivityResult adds the version id and
 * name to the returned data, passes it to this activity's caller and finishes.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bu54.teacher.adapter.TeachPalnAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.VersionVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import java.util.List;

public class TeachPlanVersionActivity extends BaseActivity {

    private ListView           listView;
    private CustomTitle        title;
    private TeachPalnAdapter   adapter;
    /**
     * The intent this screen was launched with; it is forwarded to the volume screen, so the
     * gradeId it carries reaches that screen together with the new versionId.
     */
    private Intent intent;

    /**
     * The last tapped version, kept so onActivityResult can add it to the data returned by the
     * volume screen.
     */
    private String versionId;
    private String versionName;

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view,
                                int position,
                                long id) {
            // getItem reads the list set in onSuccess; rows, and so clicks, exist only after a
            // non-empty list arrived.
            Object obj = adapter.getItem(position);
            if (obj != null && obj instanceof VersionVO) {
                VersionVO version = (VersionVO) obj;
                // Prefixing "" stringifies the id, e.g. 12 becomes "12", which the volume screen
                // joins into its "gradeId_versionId" query.
                versionId = "" + version.getVersionId();
                versionName = version.getVersionName();
                intent.putExtra("versionId", versionId);
                intent.setClass(TeachPlanVersionActivity.this, TeachPlanVolumeActivity.class);
                startActivityForResult(intent,
                                     1001);
                // Records the tapped id as current in the adapter, so the choice is marked if the
                // user backs out of the volume screen.
                adapter.setCurrentId(versionId);
            }
        }
    };

    private void initTitleBar() {
        title.setTitleText("教材版本");
        title.getleftlay().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back finishes without setResult, so the grade screen gets RESULT_CANCELED and
                // stays open.
                finish();
            }
        });
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * onFinshed dismisses the progress dialog opened in requestVersions.
     */
    private final BaseRequestCallback requestCallback = new BaseRequestCallback() {

                                                          @Override
                                                          public void onFinshed(int action,
                                                                                Object result) {
                                                              super.onFinshed(action, result);
                                                              dismissProgressDialog();
                                                          }

                                                          // A null, non-List or empty result sets no adapter,
                                                          // leaving nothing to select.
                                                          @Override
                                                          public void onSuccess(int action,
                                                                                Object result) {
                                                              if (result != null
                                                                      && result instanceof List) {
                                                                  List<VersionVO> list = (List<VersionVO>) result;
                                                                  if (!Util.isNullOrEmpty(list)) {
                                                                      adapter = new TeachPalnAdapter(
                                                                                              TeachPlanVersionActivity.this,
                                                                                              list);
                                                                      listView.setAdapter(adapter);
                                                                      // Marks the version whose id arrived as "versionId";
                                                                      // null if the caller passed none.
                                                                      adapter.setCurrentId(intent
                                                                                               .getStringExtra("versionId"));
                                                                  }
                                                              }
                                                          }
                                                      };

    private void requestVersions() {
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setObjId("String");
        // The grade id picked on the previous screen is the only filter sent; without that extra
        // the data is null.
        request.setData(intent.getStringExtra("gradeId"));
        HttpUtils_2.httpPost(TeachPlanVersionActivity.this,
                           "teachplan/baseinfo/version/ganged/list",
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
        // Only a RESULT_OK reply to request 1001 with non-null data is passed on; otherwise this
        // screen stays open so another version can be chosen.
        if (requestCode == 1001
                && resultCode == RESULT_OK) {
            if (data != null) {
                // data already holds the volume id and name set by the volume screen; these extras
                // add the version before it goes back to the grade screen.
                data.putExtra("versionId", versionId);
                data.putExtra("versionName", versionName);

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
        // intent must be assigned before requestVersions, which reads "gradeId" from it.
        intent = getIntent();
        initTitleBar();
        initListView();
        requestVersions();
    }

}
