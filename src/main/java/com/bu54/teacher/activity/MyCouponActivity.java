/*
 * Lists the user's coupons page by page from "/api/user/coupon/list", lets the user redeem a code
 * through "/api/user/coupon/save", and links to a rules page and a share page in H5MainActivity.
 * getCouponList builds a PageVO from the shared page counter and the cached account and token.
 * listCallback appends each non-empty reply, bumps page and keeps load-more on, and turns
 * load-more off on an empty reply. A successful redemption, a pull-to-refresh and a return from
 * the share page each reset page to 1 and set refreshing, so the next reply replaces the list.
 * onClick handles the back arrow and both buttons.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bu54.teacher.adapter.MyCouponAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.UserCouponVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.TimeUtil;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener {
	private EditText codeInput;
	private XListView listView;
	private CustomTitle title;
	private List<UserCouponVO> coupons = new ArrayList<UserCouponVO>();
	private MyCouponAdapter adapter;
	private int page = 1;
	private boolean refreshing;
	/**
	 * Set when the share page is opened. onStart consumes it on the return to this screen and
	 * reloads from page 1.
	 */
	private boolean sharePending = false;

	private void initTitle() {
		title.setTitleText("我的代金券");
		// The back arrow uses the activity's own onClick, which matches R.id.ab_standard_leftlay.
		title.getleftlay().setOnClickListener(this);
		title.setRightText("使用规则");
		title.setRightTextSize(14);
		title.getrightlay().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCouponActivity.this,H5MainActivity.class);
				intent.putExtra(H5MainActivity.FLAG_TITLE_FILED,"使用规则");
                intent.putExtra("isOneActivity",true);
                // The rules page is WAP_ADDRESS plus "userule.html". Unlike openH5Page, this
                // intent requests no right-side share button.
                String wap_name_user_rule=HttpUtils_2.WAP_ADDRESS+"userule.html";
                intent.putExtra(H5MainActivity.FLAG_URL_FILED,wap_name_user_rule);
				startActivity(intent);
			}
		});
	}

	private void initViews() {
		codeInput = (EditText)findViewById(R.id.edittext_couponcode);
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(listViewListener);
		findViewById(R.id.button_getcoupon).setOnClickListener(this);
		findViewById(R.id.button_exchange).setOnClickListener(this);
		// The adapter is built over the same coupons list that listCallback later fills.
		adapter = new MyCouponAdapter(this,coupons);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Ends both pull animations. When isShowTime is true, it also sets the header's last-refresh
	 * label to the current time through TimeUtil.getChatTime.
	 */
	private void stopListRefresh(XListView listView,boolean isShowTime){
		listView.stopRefresh();
		listView.stopLoadMore();
		if(isShowTime){
			listView.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));
		}
	}

	private final XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// There is no refreshing check here, so a pull while a refresh is running sends
			// another request.
			page = 1;
			refreshing = true;
			getCouponList();
		}

		@Override
		public void onLoadMore() {
			getCouponList();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = new CustomTitle(this, 5);
		title.setContentLayout(R.layout.activity_coupon_list);
		setContentView(title.getMViewGroup());
		initTitle();
		initViews();
		showProgressDialog();
		getCouponList();
	}
	
	private void openH5Page(String titlename, String url) {
        Intent intent = new Intent(MyCouponActivity.this,
                H5MainActivity.class);
        intent.putExtra(H5MainActivity.FLAG_TITLE_FILED, titlename);
        intent.putExtra(H5MainActivity.FLAG_URL_FILED, HttpUtils_2.WAP_ADDRESS
                + url);
        // The opened page gets the H5MainActivity.SHARE option as its right-side button.
        intent.putExtra(H5MainActivity.FLAG_RIGTH_BUTTON,H5MainActivity.SHARE);
        startActivity(intent);
    }

	private BaseRequestCallback listCallback = new BaseRequestCallback() {

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int tag, Object object) {
			// A null reply returns at once and leaves refreshing set, so the clear waits for the
			// next non-null reply.
			if (object == null) {
				return;
			}
			List<UserCouponVO> list = (List<UserCouponVO>)object;
			// A refresh clears the old coupons, whether the reply holds new ones or is empty.
			if(list!=null && list.size()>0){
				if(refreshing){
					coupons.clear();
					refreshing = false;
				}
				coupons.addAll(list);
				// Whether layout_not shows depends only on the first coupon's getYy_num: above
				// zero hides it, and zero or less shows it.
				if(coupons.get(0).getYy_num()>0){
					findViewById(R.id.layout_not).setVisibility(View.GONE);
				}else{
					findViewById(R.id.layout_not).setVisibility(View.VISIBLE);
				}
				
				adapter.setmList(coupons);
				// Any non-empty reply advances the page, whatever its size. For example, three
				// coupons on page 1 still set page to 2 and keep load-more on; the next empty
				// reply turns it off.
				page++;
				listView.setPullLoadEnable(true);
			}else{
				if(refreshing){
					coupons.clear();
					refreshing = false;
					adapter.setmList(coupons);
				}
				// After an empty reply, layout_not is shown only if no coupons are held; otherwise
				// it keeps its earlier state.
				if(coupons.size()==0){
					findViewById(R.id.layout_not).setVisibility(View.VISIBLE);
				}
				listView.setPullLoadEnable(false);
			}
		}

		@Override
		public void onFinshed(int tag, Object object) {
			super.onFinshed(tag, object);
			dismissProgressDialog();
			stopListRefresh(listView, true);
		}

	};
	
	private BaseRequestCallback exchangeCallback = new BaseRequestCallback() {

		@Override
		public void onSuccess(int tag, Object object) {
			// A successful redemption reloads from page 1 so the new coupon appears; the reload's
			// own callback stops the list spinners.
			page = 1;
			refreshing = true;
			getCouponList();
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
	
	public void getCouponChengeByCode(String code) {
		UserCouponVO vo = new UserCouponVO();
		vo.setCoupon_id(code);
		vo.setFrom_id("android");
		// Needs a cached account, since getAccount() is dereferenced here without a check.
		vo.setUser_id(String.valueOf(GlobalCache.getInstance().getAccount().getUserId()));
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(vo);
		// The token is attached only when the cache holds a non-empty one.
		if(!TextUtils.isEmpty(GlobalCache.getInstance().getToken())){
			request.setToken(GlobalCache.getInstance().getToken());
		}
		request.setObjId(UserCouponVO.class.getSimpleName());
		HttpUtils_2.httpPost(this, "/api/user/coupon/save", request,
				exchangeCallback);
	}

	public void getCouponList() {
		PageVO vo = new PageVO();
		vo.setPage(page);
		// The user id is sent only when an account is cached; otherwise the PageVO goes out
		// without it.
		if(GlobalCache.getInstance().getAccount()!=null){
			vo.setUserId(String.valueOf(GlobalCache.getInstance().getAccount().getUserId()));
		}
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(vo);
		if(!TextUtils.isEmpty(GlobalCache.getInstance().getToken())){
			request.setToken(GlobalCache.getInstance().getToken());
		}
		request.setObjId(PageVO.class.getSimpleName());
		HttpUtils_2.httpPost(this, "/api/user/coupon/list", request,
				listCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			finish();
			break;
		case R.id.button_getcoupon:
			sharePending = true;
			openH5Page("代金券", GlobalCache.getInstance().getShareUrl());
			break;
		case R.id.button_exchange:
			String code = codeInput.getText().toString().trim();
			// An empty or all-space code shows a toast and sends nothing.
			if(TextUtils.isEmpty(code)){
				Toast.makeText(MyCouponActivity.this, "输入兑换码", Toast.LENGTH_SHORT).show();
				return;
			}
			showProgressDialog();
			getCouponChengeByCode(code);;
			break;
		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs on first launch, but sharePending is false then, so only a return from
		// the share page triggers this reload.
		if(sharePending){
			page = 1;
			refreshing = true;
			sharePending = false;
			getCouponList();
		}
	}
}
