/*
 * Drops repeated clicks: onClick forwards to onNotMoreClick, which subclasses override, only when
 * more than MIN_CLICK_DELAY_TIME ms have passed since the last forwarded click; for clicks at t,
 * t+300 and t+600 ms, the first and third are forwarded.
 */
package com.bu54.teacher.interfaces;

import android.view.View;

import java.util.Calendar;

public class OnNotMoreClickListener implements View.OnClickListener {

    /**
     * 两次点击按钮之间的点击间隔不能少于500毫秒
     */
    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;
	
	@Override
	public void onClick(View v)
	{
		Calendar calendar = Calendar.getInstance();
	    long currentTime = calendar.getTimeInMillis();
	    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME)
	    {
	        lastClickTime = currentTime;
	    
            onNotMoreClick(v);
	    }
	}

    public void onNotMoreClick(View v)
    {
    }
}
