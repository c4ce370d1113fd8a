/*
 * Lists the logged-in user's bank cards and lets them add or remove cards. onCreate builds the
 * screen and calls loadCards, which posts to the card-list endpoint and then shows either the
 * cards through MyBankCardListAdapter or the empty layout. addCard opens AddCardActivity when a
 * pay password is known and offers to set one when it is empty. With no account info yet, addCard
 * first fetches it through loadAccountInfo, which then takes the same branch. onActivityResult
 * keeps the local cards list and the adapter in step with cards added or deleted in child screens,
 * and picks up a newly set pay password.
 */
package com.bu54.teacher.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bu54.teacher.adapter.MyBankCardListAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CardListPayResponse;
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {
	private CustomTitle titleBar;
	private ListView cardList;
	private LinearLayout emptyLayout;
	private Button addButton;
	/**
	 * Public static lookup from bank name to icon resource, filled once in the static block.
	 * Several banks appear under both a longer and a shorter name mapped to the same drawable, so
	 * either spelling finds an icon.
	 */
	public static  Map<String,Integer> bankIcon = new HashMap<String,Integer>();
	/**
	 * Null until loadCards succeeds or a card is added. Item clicks index it directly, since this
	 * list has no header, and the adapter is built on this same list, so edits show after
	 * notifyDataSetChanged.
	 */
	private List<CardListPayResponse> cards;
	private MyBankCardListAdapter adapter;
	/**
	 * Read from the launching intent and possibly null, then replaced by loadAccountInfo; addCard
	 * reads its pay password to choose the next step.
	 */
	private UserAccountInfoResponse accountInfo;
	static {
		bankIcon.put("中国工商银行", R.drawable.bank_gongshang);
		bankIcon.put("中国建设银行", R.drawable.bank_jianse);
		bankIcon.put("工商银行", R.drawable.bank_gongshang);
		bankIcon.put("建设银行", R.drawable.bank_jianse);
		bankIcon.put("中国农业银行", R.drawable.bank_nongye);
		bankIcon.put("农业银行", R.drawable.bank_nongye);
		bankIcon.put("中国银行", R.drawable.bank_zhongguo);
		bankIcon.put("北京银行", R.drawable.bank_beijing);
		bankIcon.put("招商银行", R.drawable.bank_zhaoshang);
		bankIcon.put("中国光大银行", R.drawable.bank_guangda);
		bankIcon.put("光大银行", R.drawable.bank_guangda);
		bankIcon.put("广发银行", R.drawable.bank_guangfa);
		bankIcon.put("华夏银行", R.drawable.bank_huaxia);
		bankIcon.put("交通银行", R.drawable.bank_jiaotong);
		bankIcon.put("中国民生银行", R.drawable.bank_minsheng);
		bankIcon.put("民生银行", R.drawable.bank_minsheng);
		bankIcon.put("平安银行", R.drawable.bank_pingan);
		bankIcon.put("浦发银行", R.drawable.bank_pufa);
		bankIcon.put("兴业银行", R.drawable.bank_xingye);
		bankIcon.put("中国邮政储蓄银行", R.drawable.bank_youzheng);
		bankIcon.put("邮政储蓄银行", R.drawable.bank_youzheng);
		bankIcon.put("中信银行", R.drawable.bank_zhongxin);
	}
	private void initViews() {
		addButton = (Button) findViewById(R.id.button_add);
		addButton.setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_no_card);
		cardList  = (ListView) findViewById(R.id.lv_bank);
		cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MyBankCardActivity.this,
						DelBankCardActivity.class);
				// The deletion comes back through onActivityResult, which matches on result code
				// 1002 rather than on this request code.
				intent.putExtra("cardListPayResponse", cards.get(position));
				startActivityForResult(intent, 1002);
			}
		});
	}

	private void initTitleAndAccount() {
		accountInfo = (UserAccountInfoResponse) getIntent().getSerializableExtra("mUserAccountInfoResponse");
		titleBar.setTitleText("我的银行卡");
		titleBar.getleftlay().setOnClickListener(this);
	}

	private void openSetPayPassword() {

		Intent intent = new Intent(this, SettingPayWDActivity.class);
		// Request code 1; a returned result code 1 with a "pay_passwd" extra stores the new
		// password in accountInfo.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Sends the user id only when someone is logged in; otherwise the request carries an empty
	 * UserInfoRequest. Each success builds a fresh adapter on the newly delivered list.
	 */
	private void loadCards() {
		showProgressDialog();
		UserInfoRequest userInfoRequest = new UserInfoRequest();
		if(GlobalCache.getInstance().getAccount() != null){
			userInfoRequest.setUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
		}
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(userInfoRequest);

		HttpUtils_2.httpPost(this, "api/user/pay/cardListPay/", request,
				new BaseRequestCallback() {

					@Override
					public void onError(int errorCode, String errorMsg) {
						dismissProgressDialog();
						Toast.makeText(MyBankCardActivity.this, "获取卡列表失败",
								Toast.LENGTH_SHORT).show();
					}

					// A null or empty result shows the empty layout.
					@Override
					public void onSuccess(int from, Object data) {
						dismissProgressDialog();
						cards = (List<CardListPayResponse>) data;
						if(cards != null && !cards.isEmpty()){
							cardList.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);
							adapter = new MyBankCardListAdapter(cards, MyBankCardActivity.this);
							cardList.setAdapter(adapter);
						}else{
							cardList.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}

					}
				});
	}

	/**
	 * Called only from addCard when accountInfo is missing. On success it goes on with the add
	 * flow itself, so the user does not have to tap again. An error only dismisses the progress
	 * dialog, leaving accountInfo null, so the next tap fetches again.
	 */
	private void loadAccountInfo() {
		showProgressDialog();
		UserInfoRequest userInfoRequest = new UserInfoRequest();
		if(GlobalCache.getInstance().getAccount() != null){
			userInfoRequest.setUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
		}
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(userInfoRequest);

		HttpUtils_2.httpPost(this, "api/user/pay/newaccountInfo/", request,
				new BaseRequestCallback() {

					@Override
					public void onError(int errorCode, String errorMsg) {
						dismissProgressDialog();

					}

					@Override
					public void onSuccess(int from, Object data) {
						dismissProgressDialog();
						accountInfo = (UserAccountInfoResponse) data;
						if (accountInfo != null) {
							// a pay password is required before adding a card
							if ((accountInfo.getPay_pwd() == null || ""
									.equalsIgnoreCase(accountInfo.getPay_pwd()))) {
								showSetPasswordDialog();
							} else {

								Intent intentValidate = new Intent(
										MyBankCardActivity.this, AddCardActivity.class);
								intentValidate.putExtra("type", 7);
								// Request code 1001; the new card comes back in a "card" extra
								// with result code 1001.
								startActivityForResult(intentValidate, 1001);
							}
						}

					}
				});
	}

	private void showSetPasswordDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.noPWDNotice));
		builder.setTitle("温馨提示");
		builder.setPositiveButton(
				getResources().getString(R.string.openNow),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The password screen opens only from thirdBind's success callback; the
						// dialog is dismissed at once rather than waiting for the bind.
						AuthUtils.thirdBind(MyBankCardActivity.this, new BaseRequestCallback() {
							@Override
							public void onSuccess(int from, Object data) {
								openSetPayPassword();
							}
						});
						dialog.dismiss();
						dialog.cancel();
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.openLater),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();

					}

				});
		builder.create().show();
	}

	public void addCard(){
		MobclickAgent.onEvent(this, "wodeyinhangka_tianjia_click");
		// A null accountInfo means neither the intent nor an earlier fetch supplied it, so it is
		// fetched before deciding.
		if (accountInfo != null) {
			if (accountInfo.getPay_pwd() == null || ""
					.equalsIgnoreCase(accountInfo.getPay_pwd())) {
				showSetPasswordDialog();
			} else {

				Intent intentValidate = new Intent(
						MyBankCardActivity.this, AddCardActivity.class);
				intentValidate.putExtra("type", 7);
				startActivityForResult(intentValidate, 1001);
			}
		} else {
			loadAccountInfo();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries the password set in SettingPayWDActivity; storing it lets the next
		// addCard go straight to adding a card.
		if (data != null && data.getExtras() != null) {
			if (resultCode == 1) {
				String pwd = data.getStringExtra("pay_passwd");
				accountInfo.setPay_pwd(pwd);
			}
		}

		// a card was added
		if (resultCode == 1001) {
			if(data == null){
				return;
			}
			CardListPayResponse newCard = (CardListPayResponse) data.getSerializableExtra("card");
			if(cards == null){
				cards = new ArrayList<CardListPayResponse>();
			}
			cards.add(newCard);
			// No adapter exists yet when loadCards delivered no cards, so one is built around
			// the local list here.
			if(adapter == null){
				adapter = new MyBankCardListAdapter(cards, this);
				cardList.setAdapter(adapter);
				cardList.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}else{
				adapter.notifyDataSetChanged();
			}
			// Visibility is set from the adapter's count rather than from the local list, in both
			// the add and delete branches.
			if(adapter.getCount() <=0){
				cardList.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}else{
				cardList.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
			return;
		}
		
		// a card was deleted
		if (resultCode == 1002) {
			if(data == null){
				return;
			}
			// The deleted card is matched by card number and only the first match is removed; if
			// none matches, the list stays as it was.
			CardListPayResponse delCard = (CardListPayResponse) data.getSerializableExtra("card");
			if(cards != null){
				for(int i = 0;i<cards.size();i++){
					if(cards.get(i).getCard_num().equals(delCard.getCard_num())){
						cards.remove(i);
						break;
					}
				}	
			}
			
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			if(adapter.getCount() <=0){
				cardList.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}else{
				cardList.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
			return;
		}
		// Reached only when the result code is neither 1001 nor 1002, because those branches
		// return early; an OK result here opens the pay password screen.
		if (requestCode == 10001) {
			if (resultCode == Activity.RESULT_OK) {
				openSetPayPassword();
			} 
		}
	}

	@Override
	public void finish(){
		// Each call to finish, including the one from the back arrow, records the analytics event
		// before the screen closes.
		MobclickAgent.onEvent(this, "wodeyinhangka_back");
		super.finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The add button and the title bar's right image both lead into addCard.
		case R.id.button_add:
		case R.id.ab_standard_rightlay:
			addCard();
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
		MobclickAgent.onEvent(this, "wodeyinhangka_enter");
		titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.bank_view);
		titleBar.setRighImg(R.drawable.add_card_btn);

		setContentView(titleBar.getMViewGroup());

		titleBar.getrightlay().setOnClickListener(this);
		initViews();
		// accountInfo comes only from the intent here; it is fetched from the server later, and
		// only when addCard needs it.
		initTitleAndAccount();

		loadCards();

	}

}
