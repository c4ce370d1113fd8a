/*
 * Confirms a repeat booking of an earlier lesson order and sends it to the server. It reads the
 * old order and a date/week object from the intent, fills in the teacher, subject, grade, lesson
 * type, address and first start date, and asks the server for the price of the chosen number of
 * weeks. Picking a new week count from the time row re-requests that price. The book button posts
 * the copy order, and on success it opens the pay-channel screen with the returned order data,
 * sets result 1 and finishes. Both callbacks cancel the shared progress dialog in every path, and
 * the pay callback clears isOrdering in every path.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.bean.CopyOrderBean;
import com.bu54.teacher.custom.ItemPickerDialog;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.DateAndWeekVO;
import com.bu54.teacher.net.vo.OrderAmountResponse;
import com.bu54.teacher.net.vo.PayOrderInfoResponse;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.BuProcessDialog;
import com.bu54.teacher.view.CustomTitle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CopyCourseActivity extends BaseActivity implements View.OnClickListener {
	// 全局变量
	private TextView startDateView;
	private TextView totalTimeView;
	private BuProcessDialog processDialog;
	/**
	 * Number of weeks to book. It starts at 1, is replaced by the picker result, and is sent in
	 * both the amount and copy-order requests.
	 */
	private int week = 1;
	private TextView totalPriceView;
	private Button aboutClassButton;
	private CustomTitle customTitle;
	private TextView timeView;
	private TextView typeView;
	private TextView addressView;
	private TextView teacherNameView;
	private TextView subjectView;
	private TextView gradeView;
	private RelativeLayout timeLayout;
	/**
	 * Supplies the teacher name, subject and teacher type code shown on the screen.
	 */
	private CopyOrderBean copyOrderBean;
	/**
	 * Supplies the address, grade, start dates, order id and the largest week count the picker
	 * offers.
	 */
	private DateAndWeekVO dateAndWeek;

	/**
	 * Reads both objects from the launching intent. A missing key leaves that field null, and
	 * initViews uses both without a check.
	 */
	private void initExtras() {
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("copyOrderBean")) {
					copyOrderBean = (CopyOrderBean) getIntent().getExtras()
							.get("copyOrderBean");
			}
			if (getIntent().getExtras().containsKey("dateAndWeekVO")) {
				dateAndWeek = (DateAndWeekVO) getIntent().getExtras()
						.get("dateAndWeekVO");
			}
		}
	}

	/**
	 * Must run after setContentView and initExtras, since it finds views in the
	 * content layout and reads both intent objects.
	 */
	private void initViews() {
		customTitle.setTitleText("确认约课");
		customTitle.getleftlay().setOnClickListener(this);
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		totalTimeView = (TextView) findViewById(R.id.tv_total_time);
		subjectView = (TextView) findViewById(R.id.tv_subject);
		teacherNameView = (TextView) findViewById(R.id.tv_teacherName);
		teacherNameView.setText(copyOrderBean.getTeacherName());
		subjectView.setText(Util.getTeacherSubjectString(copyOrderBean.getSubjcetName()));
		aboutClassButton = (Button) findViewById(R.id.bt_about_class);
		aboutClassButton.setOnClickListener(this);
		this.typeView = (TextView) findViewById(R.id.tv_type);
		this.addressView = (TextView) findViewById(R.id.tv_address);
		// The type codes "3", "2" and "1" choose the label. Code "2" shows fixed text instead of
		// the address, and any other code leaves both views as the layout set them.
		if ("3".equals(copyOrderBean.getTeacherType())) {
			typeView.setText("老师上门");
			addressView.setText(dateAndWeek.getAddr());
		} else if ("2".equals(copyOrderBean.getTeacherType())) {
			typeView.setText("教学点");
			addressView.setText("客服稍后电话联系您");
		} else if ("1".equals(copyOrderBean.getTeacherType())) {
			typeView.setText("学生上门");
			addressView.setText(dateAndWeek.getAddr());
		}
		
		gradeView=(TextView)findViewById(R.id.tv_grade);
		gradeView.setText(Util.getTeacherGradeString1(dateAndWeek.getGrade()));
		startDateView=(TextView)findViewById(R.id.tv_start_date);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		// Only the first start date is shown, read as epoch milliseconds. An empty list leaves the
		// view unchanged.
		if(dateAndWeek.getStart_date().size()>0){
			startDateView.setText(formatter.format(new Date(dateAndWeek.getStart_date().get(0))));
		}
		timeView=(TextView)findViewById(R.id.tv_time);
		timeView.setText(week+"周");
		// The first price shown is for the initial one week.
		requestAmount();
		timeView.setTextColor(getResources().getColor(R.color.black));
		timeLayout=(RelativeLayout)findViewById(R.id.rl_time);
		timeLayout.setOnClickListener(this);
	}

	/**
	 * Sends only the week count and order id to the amount endpoint, and amountCallback writes the
	 * reply into the price and hours views. Each call stores a new dialog in processDialog.
	 */
	public void requestAmount() {
		DateAndWeekVO dateAndWeekVO = new DateAndWeekVO();
		dateAndWeekVO.setWeek(week);
		dateAndWeekVO.setOrderId(dateAndWeek.getOrderId());
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(dateAndWeekVO);
		processDialog = BuProcessDialog.showDialog(this);
		HttpUtils_2.httpPost(this, "/user/order/amount", request,
				amountCallback);
	}
   /**
    * Books only the first start date for the chosen week count. get(0) runs before the isOrdering
    * check, so at least one start date is needed.
    */
   public void copyOrder(){
	   DateAndWeekVO dateAndWeekVO = new DateAndWeekVO();
		dateAndWeekVO.setWeek(week);
		List<Long> startDate = new ArrayList<Long>();
		startDate.add(dateAndWeek.getStart_date().get(0));
		dateAndWeekVO.setStart_date(startDate);
		dateAndWeekVO.setOrderId(dateAndWeek.getOrderId());
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(dateAndWeekVO);
		// Drops repeat taps while a copy request is pending. payCallback resets the flag.
		if(!isOrdering){
			isOrdering = true;
			processDialog = BuProcessDialog.showDialog(this);
			HttpUtils_2.httpPost(this, "/api/user/pay/copyorder/", request,
					payCallback);
		}
   }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 from the picker is handled. The week defaults to 1 if the
		// "weekCircle" extra is absent, and the price is then fetched again.
		if (resultCode == 2) {
			week = data.getIntExtra("weekCircle", 1);
			timeView.setText(week + "周");
			requestAmount();
		}
	}

	private BaseRequestCallback amountCallback = new BaseRequestCallback() {

		@Override
		public void onSuccess(int method, Object data) {
			// The dialog is nulled after cancel so that a later callback path skips it.
			if (processDialog != null) {
				processDialog.cancel();
				processDialog = null;
			}
			OrderAmountResponse response = (OrderAmountResponse) data;
			// The amount and hours are shown as returned, with the yuan and hour units appended.
			totalPriceView.setText(response.getAmount() + "元");
			totalTimeView.setText(response.getHour() + "小时");
		}

		@Override
		public void onFinshed(int method, Object data) {
			// Also closes the dialog here, so a request that reaches onFinshed without success or
			// error does not leave it showing.
			super.onFinshed(method, data);
			if (processDialog != null) {
				processDialog.cancel();
				processDialog = null;
			}
		}

		@Override
		public void onError(int statusCode, String content) {
			if (processDialog != null) {
				processDialog.cancel();
				processDialog = null;
			}
		}
	};
	
	/**
	 * Receives the copy-order reply. Success hands off to payment, and failure shows the server
	 * message.
	 */
	private BaseRequestCallback payCallback =new BaseRequestCallback() {

		@Override
		public void onSuccess(int method, Object data) {
			if (processDialog != null) {
				processDialog.cancel();
				processDialog = null;
			}
			Toast.makeText(CopyCourseActivity.this, "下单成功" ,Toast.LENGTH_SHORT).show();
			PayOrderInfoResponse response=(PayOrderInfoResponse)data;
			String tradeNum=response.getOrderId();
			String tradePrice=response.getOrderAmount();
			String teacherId=response.getTeacherId();
			Intent intent = new Intent(CopyCourseActivity.this,
					OrderPaySelectPayChannel.class);
			// Hands the new order's id, teacher id and amount to the pay-channel screen.
			intent.putExtra("tadeNum", tradeNum);
			intent.putExtra("teacherId", teacherId);
			intent.putExtra("tradePrice", tradePrice);
			startActivity(intent);
			
			isOrdering = false;
			HashMap e = new HashMap();
			Account account = GlobalCache.getInstance().getAccount();
			e.put("teacherId", "" + teacherId);
			e.put("tadeNum", "" + tradeNum);
			e.put("tradePrice", "" + tradePrice);
			e.put("studentId", "" + account.getUserId());
			Integer price=new Integer(tradePrice.substring(0, tradePrice.lastIndexOf(".")));
			// Result 1 tells the caller that the copy order was placed before this screen closes.
			setResult(1);
			finish();
		}

		@Override
		public void onFinshed(int method, Object data) {
			super.onFinshed(method, data);
			if (processDialog != null) {
				processDialog.cancel();
				processDialog = null;
			}
			isOrdering=false;
		}

		@Override
		public void onError(int statusCode, String content) {
			if (processDialog != null) {
				processDialog.cancel();
				processDialog = null;
			}
			
			isOrdering=false;

			// Appends the server's error content to the failure message.
			Toast.makeText(CopyCourseActivity.this, "续课失败，"+content, Toast.LENGTH_SHORT).show();
		}
	};
	private boolean isOrdering=false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			finish();
			break;
		case R.id.bt_about_class:
			copyOrder();
		    break;
		case R.id.rl_time:
			// Builds one label per allowed week. For example, getWeek() of 3 gives "辅导1周", "辅导2周"
			// and "辅导3周". If there are zero weeks, no picker opens.
			String[] circle = new String[dateAndWeek.getWeek()];
			for (int i = 0; i < dateAndWeek.getWeek(); i++) {
				circle[i]="辅导"+(i+1)+"周";
			}
			if (circle != null && circle.length > 0) {
				Intent intent = new Intent(this,
						ItemPickerDialog.class);
				intent.putExtra("value", circle);
				intent.putExtra("selectPosition", 0);
				// Opens the picker with request code 1 and the first item selected. Its reply
				// arrives in onActivityResult.
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitle = new CustomTitle(this, 5);
		// The content layout is set inside the custom title before it becomes the view, and
		// initViews finds its views afterwards.
		customTitle.setContentLayout(R.layout.confirm_about_class);
		setContentView(customTitle.getMViewGroup());
		// Extras must be read before initViews, which uses both objects.
		initExtras();
		initViews();
	}

}
