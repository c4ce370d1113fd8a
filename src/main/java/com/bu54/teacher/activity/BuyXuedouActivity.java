/*
 * Lets a teacher buy xuedou packages: it shows the current xuedou balance, lists purchasable
 * virtual products page by page, and turns the chosen product into an order that is handed to
 * payment. onCreate builds the views, then starts the balance request and the first product page.
 * The shared requestCallback appends each page to one list that the activity and its
 * ProductAdapter both hold, and re-reads the selected product from the adapter's selected index. A
 * row tap moves that index and refreshes the price line. The OK button posts the selected product
 * as an order whose returned number goes to PayUtil.pay, and a completed payment closes the screen
 * with RESULT_OK.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.TVirtualProductVO;
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.PayUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class BuyXuedouActivity extends BaseActivity implements View.OnClickListener {
	private TextView allXuedouText;
	private TextView xuedouText;
	private XListView listView;
	private ProductAdapter adapter;
	/**
	 * Accumulates every page returned by the server; after the first non-empty page the adapter
	 * holds this same list object, so appends here are what the adapter renders.
	 */
	private List<TVirtualProductVO> products = new ArrayList<TVirtualProductVO>();
	/**
	 * The product used by the order and the price line; set from a row tap or, after each loaded
	 * page, from products at the adapter's selected index, which starts at 0 so the first product
	 * is preselected.
	 */
	private TVirtualProductVO selectedProduct;
	private Button okButton;

	/**
	 * Next page to request, starting at 1; it is advanced only when a page comes back full with 20
	 * items.
	 */
	private int pageNo = 1;

	private void initViews() {
		allXuedouText = (TextView) findViewById(R.id.textview_xuedouall);
		xuedouText = (TextView) findViewById(R.id.textview_xuedou);
		okButton = (Button) findViewById(R.id.button_ok);
		okButton.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.listview);

		// Pull-to-refresh stays off, and load-more stays off until a full page shows there may be
		// more.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(listViewListener);
		listView.setOnItemClickListener(itemClickListener);
		
		adapter = new ProductAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Only load-more does anything: it requests the page held in pageNo through loadProducts.
	 */
	private final XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			
		}

		@Override
		public void onLoadMore() {
			loadProducts();
		}
	};
	
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// List positions are one ahead of adapter indexes, so position 0 is ignored and
			// position 1 selects product 0.
			if (position == 0) {
				return;
			}
			// Moving the selection redraws the rows so that only the tapped one shows the 'on'
			// radio image.
			adapter.setSelect(position - 1);
			Object obj = adapter.getItem(position - 1);
			if(obj != null && obj instanceof TVirtualProductVO){
				selectedProduct = (TVirtualProductVO) obj;
				showTotalPrice();
			}
		}
	};

	/**
	 * Shared by the first load and every load-more, so its bookkeeping runs once per page.
	 */
	private BaseRequestCallback requestCallback = new BaseRequestCallback() {

		// Runs after each product request: closes the progress dialog opened in onCreate, ends the
		// list's loading state, and greys out and disables OK while no product has been loaded.
		@Override
		public void onFinshed(int requestCode, Object result) {
			super.onFinshed(requestCode, result);
			dismissProgressDialog();
			listView.stopRefresh();
			listView.stopLoadMore();
			if(Util.isNullOrEmpty(products)){
				okButton.setBackgroundResource(R.color.text_color_light);
				okButton.setEnabled(false);
			}
		}

		@Override
		public void onSuccess(int requestCode, Object result) {
			if (result != null && result instanceof List) {
				List<TVirtualProductVO> list = (List<TVirtualProductVO>) result;

				if (!Util.isNullOrEmpty(list)) {
					products.addAll(list);
					adapter.setmList(products);
					// A full page of 20 means more may follow: 20 items on page 1 enables
					// load-more and sets pageNo to 2, while 12 items ends paging.
					if (list.size() >= 20) {
						listView.setPullLoadEnable(true);
						pageNo++;
					} else {
						listView.setPullLoadEnable(false);
					}
					// Re-reading by index keeps the selection on the same position after an
					// append; on the first page that is product 0.
					selectedProduct = products.get(adapter.getSelect());
					showTotalPrice();
				} else {
					// An empty page also ends paging.
					listView.setPullLoadEnable(false);
				}
			}
		}
	};

	/**
	 * Builds e.g. 合计：30元 for a price of 30 (length 6): characters 0–3, the three-character label,
	 * are grey; 3–5, the price, are red; and 5–6, the trailing unit, are grey. The fixed 3 relies
	 * on that label length.
	 */
	private void showTotalPrice() {
		String priceText = "合计：" + selectedProduct.getPrice() + "元";
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff5959"));
		ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#888888"));
		SpannableStringBuilder builder = new SpannableStringBuilder(priceText);
		builder.setSpan(span2, 0, 3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色
		builder.setSpan(span, 3, priceText.length() - 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), priceText.length() - 1, priceText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色
		this.xuedouText.setText(builder);
		
		
	}

	/**
	 * Skips the call when there is no cached account or its user id is 0; otherwise posts the id
	 * as a string and writes the returned xuedou amount into the balance text.
	 */
	private void requestBalance() {
		if (GlobalCache.getInstance().getAccount() == null) {
			return;
		}
		if (GlobalCache.getInstance().getAccount().getUserId() == 0) {
			return;
		}
		UserInfoRequest request = new UserInfoRequest();
		request.setUserId(GlobalCache.getInstance().getAccount().getUserId()
				+ "");

		ZJsonRequest zr = ZJsonRequest.getDefault();
		zr.setData(request);

		HttpUtils_2.httpPost(this, "api/user/pay/accountInfo/", zr,
				new BaseRequestCallback() {

					@Override
					public void onFinshed(int requestCode, Object result) {
						super.onFinshed(requestCode, result);
					}

					@Override
					public void onSuccess(int requestCode, Object result) {
						if (result != null
								&& result instanceof UserAccountInfoResponse) {
							UserAccountInfoResponse rsp = (UserAccountInfoResponse) result;
							if (rsp != null) {
								allXuedouText.setText(rsp
										.getXuedou_amount() + "学豆");
							}
						}
					}
				});
	}

	/**
	 * Requests page pageNo with a page size of 20; that 20 must match the full-page test in
	 * requestCallback for paging to continue.
	 */
	private void loadProducts() {
		PageVO vo = new PageVO();
		vo.setPage(pageNo);
		vo.setPageSize(20);

		ZJsonRequest zr = ZJsonRequest.getDefault();
		zr.setData(vo);
		HttpUtils_2.httpPost(BuyXuedouActivity.this,
				"api/live/get/learnbean/list", zr, requestCallback);
	}

	/**
	 * Shows the progress dialog and posts a one-element list holding selectedProduct. On success
	 * the result is treated as the order number and passed to PayUtil.pay with 1; the dialog is
	 * closed in onFinshed.
	 */
	private void submitOrder() {
		
		showProgressDialog();
		ZJsonRequest zr = ZJsonRequest.getDefault();
		List<TVirtualProductVO> virtualProductVOs = new ArrayList<TVirtualProductVO>();
		virtualProductVOs.add(selectedProduct);
		zr.setData(virtualProductVOs);

		HttpUtils_2.httpPost(this, "/api/user/virtual/saveorder/", zr,
				new BaseRequestCallback() {

					@Override
					public void onError(int requestCode, String msg) {
						super.onError(requestCode, msg);
					}

					@Override
					public void onFinshed(int requestCode, Object result) {
						super.onFinshed(requestCode, result);
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int requestCode, Object result) {
						if (result != null) {
							String orderNo = (String) result;
							PayUtil.pay(BuyXuedouActivity.this, orderNo,
									1);
						}

					}
				});
	}

	/**
	 * Answers a completed payment by returning RESULT_OK to the caller and closing.
	 */
	@Override
	protected void onPaySuccess(PayOrderResponseVO orderVO) {
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * Renders the products as rows with a name and a radio image, and tracks one selected index
	 * that the activity reads back after each page load.
	 */
	class ProductAdapter extends BaseAdapter {
		private Context context;
		private List<TVirtualProductVO> products;
		// 选中哪一个
		private int selectedIndex;
		
		public ProductAdapter(Context context) {
			this.context = context;
		}
		
		public int getSelect() {
			return selectedIndex;
		}

		public void setSelect(int select) {
			selectedIndex = select;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Counts 0 while no list has been set, so the list view shows nothing before the first
			// page arrives.
			if (!Util.isNullOrEmpty(products)) {
				return products.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (!Util.isNullOrEmpty(products)) {
				return products.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public List<TVirtualProductVO> getmList() {
			return products;
		}

		/**
		 * Keeps the reference it is given rather than copying it, then redraws.
		 */
		public void setmList(List<TVirtualProductVO> mList) {
			this.products = mList;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled row's holder from its tag, so the two child views are looked up
			// only when a row is first inflated.
			ItemHolder holder = null;
			if (convertView == null) {
				holder = new ItemHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_xuedou, null);

				holder.statusImage = (ImageView) convertView
						.findViewById(R.id.imageview_status);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.textview_xuedou);

				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			TVirtualProductVO obj = this.getmList().get(position);
			
			holder.nameText.setText(obj.getName());
			// 选中项显示选中图标
			if (getSelect() == position) {
				holder.statusImage
						.setImageResource(R.drawable.radio_btn_on);
			} else {
				holder.statusImage
						.setImageResource(R.drawable.radio_btn_off);
			}

			return convertView;
		}
	}

	private class ItemHolder {

		ImageView statusImage;
		TextView nameText;
	}

	/**
	 * The ab_standard_leftlay case closes the screen and the OK button places the order.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			finish();
			break;
		case R.id.button_ok:
			submitOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * The layout is placed inside a CustomTitle whose view group becomes the content. Views are
	 * set up before the two requests because their callbacks write into them, and the progress
	 * dialog shown here is closed by requestCallback after the product page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CustomTitle titleBar = new CustomTitle(this, 5);
		titleBar.setTitleText("我的学豆");
		titleBar.getleftlay().setOnClickListener(this);
		titleBar.setContentLayout(R.layout.activity_buy_xuedou);
		setContentView(titleBar.getMViewGroup());
		
		initViews();
		showProgressDialog();
		requestBalance();
		loadProducts();
	}
}
