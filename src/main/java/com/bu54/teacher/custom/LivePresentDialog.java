/*
 * Bottom-anchored, undimmed panel for picking and sending gifts in a live room, wrapping a
 * PresentView in a CustomDialog. The constructor clears the globally selected gift, builds the
 * dialog and asks LiveBusinessHelper for the account balance, which refreshXuedouAmount can then
 * display. Sends go through a queue: onClick enqueues the selected gift and sends one at once
 * while the counter is at most five, and doSend sends the next queued one. show hides the chat
 * list and bottom bar, and dismissing restores them.
 */
package com.bu54.teacher.custom;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.BuyXuedouActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.presenters.LiveBusinessHelper;
import com.bu54.teacher.live.presenters.viewinface.LiveBusinessView;
import com.bu54.teacher.live.views.customviews.PresentView;
import com.bu54.teacher.net.vo.LivePresentVO;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomDialog;

import java.util.concurrent.LinkedBlockingQueue;

public class LivePresentDialog  implements  View.OnClickListener{

    private BaseActivity mContext;
    private CustomDialog dialog;
    private PresentView mView;
	public boolean isShow;
	private ListView mListViewMsgItems;
	private View mLayoutBottomLayouts;
	/**
	 * Count of gifts clicked but not yet matched by a doSend call; onClick sends immediately only
	 * while it is 5 or below.
	 */
	private int sendOnece;
	private LiveBusinessView mLiveBusinessView;
	private LiveBusinessHelper mLiveMemberHelper;

	/**
	 * Gifts waiting to be sent, polled oldest first.
	 */
	private LinkedBlockingQueue<LivePresentVO> mQueue = new LinkedBlockingQueue<LivePresentVO>();
	
	public LivePresentDialog(final BaseActivity mContext,LiveBusinessView mLiveBusinessView,ListView mListViewMsgItems,View mLayoutBottomLayouts){
        this.mContext = mContext;
		this.mLiveBusinessView = mLiveBusinessView;
		this.mListViewMsgItems = mListViewMsgItems;
		this.mLayoutBottomLayouts = mLayoutBottomLayouts;
		mLiveMemberHelper = new LiveBusinessHelper(mContext,this.mLiveBusinessView);
		// Clears any gift left selected earlier, so show starts with the unselected send button
		// color.
		GlobalCache.getInstance().setSelectLivePresentVO(null);
        init();
		mLiveMemberHelper.requestAccountBalance();
    }


    private void init(){
         mView = new PresentView(mContext);
         mView.mLayoutLeft.setOnClickListener(this);
         mView.mButtonSend.setOnClickListener(this);
        dialog = new CustomDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(mView);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams l = window.getAttributes();
        // dimAmount 0 keeps the live view behind the panel undimmed.
        l.dimAmount = 0;
        dialog.getWindow().setAttributes(l);

         window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setGravity(Gravity.BOTTOM);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				isShow = false;
				if(mListViewMsgItems!=null)
					mListViewMsgItems.setVisibility(View.VISIBLE);
				if(mLayoutBottomLayouts!=null)
					mLayoutBottomLayouts.setVisibility(View.VISIBLE);
			}
		});
    }


    /**
     * Lowers the counter, never below 0, and sends the oldest queued gift if any. Example: after
     * six quick sends the counter is 6 and one gift waits; one doSend brings it to 5 and sends
     * that gift.
     */
    public void doSend(){
		if(sendOnece>0)
			sendOnece--;
		LivePresentVO entity = mQueue.poll();
		if(entity!=null)
			mLiveMemberHelper.sendPresent(entity);
	}

	@Override
	public void onClick(View view) {
    	if(view == mView.mLayoutLeft){
			// Starts BuyXuedouActivity for a result with request code 11100, delivered to
			// mContext.
			mContext.startActivityForResult(new Intent(mContext, BuyXuedouActivity.class),11100);
		}else if(view == mView.mButtonSend){
			LivePresentVO entity = GlobalCache.getInstance().getSelectLivePresentVO();
			if(entity==null){
				Toast.makeText(mContext,"请选择礼物",Toast.LENGTH_SHORT).show();
				return;
			}
			mQueue.add(entity);
			sendOnece++;
			// Polls the queue head, which is the oldest waiting gift and not necessarily the one
			// just added.
			if(sendOnece<=5)
				mLiveMemberHelper.sendPresent(mQueue.poll());
		}
	}


	public void refreshXuedouAmount(String amount){
    	mView.mTextViewXuedou.setText(amount+"学豆");
	}

    public void show(){
		isShow = true;
		// The send button color reflects whether a gift is currently selected in GlobalCache.
		if(mView!=null&&mView.mButtonSend!=null) {
			if(GlobalCache.getInstance().getSelectLivePresentVO()!=null)
				mView.mButtonSend.setBackgroundResource(R.color.btn_base_normal);
			else
				mView.mButtonSend.setBackgroundResource(R.color.text_color_light);
		}
    	// INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not shift
    	// while the panel is open.
    	if(mListViewMsgItems!=null)
			mListViewMsgItems.setVisibility(View.INVISIBLE);
		if(mLayoutBottomLayouts!=null)
			mLayoutBottomLayouts.setVisibility(View.INVISIBLE);
    	if(dialog!=null&&!dialog.isShowing()){
    		dialog.show();
    	}
    }


}
