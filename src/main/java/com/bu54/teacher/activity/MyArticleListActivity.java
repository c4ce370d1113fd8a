/*
 * Shows a paged list of articles for the teacher named in the launching intent's "teacherId" extra
 * or, when that is absent, for the logged-in account, fetched from the "article/list" endpoint.
 * Pull-to-refresh, load-more, the first start and a returning child screen all go through
 * loadArticles. loadArticles fills the shared query object with the page and the user and teacher
 * ids, then posts it. requestCallback then either replaces or extends the articles list that was
 * handed to the adapter. The requesting flag stops a second post while one is pending, and
 * refreshing records which kind of load the pending response answers.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.adapter.ArticleListAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ArticleVO;
import com.bu54.teacher.net.vo.AuthServiceVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.TimeUtil;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyArticleListActivity extends BaseActivity implements
		View.OnClickListener {

	private CustomTitle titleBar;
	private XListView listView;

	private ArticleListAdapter adapter;

	/**
	 * Backing list given to the adapter at construction and again through setData; item clicks
	 * index it with position - 1, so its order must match what the list shows.
	 */
	private ArrayList<ArticleVO> articles = new ArrayList<ArticleVO>();

	private LinearLayout noArticleLayout;

	/**
	 * True when the pending request is a refresh. requestCallback uses it to choose between
	 * replacing and appending, and onError uses it to decide whether to roll the page number back.
	 */
	private boolean refreshing;

	/**
	 * Reused request body whose page number is reset to 1 by refreshes and advanced by load-more,
	 * so it holds the page last asked for.
	 */
	private ArticleVO query = new ArticleVO();

	/**
	 * Null unless the intent carries a "teacherId" extra; when set, that teacher's articles are
	 * listed instead of the account's own.
	 */
	private String teacherId;

	private TextView publishText;

	private final XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			query.setPage(1);
			loadArticles(true);
		}

		@Override
		public void onLoadMore() {

			// The page is advanced only when no request is running; loadArticles would send
			// nothing then, and the page number would skip ahead without a matching request.
			if (!requesting) {
				query.setPage(query.getPage() + 1);
				loadArticles(false);
			}

		}

	};

	/**
	 * Set when a post starts and cleared in onFinshed; while it is true, loadArticles still
	 * rewrites query but sends nothing.
	 */
	boolean requesting = false;

	private BaseRequestCallback requestCallback = new BaseRequestCallback() {

		@Override
		public void onSuccess(int from, Object result) {
			dismissProgressDialog();

			if (result != null && result instanceof List<?>) {

				ArrayList<ArticleVO> data = (ArrayList<ArticleVO>) result;

				// A refresh clears the old items only once data arrives and recomputes load-more
				// from the page size; a load-more just appends.
				if (refreshing) {

					articles.clear();
					noArticleLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);

					articles.addAll(data);
					listView.setRefreshTime(TimeUtil
							.getChatTime(System.currentTimeMillis()));
					refreshing = false;
					// a page shorter than 20 items means there is nothing more to load
					if (data.size() < 20) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
				} else {
					articles.addAll(data);
				}

				adapter.setData(articles);
				adapter.notifyDataSetChanged();

			} else {
				// A null or non-list result counts as no data: the empty layout replaces the list
				// only for a refresh, and load-more is switched off either way.
				if (refreshing) {
					noArticleLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}

				listView.setPullLoadEnable(false);
			}

		}

		public void onError(int errorCode, String errorMsg) {
			super.onError(errorCode, errorMsg);
			dismissProgressDialog();
			// a failed load-more asks for the same page again next time
			if (!refreshing) {
				query.setPage(query.getPage() - 1);
			}
		}

		// Stops both the refresh and the load-more indicators, and clears requesting so the next
		// loadArticles call can post.
		public void onFinshed(int id, Object data) {
			super.onFinshed(id, data);
			listView.stopRefresh();
			listView.stopLoadMore();
			requesting = false;
		}
	};

	private void initListView() {
		listView = (XListView) findViewById(R.id.lv);
		listView.setXListViewListener(listViewListener);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		publishText = (TextView) findViewById(R.id.tv_p);
		publishText.setOnClickListener(this);
		noArticleLayout = (LinearLayout) findViewById(R.id.layout_noarticle);

		// The adapter shares the articles list, so later changes to it show after
		// notifyDataSetChanged.
		adapter = new ArticleListAdapter(articles, this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header
				if(position>0){
					Intent intent = new Intent(MyArticleListActivity.this,
							ArticleDetailActivity.class);
					intent.putExtra("isOneActivity", true);
					intent.putExtra("ArticleVO", (Serializable) articles.get(position - 1));
					// Request code 122; whatever the detail screen returns is handled only through
					// the result-code check in onActivityResult.
					startActivityForResult(intent, 122);
				}
			}
		});

		listView.setAdapter(adapter);
	}

	/**
	 * Rewrites the ids in query before checking requesting, so a refused call still changes them.
	 * With a teacherId, a user id is added only when someone is logged in. Without one, both ids
	 * come from the account; with no account nothing is sent and the progress dialog is dismissed.
	 * Example: account user 42 and no teacherId give userId "42" and teacherId "42".
	 */
	private void loadArticles(boolean refresh) {
		ZJsonRequest request = ZJsonRequest.getDefault();
		if (!TextUtils.isEmpty(teacherId)) {
			if (GlobalCache.getInstance().getAccount() != null) {
				query.setUserId(""
						+ GlobalCache.getInstance().getAccount().getUserId());
			}
			query.setTeacherId(teacherId);
		} else {
			if (GlobalCache.getInstance().getAccount() != null) {
				query.setUserId(""
						+ GlobalCache.getInstance().getAccount().getUserId());
				query.setTeacherId(""
						+ GlobalCache.getInstance().getAccount().getUserId());
			} else {
				dismissProgressDialog();
				return;
			}
		}

		request.setData(query);
		request.setToken(GlobalCache.getInstance().getToken());

		if (!requesting) {
			// refreshing changes only when a request really goes out, so the response is read
			// against the request that produced it.
			refreshing = refresh;
			requesting = true;
			HttpUtils_2.httpPost(this, "article/list",
					HttpUtils_2.SERVER_ADDRESS_CMS, request, requestCallback);
		}
	}

	private void initTitleBar() {
		titleBar.getleftlay().setOnClickListener(this);
		titleBar.setTitleText("文章");
		// only the owner of the list may write articles
		if(TextUtils.isEmpty(teacherId) || (GlobalCache.getInstance().getAccount() != null && (GlobalCache.getInstance().getAccount().getUserId()+"").equalsIgnoreCase(teacherId))){
			titleBar.setRightText("写文章");
			titleBar.getrightlay().setOnClickListener(this);
		}
	}

	private void showAuditPendingDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("小狮正努力为您进行认证审核，不要着急哟！");
		builder.setPositiveButton("我再等等",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});

		builder.create().show();
	}

	private void showCompleteProfileDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("完善资料");
		builder.setMessage("您需要先完善基本资料，完善资料后才可开启相关服务哦！");
		builder.setNegativeButton("稍后完善",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
		builder.setPositiveButton("立即完善",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MyArticleListActivity.this,
								CertificationMenuActivity.class);
						startActivity(intent);
						dialog.dismiss();
						dialog.cancel();
					}
				});

		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child screen returning result code 999 triggers a full reload from page 1, whatever
		// the request code.
		if (resultCode == 999) {
			query.setPage(1);
			loadArticles(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_rightlay:
		case R.id.tv_p:
			// Any one status of "3" opens the category picker, otherwise any "2" shows the pending
			// dialog, otherwise the profile dialog appears. With an account but no teacher detail,
			// nothing happens; with no account, the login screen opens.
			Account mAccount = GlobalCache.getInstance().getAccount();
			if (mAccount != null) {
				TeacherDetail mTeacherDetail = mAccount.getTeacherDetail();
				if (mTeacherDetail != null) {
					AuthServiceVO zxAuth = mTeacherDetail.getZxAuthStatus();
					AuthServiceVO dhAuth = mTeacherDetail.getDhAuthStatus();
					AuthServiceVO liveAuth = mTeacherDetail
							.getLiveAuthStatus();
					// "3": authenticated, "2": under review
					if ((zxAuth != null && "3".equals(zxAuth.getAuth_status()))
							|| (dhAuth != null && "3".equals(dhAuth
									.getAuth_status()))
							|| (liveAuth != null && "3".equals(liveAuth
									.getAuth_status()))) {
						Intent mIntent = new Intent(
								MyArticleListActivity.this,
								ArticleCategoryActivity.class);
						startActivityForResult(mIntent, 100);
					} else if ((zxAuth != null && "2".equals(zxAuth
							.getAuth_status()))
							|| (dhAuth != null && "2".equals(dhAuth
									.getAuth_status()))
							|| (liveAuth != null && "2".equals(liveAuth
									.getAuth_status()))) {
						showAuditPendingDialog();
					} else {
						showCompleteProfileDialog();
					}

				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}

			break;
		case R.id.ab_standard_leftlay:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.my_article);
		setContentView(titleBar.getMViewGroup());

		if (getIntent().hasExtra("teacherId")) {
			teacherId = getIntent().getStringExtra("teacherId");
		}

		initListView();
		initTitleBar();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loads only while the list is empty, so coming back to the screen keeps the pages already
		// loaded; articles is set at its declaration and never reassigned.
		if (articles == null || articles.size() <= 0) {
			showProgressDialog();
			loadArticles(true);
		}
	}

}
