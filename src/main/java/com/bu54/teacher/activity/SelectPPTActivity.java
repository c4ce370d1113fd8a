/*
 * Lets the user pick a courseware for the current live room and returns the chosen courseware to
 * the caller. onCreate builds the title bar and list, then requestData posts the logged-in user's
 * page query and fills the shared coursewares list from the response. While the list is filled,
 * the entry whose id matches LiveActivity.pptid is pre-selected. Tapping a row marks only that
 * entry as selected and records the choice on the server through savePPtDataResults. It then hands
 * the id and the slide image URLs back through setResult and finishes.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.adapter.SelectPPTAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveCoursewareDetailVO;
import com.bu54.teacher.net.vo.LiveCoursewareVO;
import com.bu54.teacher.net.vo.LiveQuestionpptAndPicVo;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectPPTActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView emptyView;
	private SelectPPTAdapter adapter;
	private ListView listView;
	private CustomTitle customTitle;
	private PageVO pageInfo = new PageVO();
	/**
	 * Starts empty and is replaced wholesale by the server response, so the click handler and the
	 * adapter read whatever list the last successful request delivered.
	 */
	private ArrayList<LiveCoursewareVO> coursewares = new ArrayList<LiveCoursewareVO>();

	private void initListView() {
		emptyView = (TextView) findViewById(R.id.tv_ppt_null);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears every other flag while setting the tapped one, so exactly one courseware
				// shows as selected.
				for (int i = 0; i < coursewares.size(); i++) {
					if (i == position) {
						coursewares.get(i).setSelected(true);
					} else {
						coursewares.get(i).setSelected(false);
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				LiveCoursewareVO vo = coursewares.get(position);

				LiveQuestionpptAndPicVo ppt = new LiveQuestionpptAndPicVo();
				// The room number is concatenated with an empty string to send it as a string id.
				ppt.setO_id(CurLiveInfo.getRoomNum() + "");
				ppt.setPpt_ids(vo.getCw_id());
				// The save is started without waiting for its reply, because the activity finishes
				// a few lines below.
				savePPtDataResults(ppt);
				List<LiveCoursewareDetailVO> lvos = vo.getList();
				ArrayList<String> urls = new ArrayList<String>();
				// A courseware without detail pages still returns an empty URL list rather than
				// null.
				if (lvos != null) {
					for (int k = 0; k < lvos.size(); k++) {
						urls.add(lvos.get(k).getUrl());
					}
				}
				Intent intent = new Intent();
				intent.putExtra("pptid", vo.getCw_id());
				intent.putExtra("ppts", urls);
				// finish() below also fires the "kejianguanli_back" analytics event, so selecting
				// a courseware counts as leaving the screen too.
				setResult(11103, intent);
				finish();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The hint text is only refreshed while the empty view is showing, so a rotation swaps in
		// the landscape or portrait wording.
		if (emptyView.getVisibility() == View.VISIBLE) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				emptyView.setText(getResources().getString(
						R.string.ppt_p_info_landscape));
			} else {
				emptyView.setText(getResources().getString(R.string.ppt_p_info));
			}
		}

	}

	private void initTitleBar() {
		customTitle.getleftlay().setOnClickListener(this);
		customTitle.setTitleText("课件管理");
	}

	@Override
	public void finish() {
		super.finish();
		// Logged after super.finish(), on every exit path: the back button, a list selection, and
		// any other finish call.
		MobclickAgent.onEvent(this, "kejianguanli_back");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onEvent(this, "kejianguanli_enter");
		customTitle = new CustomTitle(this, 5);
		customTitle.setContentLayout(R.layout.ppt_list_view);

		setContentView(customTitle.getMViewGroup());
		initListView();
		initTitleBar();
		requestData();
	}

	/**
	 * Reads the current orientation at call time so the hint matches the screen, as
	 * onConfigurationChanged does later.
	 */
	private void showEmptyView() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			emptyView.setText(getResources().getString(
					R.string.ppt_p_info_landscape));
		} else {
			emptyView.setText(getResources().getString(R.string.ppt_p_info));
		}
		emptyView.setVisibility(View.VISIBLE);
	}

	private final XListView.IXListViewListener loadMoreListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			// Advances to the next page and reuses requestData with the same PageVO, so the user
			// id and page size set there carry over.
			pageInfo.setPage(pageInfo.getPage() + 1);
			requestData();
		}
	};

	public void requestData() {
		// Without a logged-in account there is no user id to query, so the empty hint is shown and
		// no progress dialog is opened.
		if (GlobalCache.getInstance().getAccount() == null) {
			showEmptyView();
			return;
		}
		showProgressDialog();
		// Large page size so all coursewares come back in a single page
		pageInfo.setPageSize(10000);
		pageInfo.setUserId(GlobalCache.getInstance().getAccount().getUserId()+"");
		
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(pageInfo);
		HttpUtils_2.httpPost(this, "api/live/get/courseware/detai/list", request,
				new BaseRequestCallback() {
					@Override
					public void onSuccess(int statusCode, Object object) {
						if (object != null) {
							coursewares = (ArrayList<LiveCoursewareVO>) object;
							if(coursewares!=null&&coursewares.size()>0){
								// An entry is pre-selected only when LiveActivity.pptid is
								// non-empty; the loop stops at the first courseware whose cw_id
								// equals it.
								if(!TextUtils.isEmpty(LiveActivity.pptid)){
								for(int i=0;i<coursewares.size();i++){
									if(coursewares.get(i).getCw_id().equals(LiveActivity.pptid)){
										coursewares.get(i).setSelected(true);
										break;
									}
								}
								}
								// The adapter is built and attached only on the first non-empty
								// response.
								if(adapter==null){
							adapter = new SelectPPTAdapter(
									coursewares,
									SelectPPTActivity.this);
							listView.setAdapter(adapter);
								}
							}

						}
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						super.onError(errorCode, errorMsg);
					}

					@Override
					public void onFinshed(int statusCode, Object object) {
						// Closes the dialog opened before the post, and falls back to the empty
						// hint when no coursewares arrived.
						dismissProgressDialog();
						if (coursewares == null || coursewares.size() <= 0) {
							showEmptyView();
						}
					}
				});
	}
	
	public void savePPtDataResults(LiveQuestionpptAndPicVo vo ) {
		// The remark field is filled with the current time in milliseconds as a string.
		vo.setRemark(System.currentTimeMillis()+"");
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(vo);
		// Posted with the application context rather than the activity, which finishes right after
		// the click handler calls this method.
		HttpUtils_2.httpPost(getApplicationContext(),
				"api/live/save/pptAndPicture", request, new BaseRequestCallback() {

					@Override
					public void onSuccess(int statusCode, Object object) {
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						super.onError(errorCode, errorMsg);
					}

					@Override
					public void onFinshed(int statusCode, Object object) {
						super.onFinshed(statusCode, object);
					}
				});
	}
}
