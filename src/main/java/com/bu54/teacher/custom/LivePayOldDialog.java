/*
 * Shows a payment prompt for a paid live class, built once from a LiveOnlineVO, in which the
 * viewer chooses between an interactive seat and observing, each with its own price. initView
 * fills the labels and picks which radio buttons appear from interact_num, hasinteract and
 * is_observe. setButtonText then keeps isQiangdan and the pay button label in line with the chosen
 * option's price. Pressing the pay button sends an order through placeOrder, whose reply either
 * starts a PayUtil payment (money above 0) or reports success to the LivePayListener. Error 7501
 * from that order either reports payFail or, when observing is allowed, switches to the
 * observer-only layout that setPangguanView also offers callers.
 */
package com.bu54.teacher.custom;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.TproposeMobileVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.PayUtil;
import com.bu54.teacher.util.Util;

import java.text.SimpleDateFormat;

public class LivePayOldDialog extends Dialog {
	private LiveOnlineVO liveData;
	private BaseActivity activity;
	private View mButtonBack;
	private TextView mButtonPay;
	private TextView tvTime;
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvPrice;
	private RadioGroup rg;
	private RadioButton rbHudong;
	private RadioButton rbPangguan;
	private LinearLayout llSelect;
	
	/**
	 * True when the selected option costs nothing (price missing, unparsable or not above 0);
	 * written only by setButtonText and read by the pay click to pick the free-seat handling.
	 */
	private boolean isQiangdan;// 抢名额


	public interface LivePayListener {
		void paySuccess(PayOrderResponseVO data);

		void payFail(int code);
	}

	/**
	 * Receives the order outcome; it may stay null, so every call site checks it before use.
	 */
	private LivePayListener livePayListener;


	/**
	 * Same as passing backEnable false, which leaves the dialog not cancelable.
	 */
	public LivePayOldDialog(BaseActivity activity, LiveOnlineVO liveData) {
		super(activity, R.style.dialog);
		initView(activity, liveData,false);
	}
	
	public LivePayOldDialog(BaseActivity activity, LiveOnlineVO liveData, boolean backEnable) {
		super(activity, R.style.dialog);
		initView(activity, liveData, backEnable);
	}

