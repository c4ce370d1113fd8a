/*
 * Shows the signed-in user's saved articles in a pull-to-refresh XListView, paging them from the
 * CMS "article/storelist" endpoint ten at a time. onCreate builds the title and list, then sends
 * the first request. A pull-to-refresh resets page to 1 and sets refreshing, and listCallback then
 * clears the old rows, appends the new ones and advances page only after a full page. Tapping a
 * row opens ArticleDetailActivity, while the adapter's cancel button routes through the same item
 * listener to cancelFavourite, whose callback removes the entry at selectedPosition. The listeners
 * and callbacks share page, refreshing, selectedPosition and articles.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bu54.teacher.adapter.MyCollectionAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ArticleVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {

	private XListView listView;
	private CustomTitle title;
	private List<ArticleVO> articles = new ArrayList<ArticleVO>();
	private MyCollectionAdapter adapter;
	/**
	 * Next page number to request. A refresh resets it to 1, and listCallback increments it only
	 * when a reply fills a whole page.
	 */
	private int page = 1;
	/**
	 * True from a pull-to-refresh until its reply arrives. While it is set, listCallback drops the
	 * old rows first, and a second pull only stops the spinner instead of sending another request.
	 */
	private boolean refreshing;
	/**
	 * Row index stored by the cancel-button click and read later by cancelFavourite and
	 * cancelCallback, so it must not change until the cancel reply lands.
	 */
	private int selectedPosition;

	private void initTitle() {
		title.setTitleText("我的收藏");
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
		// Load-more stays off until listCallback sees a full page of ten.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(listViewListener);
		listView.setOnItemClickListener(itemClickListener);
		adapter = new MyCollectionAdapter(this);
		// The adapter reports its cancel button through this same listener, which tells the two
		// kinds of click apart by view id.
		adapter.setViewOnclick(itemClickListener);
		listView.setAdapter(adapter);
	}
	
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A click whose view is the cancel button removes the favourite; any other click opens
			// the article.
			if(view.getId() == R.id.button_cance){
				selectedPosition = position;
				cancelFavourite();
			}else{
				Intent intent = new Intent(MyCollectionActivity.this, ArticleDetailActivity.class);
				// The detail page gets the article at position - 1, so list position 1 maps to
				// articles index 0.
				intent.putExtra(ArticleVO.class.getSimpleName(), (Serializable)articles.get(position - 1));
				startActivity(intent);
			}
			
		}
		
	};

	private final XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			if (refreshing) {
				listView.stopRefresh();
			} else {
				page = 1;
				refreshing = true;
				requestCollections();
			}
		}

		@Override
		public void onLoadMore() {
			requestCollections();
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
		requestCollections();
	}
	
	private BaseRequestCallback listCallback = new BaseRequestCallback() {

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int tag, Object object) {
			// Clearing happens only on success. onError just resets the flag, so a failed refresh
			// keeps the old rows.
			if (refreshing) {
				MyCollectionActivity.this.articles.clear();
				adapter.setmList(MyCollectionActivity.this.articles);
				refreshing = false;
			}
			if (object != null && object instanceof List) {
				List<ArticleVO> articles = (List<ArticleVO>) object;
				if (!Util.isNullOrEmpty(articles)) {
					MyCollectionActivity.this.articles.addAll(articles);
					adapter.setmList(MyCollectionActivity.this.articles);
					// A full page of ten means more may follow. For example, ten items on page 1
					// enable load-more and set page to 2, while seven disable it and leave page
					// unchanged.
					if (articles.size() >= 10) {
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
			refreshing = false;
		}

		@Override
		public void onFinshed(int tag, Object object) {
			super.onFinshed(tag, object);
			dismissProgressDialog();
			listView.stopRefresh();
			listView.stopLoadMore();
			// Runs after success or failure. It stops both list spinners and shows layout_null
			// only when articles ended up empty.
			findViewById(R.id.layout_null).setVisibility(View.GONE);
			if(Util.isNullOrEmpty(articles)){
				findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
			}
		}

	};
	
	private void requestCollections() {
		Account account = GlobalCache.getInstance().getAccount();
		// With no signed-in account nothing is requested, so no callback runs.
		if (account == null) {
			return;
		}
		ArticleVO vo = new ArticleVO();
		vo.setPage(page);
		vo.setPageSize(10);
		vo.setUserId(String.valueOf(account.getUserId()));
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(vo);
		HttpUtils_2.httpPost(this, "article/storelist", HttpUtils_2.SERVER_ADDRESS_CMS, request,
				listCallback);
	}

	private void cancelFavourite() {
		showProgressDialog();
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(articles.get(selectedPosition).getArticleId());
		// The payload is the bare article id, labelled with objId "String".
		request.setObjId("String");
		HttpUtils_2.httpPost(this, "article/favourite", HttpUtils_2.SERVER_ADDRESS_CMS, request,
				cancelCallback);
	}

	private BaseRequestCallback cancelCallback = new BaseRequestCallback() {

		@Override
		public void onSuccess(int tag, Object object) {
			// On success the row at selectedPosition is dropped locally rather than reloading the
			// list.
			articles.remove(selectedPosition);
			adapter.setmList(articles);
		}

		@Override
		public void onError(int errorNo, String errorMessage) {
			super.onError(errorNo, errorMessage);
		}

		@Override
		public void onFinshed(int tag, Object object) {
			super.onFinshed(tag, object);
			dismissProgressDialog();
		}
	};
}
