/*
 * Lists article categories fetched from the CMS server and opens a web page for the tapped
 * category. The request callback builds the adapter and attaches the item listener once data
 * arrives. Tapping marks exactly one category selected by goodId, then starts H5MainActivity with
 * request code 123. Its result code is passed back to this activity's caller and the activity
 * finishes.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.adapter.ArticleCategoryListAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.GoodVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomTitle;

import java.util.ArrayList;
import java.util.List;

public class ArticleCategoryActivity extends BaseActivity implements View.OnClickListener{

	private ListView listView;
	private ArrayList<GoodVO> goods;
	private CustomTitle title;
	private TextView moreTextView;
	private ArticleCategoryListAdapter categoryAdapter;
	private void initViews() {
		listView = (ListView) findViewById(R.id.lv);
		requestCategories();
	}
	private void initTitle() {
		title.getleftlay().setOnClickListener(this);
		title.setTitleText("选择分类");
	}

	private void requestCategories() {

		ZJsonRequest tRequest = ZJsonRequest.getDefault();
		// The user id is sent as request data only when an account exists and its id is nonzero;
		// otherwise the request goes without it.
		if(GlobalCache.getInstance().getAccount() != null && GlobalCache.getInstance().getAccount().getUserId() != 0) {
			tRequest.setData(GlobalCache.getInstance().getAccount().getUserId()+"");
		}

		tRequest.setToken(GlobalCache.getInstance().getToken());
		HttpUtils_2.httpPost(ArticleCategoryActivity.this,"article/category", HttpUtils_2.SERVER_ADDRESS_CMS, tRequest,
				requestCallback);
	}
	private BaseRequestCallback requestCallback = new BaseRequestCallback() {
		@Override
		public void onError(int errorCode, String msg) {

			super.onError(errorCode, msg);

		}

		@Override
		public void onSuccess(int statusCode, Object data) {
			// Non-list data is ignored, so the list stays empty and no click listener is set.
			if (data != null && data instanceof List ) {

				goods = (ArrayList<GoodVO>)data;
				if (goods == null) {
					return;
				}
				categoryAdapter = new ArticleCategoryListAdapter(goods,ArticleCategoryActivity.this);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Any item with the same goodId as the tapped one is marked selected and
						// all others are cleared, then the adapter is refreshed.
						final GoodVO goodVO = ArticleCategoryActivity.this.goods.get(position);
						for (int i = 0; i < ArticleCategoryActivity.this.goods.size(); i++) {
							GoodVO vo = ArticleCategoryActivity.this.goods.get(i);
							if (goodVO.getGoodId() == vo.getGoodId()){
								vo.setSelected(true);
							} else {
								vo.setSelected(false);
							}
						}

						categoryAdapter.notifyDataSetChanged();
						Intent intent = new Intent(ArticleCategoryActivity.this, H5MainActivity.class);
						// The page URL carries the session token as openid and the tapped goodId.
						intent.putExtra(
								H5MainActivity.FLAG_URL_FILED,
								HttpUtils_2.WAP_ADDRESS + "do/a/u/?openid="
										+ GlobalCache.getInstance().getToken()
										+ "&fromid=android&goodid=" + goodVO.getGoodId());
						intent.putExtra("isOneActivity", true);
						startActivityForResult(intent, 123);
					}
				});
				listView.setAdapter(categoryAdapter);

				moreTextView = (TextView) findViewById(R.id.tv_more);
				// The "more" view starts hidden; tapping it calls setOpen(true) on the adapter and
				// hides it again.
				moreTextView.setVisibility(View.GONE);
				moreTextView.setOnClickListener(ArticleCategoryActivity.this);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// Only request 123 is handled: its result code is forwarded as this activity's result
		// before finishing.
		switch (requestCode) {


			case 123:
				setResult(resultCode);
				finish();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ab_standard_leftlay:
				finish();
				break;
			case R.id.tv_more:
				categoryAdapter.setOpen(true);
				moreTextView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.title = new CustomTitle(this, 5);
		title.setContentLayout(R.layout.article_category);
		setContentView(this.title.getMViewGroup());

		initViews();
		initTitle();
	}
}
