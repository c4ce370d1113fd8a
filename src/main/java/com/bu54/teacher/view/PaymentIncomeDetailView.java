/*
 * Shows one kind of a user's payment, income or xuedou records as a pull-to-refresh list, with an
 * optional total header above it. pageType comes from the constructor or the pageType XML
 * attribute and picks the endpoint: values above 2 post to /xuedou/list, the rest to
 * api/userPay/detailPay/. A refresh resets currentPage to 1 and sets refreshing, so the next
 * successful page replaces dataList, while load-more appends to it. Each response callback updates
 * the total, the paging state and the empty placeholder, and reports through DataListener whether
 * any rows exist.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.PaymentIncomeItemDetailActivity;
import com.bu54.teacher.adapter.PaymentDetailAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.DetailPayAccountsResponse;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.vo.XuedouAccountListVO;
import com.bu54.teacher.net.vo.XuedouAccountVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.TimeUtil;
import com.bu54.teacher.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PaymentIncomeDetailView extends LinearLayout implements
		AdapterView.OnItemClickListener {
	private RelativeLayout layoutTop;
	private TextView totalDesView;
	private TextView totalValueView;
	private XListView listView;
	private PaymentDetailAdapter adapter;
	/**
	 * Selects both the request and the header: 0 and 3 hide the total header, while 1, 2, 4 and 5
	 * show it with their own label and sign, and values above 2 use the xuedou list.
	 */
	private int pageType;
	private DataListener dataListener;
	
	/**
	 * Rows accumulated across pages, shared by both request paths and handed to the adapter after
	 * each append; it is only cleared and appended to, never reassigned.
	 */
	private List<Object> dataList = new ArrayList<Object>();
	/**
	 * 1-based page to request next; it is bumped only after a full page arrives.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	/**
	 * True from a pull-to-refresh until its response comes back; it tells onSuccess to clear
	 * dataList before adding the new page.
	 */
	private boolean refreshing;

	public PaymentIncomeDetailView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public PaymentIncomeDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * pageType is stored before init(null) so that initViews sees it; with no attrs, init leaves
	 * it untouched.
	 */
	public PaymentIncomeDetailView(Context context, int pageType) {
		super(context);
		this.pageType = pageType;
		init(null);
	}

	/**
	 * Empty or null amounts display as "0", so the header reads "-0元" rather than "-元".
	 */
	private String formatAmount(String amount) {
		return TextUtils.isEmpty(amount) ? "0" : amount;
	}

	private void initViews() {
		layoutTop = (RelativeLayout) findViewById(R.id.rl_top);
		totalDesView = (TextView) findViewById(R.id.tv_total_des);
		totalValueView = (TextView) findViewById(R.id.tv_total_value);
		layoutTop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// Types 0 and 3 have no total, which matches the early returns in setTotalView.
		if (pageType == 0 || pageType == 3) {
			layoutTop.setVisibility(View.GONE);
		} else {
			layoutTop.setVisibility(View.VISIBLE);
		}

		listView = (XListView) findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a response returns a full page.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(listViewListener);

	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs,
					R.styleable.PaymentIncomeDetailView);
			// Reads pageType from XML with 0 as the default; the TypedArray is recycled right
			// afterwards, as the framework requires.
			this.pageType = ta.getInt(R.styleable.PaymentIncomeDetailView_pageType, 0);
			ta.recycle();
		}
		addView(LayoutInflater.from(getContext()).inflate(
				R.layout.payment_income_detail_view, null));

		// This must follow the inflate, because initViews looks up views inside the inflated
		// layout; setupListView in turn uses the listView that initViews assigns.
		initViews();
		setupListView();
	}

	private void setupListView() {
		listView.startRefresh();
		adapter = new PaymentDetailAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));
	}

	/**
	 * Declared as a field initializer, so it already exists when a constructor body calls init and
	 * initViews attaches it.
	 */
	private final XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// A second pull while a refresh is in flight only stops the spinner. refreshing is
			// cleared on error, on an empty page or when a successful page replaces the list.
			if(refreshing){
				listView.stopRefresh();
				return;
			}
			// Restarts paging at page 1, and the flag makes the response replace the list rather
			// than extend it.
			currentPage = 1;
			refreshing = true;
			listView.setRefreshTime(TimeUtil.getChatTime(System
					.currentTimeMillis()));
			loadData();
		}

		@Override
		public void onLoadMore() {
			loadData();
		}
	};

	private void loadData() {
		// Types 3, 4 and 5 go to the xuedou endpoint, and types 0, 1 and 2 go to the payment
		// detail endpoint.
		if(pageType>2){
			loadXuedouList();
		}else{
			getAllPaymentAndIncome();
		}
	}
	
	private void loadXuedouList(){
		Account account = GlobalCache.getInstance().getAccount();
		// No request is sent unless a cached account with a nonzero user id exists.
		if (account == null || account.getUserId()==0) {
			return;
		}
		UserInfoRequest request = new UserInfoRequest();
		request.setUserId(""+account.getUserId());
		request.setCurrentPage(currentPage);
		request.setPageSize(pageSize);
		// Maps pageType 3, 4 and 5 to type "0", "1" and "2"; the string concatenation applies
		// after the subtraction, so 4-3+"" gives "1".
		request.setType(pageType-3+"");
		ZJsonRequest zrequest = ZJsonRequest.getDefault();
		zrequest.setData(request);
		HttpUtils_2.httpPost(getContext(),
				"/xuedou/list", zrequest,
				requestCallback);
	}
	private final BaseRequestCallback requestCallback = new BaseRequestCallback() {
		@Override
		public void onError(int errorCode, String msg) {
			super.onError(errorCode, msg);
			refreshing = false;
		}
		
		@Override
		public void onFinshed(int errorCode, Object result) {
			super.onFinshed(errorCode, result);
			// An empty list zeroes the header, while a non-empty one keeps the total set in
			// onSuccess.
			if (dataList == null || dataList.size() <= 0) {
				setTotalView("0");
			}
			
			listView.stopRefresh();
			listView.stopLoadMore();
			// The placeholder is hidden first and then shown again only when no rows remain.
			findViewById(R.id.layout_null).setVisibility(View.GONE);
			if (Util.isNullOrEmpty(dataList)) {
				if(dataListener!=null){
					dataListener.setHaveData(false);
				}
				
				findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
			}else{
				if(dataListener!=null){
					dataListener.setHaveData(true);
				}
			}
		}

		@Override
		public void onSuccess(int errorCode, Object result) {
			// On this path the list is cleared before the result is checked, so a refresh that
			// returns no rows empties the list.
			if(refreshing){
				dataList.clear();
				refreshing = false;
			}
			if (result!=null&&result instanceof XuedouAccountListVO) {
				XuedouAccountListVO info = (XuedouAccountListVO)result;
				if(info.getInfo()!=null){
					// Here the header total comes from the response's info block, not from the
					// rows.
					setTotalView(info.getInfo().getTotal_amount());
				}
				
				List<XuedouAccountVO> list = info.getList();
				if (Util.isNullOrEmpty(list)) {
					return;
				}
				dataList.addAll(list);
				adapter.setmList(dataList);
				// A full page, for example 10 rows with pageSize 10, means more may exist, so
				// load-more is enabled and currentPage advances; fewer rows end paging.
				if (list.size() >= pageSize) {
					listView.setPullLoadEnable(true);
					currentPage++;
				} else {
					listView.setPullLoadEnable(false);
				}
			}
		}
	};
	
	
	/**
	 * Posts the current page for types 0 to 2, passing pageType as the params string; its callback
	 * reads the total from the rows instead of from a separate info block.
	 */
	private void getAllPaymentAndIncome() {
		Account account = GlobalCache.getInstance().getAccount();
		if (account == null) {
			return;
		}
		PageVO pageVO = new PageVO();
		pageVO.setUserId(String.valueOf(account.getUserId()));
		pageVO.setPage(currentPage);
		pageVO.setPageSize(pageSize);
		pageVO.setParams(String.valueOf(pageType));

		ZJsonRequest zrequest = ZJsonRequest.getDefault();
		zrequest.setData(pageVO);
		HttpUtils_2
				.httpPost(
						getContext(),
						"api/userPay/detailPay/",
						zrequest,
						new BaseRequestCallback() {
							@Override
							public void onError(int errorCode, String msg) {
								refreshing = false;
								super.onError(errorCode, msg);
							}
							
							@Override
							public void onFinshed(int errorCode, Object result) {
								super.onFinshed(errorCode, result);
								// The total comes from the first accumulated row, so it reflects
								// the total_amount of the earliest loaded page.
								if (dataList != null && dataList.size() > 0) {
									setTotalView(((DetailPayAccountsResponse) dataList.get(0))
											.getTotal_amount());
								}else{
									setTotalView("0");
								}
								
								listView.stopRefresh();
								listView.stopLoadMore();
								findViewById(R.id.layout_null).setVisibility(View.GONE);
								if (Util.isNullOrEmpty(dataList)) {
									if(dataListener!=null){
										dataListener.setHaveData(false);
									}
									
									findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
								}else{
									if(dataListener!=null){
										dataListener.setHaveData(true);
									}
								}
							}

							@Override
							public void onSuccess(int errorCode, Object result) {
								if (result != null
										&& result instanceof List<?>) {
										List<DetailPayAccountsResponse> list = (List<DetailPayAccountsResponse>) result;
										if (list != null && list.size() > 0) {
											setTotalView(list.get(0)
													.getTotal_amount());
											// Unlike the xuedou path, dataList is cleared only
											// when the new page has rows, so an empty refresh
											// keeps the old rows.
											if(refreshing){
												dataList.clear();
												refreshing = false;
											}

											// The page check runs before the append; for example,
											// 10 rows with pageSize 10 enables load-more and moves
											// on to page 2.
											if (list.size() >= pageSize) {
												listView.setPullLoadEnable(true);
												currentPage++;
											} else {
												listView.setPullLoadEnable(false);
											}
											dataList.addAll(list);
											adapter.setmList(dataList);
										} else {
											refreshing = false;
											listView.setPullLoadEnable(false);
											// The toast appears only when nothing has been loaded
											// at all, not when a later page comes back empty.
											if (dataList == null
													|| dataList.size() == 0) {
												Toast.makeText(getContext(),
														"您还没有交易记录",
														Toast.LENGTH_SHORT).show();
											}

										}
								}

							}
						});
	}

	/**
	 * Writes the header's label, color and signed amount for each pageType; for example, type 1
	 * with "12.5" shows "-12.5元", and type 5 shows "+12.5" with no unit. Types 0 and 3, and any
	 * other value, leave the header untouched.
	 */
	private void setTotalView(String totalValue) {
		switch (pageType) {
		// 全部明细
		case 0:
			return;

			// 支出明细
		case 1:
			totalValueView.setTextColor(Color.parseColor("#f16363"));
			totalDesView.setTextColor(Color.parseColor("#f16363"));
			totalDesView.setText("总支出");
			totalValueView.setText("-" + formatAmount(totalValue) + "元");
			break;
		// 收入明细
		case 2:
			totalValueView.setTextColor(Color.parseColor("#22d4b5"));
			totalDesView.setTextColor(Color.parseColor("#22d4b5"));
			totalDesView.setText("总收入");
			totalValueView.setText("+" + formatAmount(totalValue) + "元");
			break;
		case 3:
			return;
		// 学豆消费
		case 4:
			totalValueView.setTextColor(Color.parseColor("#f16363"));
			totalDesView.setTextColor(Color.parseColor("#f16363"));
			totalDesView.setText("总支出");
			totalValueView.setText("-" + formatAmount(totalValue));
			break;
			
		case 5:
			totalValueView.setTextColor(Color.parseColor("#22d4b5"));
			totalDesView.setTextColor(Color.parseColor("#22d4b5"));
			totalDesView.setText("总收入");
			totalValueView.setText("+" + formatAmount(totalValue));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Xuedou rows open no detail screen.
		if(pageType>2){
			return;
		}
		// List positions run one ahead of adapter indexes, so position 0 is skipped and position 3
		// opens adapter item 2.
		if (position == 0) {
			return;
		}
		Object object = adapter.getItem(position - 1);

		if (object != null && object instanceof DetailPayAccountsResponse) {
			DetailPayAccountsResponse bean = (DetailPayAccountsResponse) object;
			Intent intent = new Intent(getContext(),
					PaymentIncomeItemDetailActivity.class);
			// The detail screen gets the record id as a string extra under "id".
			intent.putExtra("id", String.valueOf(bean.getId()));
			getContext().startActivity(intent);
		}

	}

	public DataListener getDataListener() {
		return dataListener;
	}

	public void setDataListener(DataListener dataListener) {
		this.dataListener = dataListener;
	}

	/**
	 * Told after each response whether dataList holds any rows.
	 */
	public static interface DataListener {
		public void setHaveData(boolean haveData);
	}
}
