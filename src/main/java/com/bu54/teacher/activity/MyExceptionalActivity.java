/*
 * Shows the signed-in user's ExceptionalVO records from "get/exceptional", ten per page, in a
 * pull-to-refresh XListView. onCreate and the list listener call requestExceptionals with the
 * shared page counter. listCallback unwraps an ExceptionalVOList, appends its items and advances
 * page only after a full page of ten. A pull-to-refresh resets page to 1 and sets refreshing, so
 * the next successful reply replaces the rows. onFinshed stops the spinners and shows layout_null
 * when nothing is held.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.view.View;

import com.bu54.teacher.adapter.MyExceptionalAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ExceptionalVO;
import com.bu54.teacher.net.vo.ExceptionalVOList;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyExceptionalActivity extends BaseActivity {

	private XListView listView;
	private CustomTitle title;
	private List<ExceptionalVO> items = new ArrayList<ExceptionalVO>();
	private MyExceptionalAdapter adapter;
	private int page = 1;
	private boolean refreshing;

	private void initTitle() {
		title.setTitleText("我的心意");
		title.getleftlay().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(listViewListener);
		adapter = new MyExceptionalAdapter(this);
		listView.setAdapter(adapter);
	}

	private final XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// A pull during a running refresh only stops the spinner, so at most one refresh is in
			// flight.
			if (refreshing) {
				listView.stopRefresh();
			} else {
				page = 1;
				refreshing = true;
				requestExceptionals();
			}
		}

		@Override
		public void onLoadMore() {
			requestExceptionals();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = new CustomTitle(this, 7);
		title.setContentLayout(R.layout.activity_myexceptional);
		setContentView(title.getMViewGroup());
		initTitle();
		initViews();
		showProgressDialog();
		requestExceptionals();
	}
	
	private BaseRequestCallback listCallback = new BaseRequestCallback() {

		@Override
		public void onSuccess(int tag, Object object) {
			// The old rows are cleared before the reply is checked, so a refresh that returns
			// nothing leaves items empty.
			if (refreshing) {
				items.clear();
				refreshing = false;
			}
			if (object != null && object instanceof ExceptionalVOList) {
				ExceptionalVOList l = (ExceptionalVOList) object;
				List<ExceptionalVO> list = l.getList();
				if (!Util.isNullOrEmpty(list)) {
					MyExceptionalActivity.this.items.addAll(list);
					adapter.setmList(MyExceptionalActivity.this.items);
					// Ten rows mean the next page may exist. Page 1 with ten rows moves page to 2
					// and enables load-more; fewer than ten disables it.
					if (list.size() >= 10) {
						listView.setPullLoadEnable(true);
						page++;
					} else {
						listView.setPullLoadEnable(false);
					}
				}
			}
		}

		@Override
		public void onError(int errorNo, String errorMessage) {
			super.onError(errorNo, errorMessage);
			// A failed refresh leaves the old rows in place and lets the next pull start a new
			// refresh.
			refreshing = false;
		}

		@Override
		public void onFinshed(int tag, Object object) {
			super.onFinshed(tag, object);
			dismissProgressDialog();
			listView.stopRefresh();
			listView.stopLoadMore();
			// The empty view is hidden first, then shown again only when items is empty after this
			// reply.
			findViewById(R.id.layout_null).setVisibility(View.GONE);
			if(Util.isNullOrEmpty(items)){
				findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
			}
		}

	};
	
	private void requestExceptionals() {
		Account account = GlobalCache.getInstance().getAccount();
		// With no signed-in account nothing is requested, so no callback runs.
		if (account == null) {
			return;
		}
		PageVO vo = new PageVO();
		vo.setPage(page);
		vo.setPageSize(10);
		vo.setUserId(String.valueOf(account.getUserId()));
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(vo);
		HttpUtils_2.httpPost(this, "get/exceptional", request,
				listCallback);
	}
}
