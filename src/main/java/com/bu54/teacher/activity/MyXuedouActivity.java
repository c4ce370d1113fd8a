/*
 * Shows the xuedou balance, the frozen amount and a list of xuedou transactions, and links to the
 * cash-out screen. onStart requests the first page on every start. The success callback stores the
 * XuedouAccountListVO and calls updateUI, which writes both totals and copies the rows into
 * accountList. XuedouAdapter renders rows straight from accountList. The right title button opens
 * XuedouZhexianActivity.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.vo.XuedouAccountListVO;
import com.bu54.teacher.net.vo.XuedouAccountVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomTitle;

import java.util.ArrayList;
import java.util.List;

public class MyXuedouActivity extends BaseActivity implements View.OnClickListener {

	private CustomTitle titleBar;
	private TextView balanceText, frozenText;
	private ListView listView;
	/**
	 * The latest response, read by updateUI.
	 */
	private XuedouAccountListVO accountListVO; 
	private XuedouAdapter xuedouAdapter;
	/**
	 * Backing list for XuedouAdapter. It is replaced only when a response contains rows.
	 */
	private List<XuedouAccountVO> accountList = new ArrayList<XuedouAccountVO>();
  
  
	/**
	 * 设置UI
	 */
	private void initViews() {
		balanceText = (TextView) findViewById(R.id.textview_yue);
		frozenText = (TextView) findViewById(R.id.textview_freeze);
		listView = (ListView) findViewById(R.id.listview_detail_list);
		xuedouAdapter = new XuedouAdapter();
		listView.setAdapter(xuedouAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.activity_my_xuedou);
		setContentView(titleBar.getMViewGroup());
		initTitleBar();
		initViews();
	}

	/**
	 * 设置点击事件
	 */
	private void initTitleBar() {
		titleBar.setTitleText("学豆");
		titleBar.getleftlay().setOnClickListener(this);
		titleBar.setRightText("学豆折现");
		titleBar.setRightTextSize(14);
		titleBar.getrightlay().setOnClickListener(this);
	}

	/**
	 * 获取学豆流水
	 */
	private void requestXuedouList() {
		UserInfoRequest vo = new UserInfoRequest();
		// Requires a cached account, because getAccount() is dereferenced without a check.
		vo.setUserId(""+GlobalCache.getInstance().getAccount().getUserId());
		// Only page 1, with a page size of 10, is ever requested.
		vo.setCurrentPage(1);
		vo.setPageSize(10);
		ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
		zJsonRequest.setData(vo);
		HttpUtils_2.httpPost(this, "/xuedou/list", zJsonRequest,
				new BaseRequestCallback() {

					@Override
					public void onFinshed(int type, Object result) {
						super.onFinshed(type, result);
					}

					@Override
					public void onSuccess(int requestId, Object response) {
						// The cast assumes the response is an XuedouAccountListVO. Any other type
						// throws ClassCastException.
						accountListVO = (XuedouAccountListVO) response;
						updateUI();
					}

					@Override
					public void onError(int type, String result) {
						super.onError(type, result);
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			finish();
			break;
		case R.id.ab_standard_rightlay:
			startActivity(new Intent(this,XuedouZhexianActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		requestXuedouList();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 更新UI
	 */
	protected void updateUI() {
		if(accountListVO!=null){
			// getInfo() must be non-null whenever a response is present.
			balanceText.setText(accountListVO.getInfo().getXuedou_amount()+"学豆");
			frozenText.setText(accountListVO.getInfo().getXuedou_pream()+"学豆");
			// A null or empty list keeps the previously shown rows instead of clearing them.
			if(accountListVO.getList()!=null&&accountListVO.getList().size()>0){
				accountList.clear();
				accountList.addAll(accountListVO.getList());
				xuedouAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public class XuedouAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return accountList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read directly from accountList in getView, so nothing uses this null item.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated on every call and convertView is not reused, so no
			// colour carries over from a recycled row.
			View v = getLayoutInflater().inflate(R.layout.item_list_xuedou_detail, null);
			TextView textview_name = (TextView) v.findViewById(R.id.textview_name);
			TextView textview_time = (TextView) v.findViewById(R.id.textview_time);
			TextView textview_way = (TextView) v.findViewById(R.id.textview_way);
			TextView textview_amount = (TextView) v.findViewById(R.id.textview_amount);
			XuedouAccountVO vo = accountList.get(position);
			textview_name.setText(vo.getRemark());
			textview_time.setText(vo.getCreate_time());
			textview_way.setText(vo.getType_name());
			String amount_n=vo.getAmount_n();
			if(!TextUtils.isEmpty(amount_n)){
				// The colour follows the sign in the text: "+20" is shown in green and "-5" in
				// red. Text with neither sign keeps the layout's default colour, and an empty
				// amount leaves the field at its layout text.
				if(amount_n.contains("+")){
					textview_amount.setTextColor(Color.parseColor("#52C398"));
				}else if(amount_n.contains("-")){
					textview_amount.setTextColor(Color.parseColor("#EC0519"));
				}
				textview_amount.setText(amount_n);
			}
			return v;
		}
	}
}
