/*
 * Fetches the student levels from the server and lists them, and a tap returns the chosen level to
 * the caller. onCreate builds the titled layout, finds the list, then starts the request; the item
 * listener is attached only after a non-null response. A tap marks the tapped level as selected,
 * clears the others, returns that level with result code 11 and closes the screen.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bu54.teacher.adapter.StuLayerListAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.StudentLevelVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.view.CustomTitle;

import java.util.ArrayList;

public class StuLayerActivity extends BaseActivity implements View.OnClickListener{
	
	private CustomTitle title;
	private ListView listView;
	private StuLayerListAdapter adapter;
	private ArrayList<StudentLevelVO> levels;
	
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_layer);
	}

	private void initTitleBar() {
		title.setTitleText("学生层次");
		title.getleftlay().setOnClickListener(this);
	}

	/**
	 * Posts empty data to the level list endpoint on the TRS server; the progress dialog is
	 * dismissed on both success and error.
	 */
	private void requestLevels() {
		showProgressDialog();
		ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
		zJsonRequest.setData("");
		HttpUtils_2.httpPost(this, "teachplan/baseinfo/level/list",
				HttpUtils_2.SERVER_ADDRESS_TRS, zJsonRequest,
				new BaseRequestCallback() {
					public void onError(int statusCode, String error) {
						dismissProgressDialog();
						Toast.makeText(StuLayerActivity.this, "获取学生层次失败", Toast.LENGTH_SHORT)
						.show();
					}

					@Override
					public void onSuccess(int statusCode, Object obj) {
						dismissProgressDialog();
						// A null response leaves the list empty with no click listener, so nothing
						// can be chosen.
						if (obj != null) {
							// The callback is expected to deliver an ArrayList of StudentLevelVO;
							// any other type fails with a ClassCastException here.
							levels = (ArrayList<StudentLevelVO>) obj;
							adapter = new StuLayerListAdapter(levels,
									StuLayerActivity.this);
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,View view, int position,long id) {
									StudentLevelVO studentLevelVO = levels.get(position);
									// Every level whose id equals the tapped level's id is
									// selected and all others are cleared, so the tapped level's
									// id is the only one marked.
									for(int i=0;i<levels.size();i++){
										StudentLevelVO studentLevelVO2 = levels.get(i);
										if(studentLevelVO.getStudentLevelId() == studentLevelVO2.getStudentLevelId()){
											studentLevelVO2.setSelected(true);
										}else{
											studentLevelVO2.setSelected(false);
										}
									}
									adapter.notifyDataSetChanged();
									Intent intent = new Intent();
									intent.putExtra("layer", studentLevelVO);
									// The caller receives the tapped level under "layer" with
									// result code 11.
									setResult(11,intent);
									finish();
								}
							});
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = new CustomTitle(this, 5); 
		title.setContentLayout(R.layout.layer_view); 
		setContentView(title.getMViewGroup());
		initViews();
    	initTitleBar();
    	requestLevels();
	}
	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	public void finish() {
		super.finish(); 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			finish();
			break;

		default:
			break;
		}
	}
}
