/*
 * Last step of the grade → version → volume chain: lists volumes for the grade and version ids
 * carried by the launching intent and returns the tapped one. requestCallback fills the list on
 * success and closes the progress dialog when the call ends. A tap puts "volumeId" and
 * "volumeName" onto that same intent, sets it as the RESULT_OK result and finishes, which lets the
 * version screen's onActivityResult continue the chain.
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
import com.bu54.teacher.net.vo.VolumeVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import java.util.List;

public class TeachPlanVolumeActivity extends BaseActivity {

    private ListView           listView;
    private TeachPalnAdapter   adapter;
    /**
     * The launching intent: its extras build the query, and the same object is returned as the
     * result, so the grade and version extras go back along with the volume.
     */
    private Intent intent;

    private CustomTitle        title;

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view,
                                int position,
                                long id) {
            // getItem reads the list set in onSuccess; rows exist only after a non-empty list
            // arrived.
            Object obj = adapter.getItem(position);
            if (obj != null && obj instanceof VolumeVO) {
                VolumeVO volume = (VolumeVO) obj;
                adapter.setCurrentId("" + volume.getVolumeId());
                // Prefixing "" stringifies the id, e.g. 5 becomes "5", matching the String extras
                // used for the other ids.
                intent.putExtra("volumeId", "" + volume.getVolumeId());
                intent.putExtra("volumeName", volume.getVolumeName());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    private void initTitleBar() {
        title.setTitleText("册");
        title.getleftlay().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back finishes without setResult, so the version screen gets RESULT_CANCELED and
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
     * onFinshed dismisses the progress dialog opened in requestVolumes.
     */
    private final BaseRequestCallback requestCallback = new BaseRequestCallback() {

                                                          @Override
                                                          public void onFinshed(int action,
                                                                                Object result) {
                                                              super.onFinshed(action, result);
                                                              dismissProgressDialog();
                                                          }

                                                          // A null, non-List or empty result sets no adapter,
                                                          // so the list stays empty.
                                                          @Override
                                                          public void onSuccess(int action,
                                                                                Object result) {
                                                              if (result != null
                                                                      && result instanceof List) {
                                                                  List<VolumeVO> list = (List<VolumeVO>) result;
                                                                  if (!Util.isNullOrEmpty(list)) {
                                                                      adapter = new TeachPalnAdapter(
                                                                                              TeachPlanVolumeActivity.this,
                                                                                              list);
                                                                      listView.setAdapter(adapter);
                                                                      // Marks the volume whose id arrived as "volumeId";
                                                                      // null when the caller passed none.
                                                                      adapter.setCurrentId(intent
                                                                                               .getStringExtra("volumeId"));
                                                                  }
                                                              }
                                                          }
                                                      };

    private void requestVolumes() {
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        // Example: gradeId "3" and versionId "12" send "3_12"; a missing extra appears as the text
        // null.
        request.setData(intent.getStringExtra("gradeId")
                        + "_"
                        + intent.getStringExtra("versionId"));
        request.setObjId("String");
        HttpUtils_2.httpPost(TeachPlanVolumeActivity.this,
                           "teachplan/baseinfo/volume/ganged/list",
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
        title = new CustomTitle(this, 5);
        title.setContentLayout(R.layout.activity_area_list);
        setContentView(title.getMViewGroup());
        // intent must be set before requestVolumes, which reads its extras.
        intent = getIntent();
        initTitleBar();
        initListView();
        requestVolumes();
    }

}
