/*
 * Pages through the user's vouchers for one order and returns the chosen voucher when the screen
 * is left. getCouponList posts the current page and the order id, and couponListCallback appends
 * the results, clearing the list first when needRefresh is set, then moves page forward.
 * Pull-to-refresh, a successful code redemption and returning from the share page (through
 * needReload and onStart) all reset page to 1 and set needRefresh, so the next result replaces the
 * list. The back key, the left title button and the "确定" button all go through onBackPressed,
 * which returns any selected voucher with result code 211.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bu54.teacher.adapter.SelectCouponAdapter;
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

/**
 *
 * 选择代金券
 */
public class SelectCouponActivity extends BaseActivity implements
        View.OnClickListener {
    private CustomTitle customTitle;

    private EditText codeEdit;
    private XListView listView;
    private SelectCouponAdapter couponAdapter;

    private List<UserCouponVO> coupons = new ArrayList<UserCouponVO>();
    private String orderId;

    /**
     * Next page to request. It starts at 1 and goes up by one after each non-empty response.
     */
    private int page = 1;
    /**
     * Set when the share page is opened, so onStart reloads from page 1 on return.
     */
    private boolean needReload = false;
    /**
     * Cleared only when a non-empty page arrives, so an empty response leaves it set and the old
     * items stay on screen.
     */
    private boolean needRefresh;

    private final XListView.IXListViewListener loadMoreListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            page = 1;
            needRefresh = true;
            getCouponList();
        }

        @Override
        public void onLoadMore() {
            // Uses the current page without resetting it, so it fetches the page after the last
            // one loaded.
            getCouponList();
        }
    };

    private void initTitleBar() {
        customTitle.setTitleText("使用代金券");
        customTitle.getleftlay().setOnClickListener(this);
        customTitle.setRightText("确定");
        customTitle.setRightTextSize(14);
        customTitle.getrightlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void stopListRefresh(XListView lv, boolean needUpdateTime) {
        lv.stopRefresh();
        lv.stopLoadMore();
        if (needUpdateTime) {
            lv.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));
        }
    }

    /**
     * 打开分享页面
     */
    private void openSharePage(String title, String url) {
        Intent intent = new Intent(SelectCouponActivity.this,
                H5MainActivity.class);
        intent.putExtra(H5MainActivity.FLAG_RIGTH_BUTTON, H5MainActivity.SHARE);
        intent.putExtra(H5MainActivity.FLAG_TITLE_FILED, title);
        // The full address is the WAP_ADDRESS prefix followed by the share path.
        intent.putExtra(H5MainActivity.FLAG_URL_FILED,
                HttpUtils_2.WAP_ADDRESS + url);
        startActivity(intent);
    }

    private void initViews() {
        codeEdit = (EditText) findViewById(R.id.edittext_couponcode);

        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until the first non-empty page arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(loadMoreListener);
        this.findViewById(R.id.button_getcoupon).setOnClickListener(this);
        this.findViewById(R.id.button_exchange).setOnClickListener(this);

        couponAdapter = new SelectCouponAdapter(this, coupons);
        listView.setAdapter(couponAdapter);
        // The adapter is its own item click listener.
        listView.setOnItemClickListener(couponAdapter);
    }

    /**
     * 兑换代金券
     */
    public void getCouponChengeByCode(String code) {

        UserCouponVO userCouponVO=new UserCouponVO();
        userCouponVO.setCoupon_id(code);
        userCouponVO.setFrom_id("android");
        userCouponVO.setUser_id(String.valueOf(GlobalCache.getInstance().getAccount().getUserId()));
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(userCouponVO);
        if (!TextUtils.isEmpty(GlobalCache.getInstance().getToken()))
            zJsonRequest.setToken(GlobalCache.getInstance().getToken());
        // The object id names the type of the payload sent in the request.
        zJsonRequest.setObjId("UserCouponVO");
        HttpUtils_2.httpPost(this,
                "/api/user/coupon/save", zJsonRequest, exchangeCallback);
    }

    private BaseRequestCallback exchangeCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int requestCode, Object resultObj) {

            // Reloads from page 1 so the redeemed voucher shows in a fresh list.
            page = 1;
            needRefresh = true;
            getCouponList();
        }

        @Override
        public void onError(int requestCode, String error) {
            super.onError(requestCode, error);
        }

        @Override
        public void onFinshed(int requestCode, Object resultObj) {
            super.onFinshed(requestCode, resultObj);

            // Closes the dialog opened by the exchange button, whether the call succeeded or
            // failed.
            dismissProgressDialog();
        }
    };

    /**
     * 获取当前用户在该订单下的代金券列表
     */
    public void getCouponList() {

        PageVO pageVO=new PageVO();
        pageVO.setPage(page);
        if (GlobalCache.getInstance().getAccount() !=  null) {
            pageVO.setUserId(String.valueOf(GlobalCache.getInstance().getAccount().getUserId()));
        }
        pageVO.setOrderId(orderId);

        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(pageVO);
        if (!TextUtils.isEmpty(GlobalCache.getInstance().getToken()))
            zJsonRequest.setToken(GlobalCache.getInstance().getToken());
        zJsonRequest.setObjId("PageVO");
        HttpUtils_2.httpPost(this,
                "/api/user/coupon/list", zJsonRequest, couponListCallback);
    }

    private BaseRequestCallback couponListCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int requestCode, Object resultObj) {

            // A null result returns early and leaves the list and paging state unchanged.
            if (resultObj==null) return;
            List<UserCouponVO> couponList = (List<UserCouponVO>)resultObj;

            if (couponList != null && couponList.size() > 0) {
                if (needRefresh) {
                    coupons.clear();
                    needRefresh = false;
                }
                coupons.addAll(couponList);
                // Visibility of the "layout_not" view depends only on getYy_num of the first
                // voucher in the combined list.
                if( coupons.get(0).getYy_num()>0) {
                    findViewById(R.id.layout_not).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.layout_not).setVisibility(View.VISIBLE);
                }
                couponAdapter.setmList(coupons);
                // After page 1 returns items, page becomes 2 for the next load-more.
                page++;
                listView.setPullLoadEnable(true);
            } else {
                // On an empty response the hint is shown only when no vouchers are loaded at all,
                // and load-more is turned off.
                if(coupons.size()==0){
                    findViewById(R.id.layout_not).setVisibility(View.VISIBLE);
                }
                listView.setPullLoadEnable(false);
            }
        }

        @Override
        public void onFinshed(int requestCode, Object resultObj) {
            super.onFinshed(requestCode, resultObj);
            dismissProgressDialog();
            // Stops both the refresh and load-more indicators and stamps the refresh time.
            stopListRefresh(listView, true);
        }
    };


    @Override
    public void onBackPressed() {
        if (this.coupons != null) {
            Intent intent = new Intent();
            UserCouponVO couponVO = null;
            // When several vouchers are selected, the last one wins, because each putExtra writes
            // the same key. Result 211 is still set when none is selected, with no voucher extra.
            for (int i = 0; i < coupons.size(); i++) {
                couponVO = coupons.get(i);
                if (couponVO.isSelected()) {
                    intent.putExtra("couponList",
                            couponVO);
                }
            }
            setResult(211, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_getcoupon:
                // Checked and reset in onStart after the share page closes.
                needReload = true;
                String url = GlobalCache.getInstance().getShareUrl();
                openSharePage("代金券", url);
                break;
            case R.id.button_exchange:
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "输入兑换码", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is closed in exchangeCallback.onFinshed.
                    showProgressDialog();
                    getCouponChengeByCode(code);
                }
                break;
            case R.id.ab_standard_leftlay:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customTitle = new CustomTitle(this, 5);
        customTitle.setContentLayout(R.layout.activity_coupon_list);
        setContentView(customTitle.getMViewGroup());

        orderId = getIntent().getStringExtra("order_id");
        initTitleBar();
        initViews();

        // The dialog is closed in couponListCallback.onFinshed.
        showProgressDialog();
        getCouponList();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // needReload is false on the first start, so the first load comes only from onCreate.
        if (needReload) {
            page = 1;
            needRefresh = true;
            needReload = false;
            getCouponList();
        }
    }
}
