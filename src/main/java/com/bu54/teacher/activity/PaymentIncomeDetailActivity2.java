/*
 * Lists the user's payment records in a pull-to-refresh list loaded ten at a time from
 * api/userPay/detailPay/. The initial load, pull-to-refresh and load-more all call loadData and
 * share pageNumber and refreshing. Each non-empty page is appended and advances pageNumber.
 * Tapping a row opens the item detail screen with that record's id.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bu54.teacher.adapter.PaymenIncomeDetailAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.DetailPayAccountsResponse;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.TimeUtil;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class PaymentIncomeDetailActivity2 extends com.bu54.teacher.activity.BaseActivity implements AdapterView.OnItemClickListener {

	private CustomTitle customTitle;

	/**
	 * Set by onRefresh so the next non-empty page replaces the list instead of being appended. It
	 * stays set until such a page arrives.
	 */
	private boolean refreshing;

	private XListView listView;

	private List<DetailPayAccountsResponse> dataList = new ArrayList<>();

	private PaymenIncomeDetailAdapter adapter;

	/**
	 * Next page to request, starting at 1. It is incremented after each non-empty page.
	 */
	private int pageNumber = 1;

	private int pageSize = 10;

	private final XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
		@Override
		public void onLoadMore() {
			loadData();

		}

		@Override
		public void onRefresh() {
			pageNumber = 1;
			refreshing = true;
			listView.setRefreshTime(TimeUtil.getChatTime(System
					.currentTimeMillis()));
			loadData();
		}
	};

	private void initListView() {

		listView = (XListView) findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until the first non-empty page arrives.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(listViewListener);
	}

	private void initViews() {
		customTitle.setTitleText(getResources().getString(R.string.paymentDetails));
		customTitle.getleftlay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new PaymenIncomeDetailAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The dialog is closed in onFinshed, or at once by loadData when there is no usable
		// account.
		showProgressDialog();
		listView.setRefreshTime(TimeUtil.getChatTime(System
				.currentTimeMillis()));
		loadData();
	}


	/**
	 * Posts page pageNumber of size pageSize for the cached user. With no account or user id 0, it
	 * only closes the progress dialog.
	 */
	private void loadData() {
		Account account = GlobalCache.getInstance().getAccount();
		if (account == null || account.getUserId() == 0) {
			dismissProgressDialog();
			return;
		}

		PageVO pageVO = new PageVO();
		pageVO.setUserId(account.getUserId() + "");
		pageVO.setPage(pageNumber);
		pageVO.setPageSize(pageSize);
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(pageVO);
		HttpUtils_2.httpPost(this, "api/userPay/detailPay/", request, new BaseRequestCallback() {
			@Override
			public void onSuccess(int code, Object data) {
				// Data that is not a List is ignored, leaving the list unchanged.
				if (data == null || !(data instanceof List))
					return;
				List<DetailPayAccountsResponse> list = (List<DetailPayAccountsResponse>) data;
				// An empty page turns load-more off. The toast appears only if nothing has been
				// loaded yet.
				if (list == null || list.size() <= 0) {
					listView.setPullLoadEnable(false);
					if (dataList == null || dataList.size() == 0) {

						Toast.makeText(PaymentIncomeDetailActivity2.this, "您还没有交易记录", Toast.LENGTH_SHORT).show();
					}
					return;
				}

				if (refreshing)
				{
					dataList.clear();
					refreshing = false;
				}
				listView.setPullLoadEnable(true);
				dataList.addAll(list);
				adapter.setData(dataList);
				pageNumber++;
			}

			@Override
			public void onFinshed(int code, Object data) {
				super.onFinshed(code, data);
				dismissProgressDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
			}

			@Override
			public void onError(int code, String msg) {
				super.onError(code, msg);
			}
		});

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitle = new CustomTitle(this, 7);
		customTitle.setContentLayout(R.layout.payment_income_detail);
		setContentView(customTitle.getMViewGroup());
		// initListView must run first because initViews attaches the adapter to listView.
		initListView();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped, and later positions are shifted down by one to index dataList.
		// For example, position 1 opens dataList.get(0).
		if(position == 0){
			return;
		}
		Intent intent = new Intent(this, PaymentIncomeItemDetailActivity.class);
		intent.putExtra("id", String.valueOf(dataList.get(position - 1).getId()));

		startActivity(intent);
	}

}
