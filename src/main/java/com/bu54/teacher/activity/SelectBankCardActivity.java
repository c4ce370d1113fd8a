/*
 * Shows the bank cards passed in by the caller and returns the index of the one tapped. onCreate
 * reads the "cardList" and "position" extras (position defaults to 0 and is given to the adapter),
 * then showCardList fills the list. Tapping a row sends that index back under "position" with
 * result code 1002 and closes the screen. The title bar's left button closes the screen without
 * setting a result.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bu54.teacher.adapter.SelectBankCardListAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.CardListPayResponse;
import com.bu54.teacher.view.CustomTitle;

import java.util.List;

public class SelectBankCardActivity extends  BaseActivity implements View.OnClickListener
{
	private CustomTitle customTitle;
	
	private LinearLayout emptyLayout;
	private SelectBankCardListAdapter adapter;
	private ListView bankListView;
	private List<CardListPayResponse>cardList;
	private int position;
	
	
	private void initViews() {
		emptyLayout = (LinearLayout) findViewById(R.id.ll_no_card);
		bankListView = (ListView) findViewById(R.id.lv_bank);
		// The empty-state layout is hidden here and is not shown again anywhere in this class.
		emptyLayout.setVisibility(View.GONE);
	}

	private void showCardList() {
		customTitle.setTitleText("选择银行卡");
		customTitle.getleftlay().setOnClickListener(this);
			
		// The adapter and click listener are created only on the first call; later calls just
		// refresh the existing adapter.
		if(adapter==null){
			adapter = new SelectBankCardListAdapter(cardList, this,position);
		    bankListView.setAdapter(adapter);
			bankListView.setVisibility(View.VISIBLE);

	        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    		@Override
	    		public void onItemClick(AdapterView<?> parent, View view, int pos,
	    				long id) {
	                adapter.setPositon(pos);
	                Intent intent=new Intent();
	                intent.putExtra("position", pos);
	                setResult(1002,intent);
					finish();
	    		}
	    	   });
		}else{
			
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			finish();
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitle = new CustomTitle(this, 5);
		customTitle.setContentLayout(R.layout.bank_view);
		setContentView(customTitle.getMViewGroup());
	    // Unchecked cast of the serialized extra; the adapter receives whatever the caller put
	    // there.
	    cardList=(List<CardListPayResponse>)getIntent().getSerializableExtra("cardList");
	    position=getIntent().getIntExtra("position", 0);
		initViews();
		showCardList();
	}
}
