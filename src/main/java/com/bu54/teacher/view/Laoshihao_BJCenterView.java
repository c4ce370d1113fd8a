/*
 * Drives the player's center overlay. The player calls the CenterView methods to show or hide the
 * loading spinner, the drag-to-seek time readout and the volume panel. These methods also tell the
 * hosting activity when seek-bar dragging is allowed and when its top and bottom bars should
 * appear. A stream list slides in from the right so the user can pick a definition, and each
 * choice goes to the activity. The volume panel closes itself through DismissHandler, which calls
 * dismissLoading two seconds after the last volume change.
 */
package com.bu54.teacher.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.IPlayerCenterContact;
import com.baijiahulian.player.utils.Utils;
import com.bu54.teacher.activity.LivePlayerBJYActivity;
import com.bu54.teacher.adapter.BjStreamSelectAdapter;
import com.bu54.teacher.bean.BjVideoInfo;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
	 * 中间主要逻辑nav
	 *
	 */
	public class Laoshihao_BJCenterView implements IPlayerCenterContact.CenterView {

	LivePlayerBJYActivity playerActivity;
	View rootView;
	private ProgressBar loadingBar;
	private ImageView lockLandButton;
	private ListView streamList;
	private LinearLayout streamSelectContainer;
	private BjStreamSelectAdapter streamAdapter;
	private List<BjVideoInfo> videoInfos;
	private IPlayerCenterContact.IPlayer player;
	private TextView progressMessageText;
	private VerticalSeekBar volumeSeekBar;
	private LinearLayout volumeDialog;
	private LinearLayout slideContainer;
	/**
	 * Set by every error and warning callback and cleared by dismissLoading.
	 */
	private boolean hasError = false;
	/**
	 * Created with the constructing thread's Looper, so this view must be built on a thread that
	 * has one, normally the main thread.
	 */
	private DismissHandler dismissHandler = new DismissHandler(this);
	
	public Laoshihao_BJCenterView(LivePlayerBJYActivity activity, View root) {
		this.playerActivity = activity;
		this.rootView = root;
		
		loadingBar = (ProgressBar) rootView
				.findViewById(R.id.bjplayer_center_video_progress_dialog_loading_pb);
		lockLandButton = (ImageView) rootView.findViewById(R.id.lock_land);
		streamSelectContainer = (LinearLayout) rootView.findViewById(R.id.qcloud_player_select_stream_container);
		streamList = (ListView) rootView.findViewById(R.id.qcloud_player_select_streams_list);
		volumeDialog = (LinearLayout) rootView
				.findViewById(R.id.bjplayer_center_controller_volume_dialog_ll);
		slideContainer = (LinearLayout) rootView
				.findViewById(R.id.ll_show_slide);
		volumeSeekBar = (VerticalSeekBar) rootView
				.findViewById(R.id.voice_seekbar);
		progressMessageText = (TextView) rootView
				.findViewById(R.id.bjplayer_center_video_progress_dialog_message_tv);
		
	}

	/**
	 * Must run before showVideoSrc, which needs the adapter built here; the list starts with the
	 * label for definition 0 selected.
	 */
	public void setVideoInfos(List<BjVideoInfo> videoInfos){
		this.videoInfos = videoInfos;
		streamAdapter = new BjStreamSelectAdapter(
				rootView.getContext(), this.videoInfos);
		streamList.setAdapter(streamAdapter);
		streamAdapter.setSelect("流畅");
		streamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match the list passed in, since the adapter is built from that same
				// list.
				BjVideoInfo videoInfo = Laoshihao_BJCenterView.this.videoInfos
						.get(position);
				playerActivity.setVideoDefinition(videoInfo, videoInfo.getDescription());
				streamAdapter.setSelect(videoInfo.getDescription());
				hideVideoSrc();
			}
		});
	}
	
	@Override
	public void dismissLoading() {
		LogUtil.d("zzg", "dismissLoading");
		loadingBar.setVisibility(View.GONE);
		//可以触摸拖动
		playerActivity.setIsTrackingTouch(true);
		
		// Also closes the volume panel, which is how DismissHandler's delayed message hides it.
		volumeDialog.setVisibility(View.GONE);
		hasError = false;
		
	}

	@Override
	public boolean isDialogShowing() {
		LogUtil.d("zzg", "isDialogShowing");
		// Always reports that no dialog is showing, whatever is visible.
		return false;
	}

	@Override
	public boolean onBackTouch() {
		return false;
	}

	@Override
	public void onBind(IPlayerCenterContact.IPlayer player) {
		LogUtil.d("zzg", "CenterView onBind");
		this.player = player;
	}

	@Override
	public void onHide() {
		LogUtil.d("zzg", "onHide");
		lockLandButton.setVisibility(View.GONE);
		if(playerActivity!=null){
			playerActivity.setHideTopAndBottom();
		}
		// The stream list gets its slide-out animation only if it is open, so hiding the controls
		// does not animate a list that is already hidden.
		if(streamSelectContainer!=null){
			if(streamSelectContainer.getVisibility()==View.VISIBLE){
				hideVideoSrc();
			}
		}
		
	}

	@Override
	public void onShow() {
		lockLandButton.setVisibility(View.VISIBLE);
		if(playerActivity!=null){
			playerActivity.setShowTopAndBottom();
		}
		LogUtil.d("zzg", "onShow");
	}

	@Override
	public void onVideoInfoLoaded(VideoItem videoItem) {
		LogUtil.d("zzg", "onVideoInfoLoaded");
	}

	@Override
	public void setOrientation(int orientation) {
		LogUtil.d("zzg", "setOrientation" + orientation);
	}

	@Override
	public void showBrightnessSlide(int newBrightness) {
		LogUtil.d("zzg", "showBrightnessSlide" + newBrightness);
	}

	@Override
	public void showError(int what, int extra) {
		LogUtil.d("zzg", "showError" + what + "-----" + extra);
		hasError = true;
	}

	@Override
	public void showError(int errorCode, String errorMessage) {
		LogUtil.d("zzg", "showError" + errorCode + "-----" + errorMessage);
		hasError = true;
	}

	@Override
	public void showLoading(String message) {
		LogUtil.d("zzg", "showLoading");
		loadingBar.setVisibility(View.VISIBLE);
		playerActivity.setIsTrackingTouch(false);
		// The seek readout is hidden only here; showProgressSlide leaves it on screen after a drag
		// ends.
		slideContainer.setVisibility(View.GONE);
	}

	@Override
	public void showProgressSlide(int newPosition) {
		// newPosition is an offset added to the player's current position: at 100 with offset 30,
		// the readout shows 130 over the total.
		LogUtil.d("zzg", "showProgressSlide" + newPosition);
		loadingBar.setVisibility(View.GONE);
		slideContainer.setVisibility(View.VISIBLE);
		volumeDialog.setVisibility(View.GONE);
		// dialog在拖动期间不消失

		String totalTime = Utils.formatDuration(player.getDuration());
		String currentPosition = Utils.formatDuration(player.getCurrentPosition() + newPosition,
				player.getDuration() >= 3600);
		progressMessageText.setText(String.format("%s/%s", currentPosition,
				totalTime));
	}
	
	public void showProgressSlide1(int newPosition) {
		// Same readout as showProgressSlide, but newPosition is taken as an absolute position
		// rather than an offset.
		LogUtil.d("zzg", "showProgressSlide1" + newPosition);
		loadingBar.setVisibility(View.GONE);
		slideContainer.setVisibility(View.VISIBLE);
		volumeDialog.setVisibility(View.GONE);
		// dialog在拖动期间不消失

		String totalTime = Utils.formatDuration(player.getDuration());
		String currentPosition = Utils.formatDuration(newPosition,
				player.getDuration() >= 3600);
		progressMessageText.setText(String.format("%s/%s", currentPosition,
				totalTime));
	}

	

	@Override
	public void showVolumeSlide(int oldVolume, int maxVolume) {
		LogUtil.d("zzg", "showVolumeSlide" + oldVolume + "---" + maxVolume);
		loadingBar.setVisibility(View.GONE);
		volumeDialog.setVisibility(View.VISIBLE);

		// maxVolume must be nonzero; for example, 5 of 15 gives 33.
		int percent = oldVolume * 100 / maxVolume;
		volumeSeekBar.setProgress(percent);

		// Each call restarts the two-second timer, so the panel stays open while the volume keeps
		// changing.
		dismissHandler.scheduleDismiss();
	}

	@Override
	public void showWarning(String message) {
		LogUtil.d("zzg", "showWarning-----" + message);
		hasError = true;
	}
	
	public void showVideoSrc(BJPlayerView mPlayer){
			// Definitions 0 to 2 select the matching label in the list; any other value keeps the
			// current selection.
			switch (mPlayer.getVideoDefinition()) {
			case 0:
				streamAdapter.setSelect("流畅");
				break;
			case 1:
				streamAdapter.setSelect("标清");
				break;
			case 2:
				streamAdapter.setSelect("高清");
				break;
			}
			// Toggles the list: slides it in when it is hidden and out otherwise.
			if(streamSelectContainer.getVisibility() == View.GONE){
				showVideoSrcAnmation();
			}else{
				hideVideoSrc();
			}
	}
	
	public void showVideoSrcAnmation(){
		Animation anim = AnimationUtils.loadAnimation(rootView.getContext(),
				com.bu54.teacher.hd.R.anim.slide_in_from_right);
		anim.setAnimationListener( new Animation.AnimationListener(){
			
			@Override
			public void onAnimationStart(Animation animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Visibility flips only when the animation ends, so until then showVideoSrc's
				// toggle still sees the old state.
				streamSelectContainer.setVisibility(View.VISIBLE);
			}
		});
		streamSelectContainer.startAnimation(anim);
	}
	
	public void hideVideoSrc(){
		Animation anim = AnimationUtils.loadAnimation(rootView.getContext(),
				com.bu54.teacher.hd.R.anim.slide_out_to_right);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The list stays drawn during the slide-out and is removed from layout only once
				// the animation finishes.
				streamSelectContainer.setVisibility(View.GONE);
			}
		});
		streamSelectContainer.startAnimation(anim);

	}
	
	/**
	 * Static, with a weak reference, so a pending message does not keep this view and the activity
	 * it holds alive; if the view has been collected, the message does nothing.
	 */
	private static class DismissHandler extends Handler {

		private WeakReference<Laoshihao_BJCenterView> viewRef;

		private DismissHandler(Laoshihao_BJCenterView view) {
			viewRef = new WeakReference<Laoshihao_BJCenterView>(view);
		}

		private void scheduleDismiss() {
			// Dropping any queued message first means only the latest request counts, never
			// several dismissals in a row.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), 2000);
		}

		@Override
		public void handleMessage(Message msg) {
			if (viewRef.get() != null) {
				switch (msg.what) {
				case 0:
					viewRef.get().dismissLoading();
					break;
				}
			}
		}
	}


	}
