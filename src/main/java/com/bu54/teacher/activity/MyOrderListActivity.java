/*
 * Lists the signed-in user's payment orders, ten per page, in a pull-to-refresh XListView, and
 * lets the user cancel or delete an order after confirming. The adapter is given messageHandler:
 * message 1 opens the cancel dialog, 5 opens the delete dialog and 6 reloads. Every load goes
 * through loadOrders with a load type (0 for the first page, 1 for pull refresh, 2 for the next
 * page). The type decides whether results replace or extend the shared orders list and which
 * loading indicator is stopped. Cancel and delete requests reload the first page on success, and
 * pageNo holds the paging state shared by all these paths.
 */
package com.bu54.teacher.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bu54.teacher.adapter.MyOrderListAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PayOrderResponseParam;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.PayOrderVO;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener, XListView.IXListViewListener{

    /**
     * Filled from the cached account in onCreate and sent as a string with every request.
     */
    private long userId;
    /**
     * The adapter's backing list. loadOrders fills it in place, so the adapter keeps seeing the
     * same object.
     */
    private List<PayOrderResponseVO> orders = new ArrayList<PayOrderResponseVO>();
    private XListView listView;
    private MyOrderListAdapter adapter;
    private Activity activity;
    /**
     * The 1-based page to request. It is moved up before a load-more and rolled back if that load
     * fails.
     */
    private int pageNo = 1;
    private CustomTitle titleBar;
    /**
     * Created with the activity, so dialogs and reloads requested through it run on the UI thread.
     * For messages 1 and 5, msg.obj carries the order id as a String.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showDialog((String) msg.obj);
                    break;
                case 5:
                    showDialogDel((String) msg.obj);
                    break;
                case 6:
                    loadFirstPage();
                    break;
            }
        };
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 7);
        titleBar.setContentLayout(R.layout.my_order_list);
        setContentView(titleBar.getMViewGroup());
        initTitleBar();
        listView = (XListView) findViewById(R.id.all_order_List);
        activity = this;
        Account account = GlobalCache.getInstance().getAccount();
        // Without a cached account the screen stays empty: no adapter, listeners or first load are
        // set up.
        if (account == null)
            return;
        userId = account.getUserId();
        adapter = new MyOrderListAdapter(activity, orders, messageHandler);
        listView.setAdapter(adapter);
        // The adapter itself handles row clicks.
        listView.setOnItemClickListener(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        loadFirstPage();
    }
    private void initTitleBar() {
        titleBar.setTitleText("我的订单");
        titleBar.getleftlay().setOnClickListener(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of 60002 from a child screen is passed on to this screen's caller and closes
        // this screen; 60003 only reloads the first page.
        if(resultCode == 60002){
            this.setResult(60002);
            finish();
        }else if(resultCode == 60003){
            loadFirstPage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                activity.finish();
                break;
            case R.id.notice_no_internet:
                // API levels above 10 open the general settings screen, and older ones open the
                // wireless settings screen.
                if (Build.VERSION.SDK_INT > 10) {
                    activity.startActivity(new Intent(
                            "android.settings.SETTINGS"));
                } else {
                    activity.startActivity(new Intent(
                            "android.settings.WIRELESS_SETTINGS"));
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so touches are never consumed here.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The request always asks for page pageNo with 10 rows and the status string as given. Types 0
     * and 1 replace the list on success, while type 2 appends to it.
     */
    private void loadOrders(long userId, final int loadType) {
        ZJsonRequest request = ZJsonRequest.getDefault();
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        userInfoRequest.setPageSize(10);
        userInfoRequest.setCurrentPage(pageNo);
        userInfoRequest.setStatue("0,1,2,5");
        userInfoRequest.setUserId(userId + "");
        request.setData(userInfoRequest);
        HttpUtils_2.httpPost(activity, "api/user/pay/Order/list", request,
                new BaseRequestCallback() {
                    @Override
                    public void onError(int statusCode, final String message) {
                        super.onError(statusCode, message);
                        // Rolls back the page that a failed load-more moved to, so the next pull
                        // retries it. For example, if page 3 fails, pageNo drops to 2 and the next
                        // onLoadMore asks for 3 again.
                        if (loadType == 2 && pageNo > 1) {
                            pageNo--;
                        }
                    }

                    @Override
                    public void onFinshed(int statusCode, Object obj) {
                        // Stops only the indicator that matches the load type; type 0 relies on
                        // the progress dialog instead.
                        dismissProgressDialog();
                        if (loadType == 1) {
                            listView.stopRefresh();
                        }
                        if (loadType == 2) {
                            listView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Object obj) {
                        // Treats the success payload as a PayOrderResponseParam.
                        PayOrderResponseParam param = (PayOrderResponseParam) obj;
                        List<PayOrderResponseVO> orderList = param.getPayOrderList();
                        // First load and refresh replace the list. A null or empty page adds
                        // nothing, but the adapter is still notified, so a refresh that returns no
                        // orders shows an empty list.
                        if (loadType == 0 || loadType == 1) {
                            orders.clear();
                        }
                        if (orderList != null && orderList.size() != 0) {
                            orders.addAll(orderList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
    /**
     * Shared by every cancel request: on success it shows a toast and reloads from page 1, which
     * shows the progress dialog again.
     */
    private BaseRequestCallback cancelCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int statusCode, Object obj) {
            Toast.makeText(MyOrderListActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
            loadFirstPage();
        }

        @Override
        public void onFinshed(int statusCode, Object obj) {
            dismissProgressDialog();
        }

        @Override
        public void onError(int statusCode, String message) {
            super.onError(statusCode, message);
        }
    };
    /**
     * Follows the same flow as cancelCallback, but for deletions.
     */
    private BaseRequestCallback deleteCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int statusCode, Object obj) {
            Toast.makeText(MyOrderListActivity.this, "删除订单成功", Toast.LENGTH_SHORT).show();
            loadFirstPage();
        }

        @Override
        public void onFinshed(int statusCode, Object obj) {
            dismissProgressDialog();
        }

        @Override
        public void onError(int statusCode, String message) {
            super.onError(statusCode, message);
        }
    };
    /**
     * Cancels by posting the order ids together with the user id. showProcess controls only
     * whether the progress dialog is shown; the callback dismisses it either way.
     */
    private void cancelOrders(long userId, boolean showProcess, String orderIds) {
        ZJsonRequest request = ZJsonRequest.getDefault();
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        userInfoRequest.setPayOrderIds(orderIds);
        userInfoRequest.setUserId(userId + "");
        request.setData(userInfoRequest);
        if (showProcess)
            showProgressDialog();
        HttpUtils_2.httpPost(this, "api/second/user/pay/Order/del", request,
                cancelCallback);
    }
    /**
     * Resets paging and uses type 0, so a successful reply replaces the whole list. It serves the
     * first load, handler message 6, result 60003, and the reload after a cancel or delete.
     */
    private void loadFirstPage() {
        showProgressDialog();
        pageNo = 1;
        loadOrders(userId, 0);
    }
    /**
     * Uses a different endpoint and body than cancelOrders: a PayOrderVO carrying the order id,
     * the user id and status "1".
     */
    private void deleteOrder(long userId, boolean showProcess, String orderIds) {
        ZJsonRequest request = ZJsonRequest.getDefault();
        PayOrderVO vo = new PayOrderVO();
        vo.setOrder_id(orderIds);
        vo.setUser_id(userId + "");
        vo.setStatus("1");
        request.setData(vo);
        if (showProcess)
            showProgressDialog();
        HttpUtils_2.httpPost(this, "/api/second/user/del/payorder", request,
                deleteCallback);
    }
    /**
     * Confirmation for cancelling: the positive button sends cancelOrders without the progress
     * dialog, and the negative button just closes the dialog.
     */
    public void showDialog(final String orderId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(
                R.string.title_activity_submit_delete_order));
        builder.setTitle(getResources().getString(
                R.string.dialog_tittle_notice));

        builder.setNegativeButton(getResources().getString(R.string.not_cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (dialog != null) {
                            dialog.cancel();
                            dialog.dismiss();
                        }

                    }
                });

        builder.setPositiveButton(getResources()
                        .getString(R.string.sure_cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrders(userId, false, orderId);
                        if (dialog != null) {
                            dialog.cancel();
                            dialog.dismiss();
                        }
                    }
                });

        CustomDialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Confirmation for deleting, built with fixed texts instead of string resources; the positive
     * button calls deleteOrder without the progress dialog.
     */
    public void showDialogDel(final String orderId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        
        builder.setMessage("您确定要删除该订单吗？删除后，将无法恢复");
        builder.setTitle(getResources().getString(
                R.string.dialog_tittle_notice));

        builder.setNegativeButton("暂不删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (dialog != null) {
                            dialog.cancel();
                            dialog.dismiss();
                        }

                    }
                });

        builder.setPositiveButton("确定删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrder(userId, false, orderId);
                        if (dialog != null) {
                            dialog.cancel();
                            dialog.dismiss();
                        }
                    }
                });

        CustomDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRefresh() {
        refreshOrders();
    }

    /**
     * Pull refresh restarts at page 1 with type 1, so the list header is stopped when it ends
     * instead of the progress dialog.
     */
    private void refreshOrders() {
        pageNo = 1;
        loadOrders(userId, 1);
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    /**
     * Moves the page forward before the request; onError undoes this if the load fails.
     */
    private void loadNextPage() {
        pageNo++;
        loadOrders(userId, 2);
    }

}