	/**
	 * Must run before any other method, since it binds liveData and every view field that
	 * setButtonText, noHudongFinish and placeOrder dereference.
	 */
	private void initView(BaseActivity activity, LiveOnlineVO liveData, boolean backEnable) {
		this.liveData = liveData;
		this.activity = activity;
		
		setContentView(R.layout.dialog_live_taste_over_new);
		mButtonPay = (TextView) findViewById(R.id.button_to_pay);
		mButtonBack = findViewById(R.id.btn_back);
		tvTime = (TextView) findViewById(R.id.tv_start_time);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent = (TextView)findViewById(R.id.tv_content);
		tvPrice = (TextView)findViewById(R.id.tv_price);
		rg = (RadioGroup)findViewById(R.id.rg);
		rbHudong = (RadioButton)findViewById(R.id.rb_hudong);
		rbPangguan = (RadioButton)findViewById(R.id.rb_pangguan);
		llSelect = (LinearLayout)findViewById(R.id.ll_select);
		
		tvTitle.setText(liveData.getO_title());
		String userName = liveData.getUser_nickname();
		String roomType = liveData.getRoom_type();
		String interactNum = liveData.getInteract_num();
		int num=0;
		try {
			// A null or non-numeric interact_num leaves num at 0, so the dialog takes the
			// observer-only branch with the selector hidden; "abc" gives 0, "3" gives 3.
			num = Integer.parseInt(interactNum);
		} catch(Exception e) {
			e.printStackTrace();
		}
		if(liveData.getStart_time() != null) {
			SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy.MM.dd HH:mm:ss" );
			
			tvTime.setText(sdf.format(liveData.getStart_time()));
		}
		
		// With seats available: hasinteract "0" shows only observing; otherwise is_observe "0"
		// shows only the interactive seat, and any other value shows both with interactive
		// preselected.
		if(num>0) { //有名额
			llSelect.setVisibility(View.VISIBLE);

			String hasinteract = liveData.getHasinteract();
			String isObserve = liveData.getIs_observe();//0为无旁观名额
			
			if("0".equals(hasinteract)) { //无互动名额
				rbPangguan.setChecked(true);
				rbHudong.setVisibility(View.GONE);
				rbPangguan.setVisibility(View.VISIBLE);
				tvPrice.setText("￥"+liveData.getPrice_online());
				setButtonText(false);
				tvContent.setText("您好，欢迎您来到"+userName+"的直播课堂，您来晚了，互动名额已被抢光了，您还可以选择旁听哦！");
			} else {//有互动名额
				if("0".equals(isObserve)) { //无旁观名额
					rbHudong.setChecked(true);
					rbPangguan.setVisibility(View.GONE);
					rbHudong.setVisibility(View.VISIBLE);
					tvPrice.setText("￥"+liveData.getInteract_money());
					setButtonText(true);
					// Room type "2" or a free time of "0" drops the "you have tried N minutes"
					// wording.
					if("2".equals(roomType) || "0".equals(liveData.getLive_free_time())) {
						tvContent.setText("您好，该直播是付费课程，即刻支付流量费和老师互动！");
					} else {
						tvContent.setText("您好，该直播是付费课程，您已体验了"+liveData.getLive_free_time()+"分钟，即刻支付流量费和老师互动！");
					}
				} else { //又有互动名额也有旁观名额
					rbHudong.setChecked(true);
					rbHudong.setVisibility(View.VISIBLE);
					rbPangguan.setVisibility(View.VISIBLE);
					tvPrice.setText("￥"+liveData.getInteract_money());
					setButtonText(true);
					if("2".equals(roomType) || "0".equals(liveData.getLive_free_time())) {
						tvContent.setText("您好，该直播是付费课程，即刻支付流量费继续旁听，更有互动名额等着您哦！");
					} else {
						tvContent.setText("您好，该直播是付费课程，您已体验了"+liveData.getLive_free_time()+"分钟，即刻支付流量费继续旁听，更有互动名额等着您哦！");
					}
				}
			}
		} else {
			llSelect.setVisibility(View.GONE);
			rbPangguan.setChecked(true);
			rbHudong.setVisibility(View.GONE);
			rbPangguan.setVisibility(View.VISIBLE);
			tvPrice.setText("￥"+liveData.getPrice_online());
			setButtonText(false);
			if("2".equals(roomType)) {
				tvContent.setText("欢迎您来到"+userName+"的直播课堂，本直播是付费课程，您需要支付流量费才可以继续观看！");
			} else {
				if("0".equals(liveData.getLive_free_time())) {//无免费
					tvContent.setText("欢迎您来到"+userName+"的直播课堂，本直播是付费课程，您需要支付流量费才可以继续观看！");
				}else {
					tvContent.setText("欢迎您来到"+userName+"的直播课堂，本直播是付费课程，您已体验了"+liveData.getLive_free_time()+"分钟您需要支付流量费才可以继续观看！");
				}
			}
		}
		
		// The price label, isQiangdan and the button text follow the selection.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_pangguan) {
					tvPrice.setText("￥"+liveData.getPrice_online());
					setButtonText(false);
				} else {
					tvPrice.setText("￥"+liveData.getInteract_money());
					setButtonText(true);
				}
			}
		});
		
		// Applies to the back key and outside taps; the back view is not wired here and is exposed
		// through getButtonBack for the caller.
		setCancelable(backEnable);
		mButtonPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A true result from Util.quickClick ends this click with no order placed.
				if (Util.quickClick()) {
					return;
				}
				// Free observing places the order without a progress dialog and reports success at
				// once with interaction type "1", not waiting for the server; a free interactive
				// seat uses placeOrder(true) and is confirmed in onSuccess with type "0".
				if(isQiangdan) { //抢名额
					double money = 0;
					if(rg.getCheckedRadioButtonId() == R.id.rb_pangguan) { //旁听
						// As in setButtonText, a null or non-numeric price counts as 0.
						try {
							money = Double.parseDouble(liveData.getPrice_online());
						} catch(Exception e) {
							e.printStackTrace();
						}
						placeOrder(false,money);
						if (livePayListener != null) {
							PayOrderResponseVO data = new PayOrderResponseVO();
							data.setInteraction_type("1");
							livePayListener.paySuccess(data);
						}
					} else {//互动
						try {
							money = Double.parseDouble(liveData.getInteract_money());
						} catch(Exception e) {
							e.printStackTrace();
						}
						placeOrder(true,money);
					}
				} else {
					// Paid option: placeOrder(true) with money above 0 makes the reply hand the
					// order id to PayUtil.pay.
					double money = 0;
					if(rg.getCheckedRadioButtonId() == R.id.rb_pangguan) { //旁听
						money = Double.parseDouble(liveData.getPrice_online());
					} else {//互动
						money = Double.parseDouble(liveData.getInteract_money());
					}
					placeOrder(true,money);
				}
			}
		});
	}

	/**
	 * Only error 7501 is handled: with is_observe "0" the listener gets payFail, otherwise
	 * hasinteract becomes "0" and the dialog switches to the observer-only layout and price; other
	 * codes are ignored here.
	 */
	private void noHudongFinish(int errorCode) {
		if(errorCode == 7501) { //名额已被抢
			if("0".equals(liveData.getIs_observe())) { //不能旁听
				if(livePayListener != null) {
					livePayListener.payFail(errorCode);
				}
			} else {//可以旁听
				liveData.setHasinteract("0");
				rbPangguan.setChecked(true);
				rbHudong.setVisibility(View.GONE);
				rbPangguan.setVisibility(View.VISIBLE);
				tvPrice.setText("￥"+liveData.getPrice_online());
				setButtonText(false);
				tvContent.setText("您好，欢迎您来到"+liveData.getUser_nickname()+"的直播课堂，您来晚了，互动名额已被抢光了，您还可以选择旁听哦！");
			}
		}
	}
	
	/**
	 * Reads the given option's price, treating a missing or unparsable value as 0; above 0 gives
	 * "去支付" with isQiangdan false, otherwise isQiangdan true with "抢名额" for interactive or "确定"
	 * for observing. Example: interact_money "0.00" parses to 0, so the interactive button reads
	 * "抢名额".
	 */
	private void setButtonText(boolean isHudong) {
		if(isHudong) {
			double hudongMoney = 0;
			try {
				hudongMoney = Double.parseDouble(liveData.getInteract_money());
			}catch(Exception e) {
				e.printStackTrace();
			}
			if(hudongMoney > 0) {
				isQiangdan = false;
				mButtonPay.setText("去支付");
			} else {
				isQiangdan = true;
				mButtonPay.setText("抢名额");
			}
		} else {
			double price = 0;
			try {
				price= Double.parseDouble(liveData.getPrice_online());
			}catch(Exception e) {
				e.printStackTrace();
			}
			if(price > 0) {
				isQiangdan = false;
				mButtonPay.setText("去支付");
			} else {
				isQiangdan = true;
				mButtonPay.setText("确定");
			}
		}
	}
	
	public View getButtonBack()
	{
		return mButtonBack;
	}

	public LivePayListener getLivePayListener()
	{
		return livePayListener;
	}

	/**
	 * isFloatMoney controls both the progress dialog and whether onSuccess acts; with false the
	 * reply is ignored and only onError does anything. The order type comes from the current radio
	 * selection, not from a parameter: "1" for observing, "3" for the interactive seat.
	 */
	public void placeOrder(boolean isFloatMoney, double money)
	{
		if(isFloatMoney)
		{
			activity.showProgressDialog(false, false);
		}
		TproposeMobileVO vo = new TproposeMobileVO();
		// Teacher comes from CurLiveInfo's host and student from the cached account, both sent as
		// strings.
		vo.setTeacher_id(CurLiveInfo.getHostID() +"");
		vo.setStudent_id(GlobalCache.getInstance().getAccount().getUserId()
				+ "");

		vo.setConsult_id(liveData.getO_id());
		if(rg.getCheckedRadioButtonId() == R.id.rb_pangguan) {
			vo.setType("1");
		} else {
			vo.setType("3");
		}
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(vo);
		HttpUtils_2.httpPost(activity, "get/save/live/online", request,
				new BaseRequestCallback() {
					@Override
					public void onSuccess(int code, Object data) {
						if (isFloatMoney) {
							if (data != null) {
								TproposeMobileVO vo = (TproposeMobileVO) data;
								//money>0代表付费课程，直接支付，否则免费课程
								if(money > 0) {
									// Returns before dismissProgressDialog, so the progress dialog
									// is still showing when payment starts.
									PayUtil.pay(activity, vo.getOrder_id(),//商品订单
											2);
									return;
								} else {
									// Free order confirmed: reports success with interaction type
									// "0"; null data skips this and only dismisses the progress
									// dialog.
									if (livePayListener != null) {
										//更改名额类型
										PayOrderResponseVO data_p = new PayOrderResponseVO();
										data_p.setInteraction_type("0");
										livePayListener.paySuccess(data_p);
									}
								}
								
							}
							activity.dismissProgressDialog();
						}
					}

					@Override
					public void onError(int errorCode, String msg) {
						if (isFloatMoney) {
							activity.dismissProgressDialog();
						}
						// Runs for every error, whether or not isFloatMoney is set.
						noHudongFinish(errorCode);
					}

					@Override
					public void onFinshed(int code, Object data) {

					}
				});
	}

	public void setLivePayListener(LivePayListener livePayListener) {
		this.livePayListener = livePayListener;
	}

	/**
	 * The same observer-only switch that noHudongFinish applies after error 7501, callable from
	 * outside.
	 */
	public void setPangguanView(){
		liveData.setHasinteract("0");
		rbPangguan.setChecked(true);
		rbHudong.setVisibility(View.GONE);
		rbPangguan.setVisibility(View.VISIBLE);
		tvPrice.setText("￥"+liveData.getPrice_online());
		setButtonText(false);
		tvContent.setText("您好，欢迎您来到"+liveData.getUser_nickname()+"的直播课堂，您来晚了，互动名额已被抢光了，您还可以选择旁听哦！");
	}
}
