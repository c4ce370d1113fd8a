/*
 * ListView for the live room chat that, once the height offered by its parent reaches the
 * live_room_chat_list_height dimension, measures itself at exactly that offered height instead of
 * under the parent's measure mode.
 */
package com.bu54.teacher.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.bu54.teacher.hd.R;

public class LiveChatListView extends ListView {
	/**
	 * Stays -1 until initView runs; any value of zero or less turns the height rule off.
	 */
	int maxHeight=-1;

	public LiveChatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public LiveChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LiveChatListView(Context context) {
		super(context);
		initView();
	}
	private void initView(){
		maxHeight = (int) getContext().getResources().getDimension(R.dimen.live_room_chat_list_height);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// Example: with maxHeight 300 and an AT_MOST spec of 400, the list is measured EXACTLY
		// 400; with a spec of 250 the original spec passes through unchanged.
		if(maxHeight>0 && h>=maxHeight){
			int expandSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, expandSpec);			
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}		
	}

}
