/*
 * Lets a teacher view or choose protection items and save the chosen ids to the server. onCreate
 * reads the caller's extras (a comma-separated id string, an editable flag and a sign status),
 * loads the items from the metadata database without the first four records, then sets up the
 * title bar and list. In editable mode the check state lives in selectList, which the adapter also
 * holds: row taps toggle it, and Save joins the checked ids, posts them, and on success hands them
 * back to the caller under "protection". In read-only mode the list shows only the items whose ids
 * appear in the passed string, and the Save button is hidden.
 */
package com.bu54.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bu54.teacher.adapter.SecurityServiceAdapter;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CertTypeVO;
import com.bu54.teacher.net.vo.TeacherAdContentRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.BuProcessDialog;
import com.bu54.teacher.view.CustomTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityServiceActivity extends  BaseActivity implements View.OnClickListener {
	private CustomTitle customTitle;
	/**
	 * Extra key for the comma-separated id string that is read in onCreate and returned on
	 * success.
	 */
	public static String PROTECTED_FILED = "protection";

	private ListView listView;
	private SecurityServiceAdapter adapter;

	/**
	 * Each element is a map with a single entry whose key is the element's own row index and whose
	 * value is that row's checked state.
	 */
	private List<Map<Integer,Boolean>> selectList;
	private String selectedIds;
	private String protection;
	private boolean cbVisible;
    private  String signStatus;
	private List<CertTypeVO> certTypes = new ArrayList<CertTypeVO>();

	// 处理列表选项单击事件
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(!cbVisible){
				return;
			}
			// With sign status "01", taps on rows 0 to 3 are ignored, so those rows keep the state
			// set by buildSelectList.
			if("01".equals(signStatus) && position < 4){
				return;
			}
			toggleItem(view, position);
		}
	};

	// 加载教师保障项（跳过前4项）
	private void loadCertTypes() {
		List<CertTypeVO> certTypeNewList = MetaDbManager.getInstance(getApplication()).getProtectionNew();
		if (Util.isNullOrEmpty(certTypeNewList))
			return ;
		// Starting at index 4 drops the first four records, so a database list of four or fewer
		// items leaves certTypes empty.
		for(int j=4;j<certTypeNewList.size();j++){
			certTypes.add(certTypeNewList.get(j));
		}
	}
	private void toggleItem(View view, int position) {
		// Relies on the adapter storing a SecurityServiceAdapter.ViewHolder as each row's tag.
		SecurityServiceAdapter.ViewHolder viewHolder = (SecurityServiceAdapter.ViewHolder) view
				.getTag();
		viewHolder.mBox.toggle();
		if (selectList != null) {
			// The map for row i is keyed by i, matching how buildSelectList filled it.
			Map<Integer,Boolean> map = selectList.get(position);
			map.put(position, viewHolder.mBox.isChecked());
			adapter.setSelectList(selectList);
		}
	}
	private void submitProtection(String selectedIds) {

		TeacherAdContentRequest teacherAdContentRequest = new TeacherAdContentRequest();
		// The user id is set only when an account exists and its id is nonzero; otherwise the
		// request is sent without it.
		if(GlobalCache.getInstance().getAccount() != null && GlobalCache.getInstance().getAccount().getUserId()!=0){
			teacherAdContentRequest.setUserId(String.valueOf(GlobalCache.getInstance().getAccount().getUserId()));
		}
		teacherAdContentRequest.setProtection(selectedIds);

		ZJsonRequest zRequest = ZJsonRequest.getDefault();
		zRequest.setData(teacherAdContentRequest);

		// The reply goes to requestCallback, which closes the progress dialog opened in onClick.
		HttpUtils_2.httpPost(SecurityServiceActivity.this,
				"api/teacher/adContent/edit", zRequest,requestCallback);
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(itemClickListener);
		if(cbVisible){
			adapter = new SecurityServiceAdapter(this, certTypes,cbVisible,signStatus);
			listView.setAdapter(adapter);
			selectList = buildSelectList();
			adapter.setSelectList(selectList);
		}else{

			if(TextUtils.isEmpty(protection)){
				return;
			}
			// Rows follow the order of ids in protection. Ids with no matching item are skipped,
			// and the break keeps only the first match for each id.
			String[] ids = protection.split(",");
			List<CertTypeVO> certTypes2 = new ArrayList<CertTypeVO>();
			for(int i=0;i<ids.length;i++){
				for(int j=0;j<certTypes.size();j++){
					if(ids[i].equalsIgnoreCase(String.valueOf(certTypes.get(j).getId()))){
						certTypes2.add(certTypes.get(j));
						break;
					}
				}
			}
			adapter = new SecurityServiceAdapter(this, certTypes2,cbVisible,signStatus);
			listView.setAdapter(adapter);
		}

	}

	// 初始化标题栏
	private void initTitleBar() {
		customTitle.setTitleText("教师保障");
		customTitle.getleftlay().setOnClickListener(this);
		customTitle.getrightlay().setOnClickListener(this);
		customTitle.setRightText("保存");

		if(!cbVisible){
			customTitle.getrightlay().setVisibility(View.GONE);
		}

	}

	/**
	 * 创建记录列表选择状态表
	 */
	@SuppressLint("UseSparseArrays")
	private List<Map<Integer,Boolean>> buildSelectList() {
		// Returns null when there are no items; toggleItem then skips all state updates.
		if (certTypes == null || certTypes.size() <= 0) {
			return null;
		}

		List<Map<Integer,Boolean>> selectList = new ArrayList<Map<Integer,Boolean>>();
		for (int i = 0, length = certTypes.size(); i < length; ++i) {
			Map<Integer,Boolean> map = new HashMap<Integer,Boolean>();
			// With protection "3,7", only the rows whose item ids are 3 or 7 start checked.
			// Without protection, the first four rows start checked.
			if(!TextUtils.isEmpty(protection)){
				String[] ids = protection.split(",");
				String result = "";
				for(String id:ids){
					if(String.valueOf(certTypes.get(i).getId()).equals(id)){
						result = id;
					}
				}
				if(!TextUtils.isEmpty(result)){
					map.put(i,true);
				}else{
					map.put(i,false);
				}
			}else{
				if(i < 4){
					map.put(i,true);
				}else{
					map.put(i,false);
				}
			}

			selectList.add(map);
		}

		return selectList;
	}


	private BuProcessDialog progressDialog5;
	private void dismissDialog() {
		if (progressDialog5 != null) {
			progressDialog5.cancel();
			progressDialog5 = null;
		}
	}

	/**
	 * 请求回调
	 */
	private BaseRequestCallback requestCallback = new BaseRequestCallback() {

		@Override
		public void onSuccess(int requestCode, Object result) {
			// Returns the same string that onClick stored in selectedIds before submitting.
			setResult(RESULT_OK, new Intent().putExtra("protection",selectedIds));
			Toast.makeText(SecurityServiceActivity.this, "保障设置成功", Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void onFinshed(int requestCode, Object result) {
			super.onFinshed(requestCode, result);
			// dismissDialog nulls the field, so calling it from both onError and onFinshed does no
			// harm.
			dismissDialog();
		}

		@Override
		public void onError(int requestCode, String error) {
			super.onError(requestCode, error);
			dismissDialog();
			Toast.makeText(SecurityServiceActivity.this, "保障设置失败",Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			finish();
			break;

		case R.id.ab_standard_rightlay:
			// Reads the state back from the adapter, which holds the same list that toggleItem
			// updates.
			List<Map<Integer,Boolean>> isc =  adapter.getSelectList();
			if(isc == null || isc.size() == 0){
				return;
			}
			StringBuffer ids = new StringBuffer();
            int num = 0;
            // With sign status "01" the loop starts at row 4, so the ids of rows 0 to 3 are never
            // sent.
            if("01".equals(signStatus)){
                num=4;
            }
            for(int i=num;i<isc.size();i++){
                Map<Integer,Boolean> map = isc.get(i);
                if(map.get(i)){
                    ids.append(certTypes.get(i).getId() );
                    ids.append(",");
                }
            }

			selectedIds = ids.toString();

			if(!TextUtils.isEmpty(selectedIds)){
				// Removes the trailing comma, turning "3,7," into "3,7". When nothing is checked
				// the empty string is still submitted.
				selectedIds = selectedIds.substring(0, selectedIds.length()-1);
			}

			// Kept in a field so the request callbacks can close it.
			progressDialog5 = BuProcessDialog.showDialog(this);
			submitProtection(selectedIds);
			break;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitle = new CustomTitle(this, 7);
		customTitle.setContentLayout(R.layout.securityservice_list);
		setContentView(customTitle.getMViewGroup());
		Bundle bundle = getIntent().getExtras();
		// When extras are missing, protection and signStatus stay null and cbVisible stays false,
		// which gives read-only mode.
		if(bundle!=null){
			if(bundle.containsKey(PROTECTED_FILED)){
				protection = bundle.getString(PROTECTED_FILED);
			}
		}

		if(bundle!=null){
			if(bundle.containsKey("cbVisible")){
				cbVisible = bundle.getBoolean("cbVisible");
			}
		}
        if(bundle!=null){
            if(bundle.containsKey("signstatus")){
                signStatus = bundle.getString("signstatus");
            }
        }

        // Must run after the extras are read and before initListView, which builds the
        // list from certTypes, protection and cbVisible.
        loadCertTypes();
		initTitleBar();
		initListView();
	}
}
