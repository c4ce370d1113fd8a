/*
 * Shows an order summary before payment and forwards the launching Intent to the payment page.
 * showTradeInfo reads "tradePrice" and a HashMap under "extra" and adds one key/value row per map
 * entry. The confirm button hands the same Intent to PayUtil.jump2PayPage, and whatever result
 * comes back is passed straight to this screen's caller.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.PayUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 支付页面
 */
public class PayInfoConfirmActivity extends BaseActivity implements View.OnClickListener {

	private CustomTitle titleBar;
	private LinearLayout contentLayout;
	/**
	 * The launching Intent, kept so onClick can forward it unchanged to the payment page.
	 */
	private Intent payIntent;
	
    private void initViews() {	
    	titleBar.setTitleText("信息确认");
    	titleBar.getleftlay().setOnClickListener(this);
    	findViewById(R.id.buttonOK).setOnClickListener(this);
    	
    	contentLayout = (LinearLayout)findViewById(R.id.layout_content);
    	
    }

    private void showTradeInfo() {
    	payIntent = getIntent();
    	
    	TextView tv_amount = (TextView)findViewById(R.id.textview_amount);
    	tv_amount.setText(payIntent.getStringExtra("tradePrice") + "元");
    	HashMap<String, String> map = (HashMap<String, String>)payIntent.getSerializableExtra("extra");
    	// With a null or empty map only the amount is shown and no rows are added.
    	if (Util.isNullOrEmpty(map))
    		return;
    	Set<Entry<String, String>> set = map.entrySet();
		// HashMap iteration order is unspecified, so the rows may not appear in the order the
		// caller inserted them.
		for (Iterator<Entry<String, String>> it = set.iterator(); it.hasNext();) {
			Entry<String, String> entry = it.next();
			String key = entry.getKey();
			// Each row's top and bottom padding is half of edge_distance_short.
			int marginTopBottom = (int)(this.getResources().getDimension(R.dimen.edge_distance_short)/2);
			String value = entry.getValue();
			LinearLayout layout = new LinearLayout(this);
			layout.setPadding(0, marginTopBottom, 0, marginTopBottom);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(lp);
			
			TextView textview1 = new TextView(this);
			textview1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			textview1.setTextColor(Color.parseColor("#646464"));
			// The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
			// scaling it twice.
			textview1.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textsize_normal));
			textview1.setText(key);
			
			TextView textview2 = new TextView(this);
			textview2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			textview2.setTextColor(Color.parseColor("#333333"));
			textview2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textsize_normal));
			textview2.setText(value);
			
			layout.addView(textview1);
			layout.addView(textview2);
			// Each entry becomes one horizontal row, with the key in grey and the value in a
			// darker shade.
			contentLayout.addView(layout);
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.activity_payinfoconfirm);
		setContentView(titleBar.getMViewGroup());				
		initViews();		
		// Must follow initViews, because the rows are added to contentLayout, which initViews
		// looks up.
		showTradeInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is handled the same way: the payment page's result code and data are
		// passed on unchanged, and this screen closes.
		setResult(resultCode, data);
		finish();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.buttonOK:
			PayUtil.jump2PayPage(this, payIntent);
			break;
		case R.id.ab_standard_leftlay:
			finish();
			break;
		}
	}
}
