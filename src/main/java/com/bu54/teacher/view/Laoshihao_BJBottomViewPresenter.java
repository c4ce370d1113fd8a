/*
 * Drives the player's bottom control bar. The player pushes position, duration and play state in
 * through the BottomView methods, which redraw the time labels, seek bar and play icon. Taps on
 * the play button and finished seek-bar drags go back to the player given to onBind. onBind must
 * run before any seek, since the seek paths use the player directly.
 */
package com.bu54.teacher.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baijiahulian.player.playerview.IPlayerBottomContact;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.TimeUtil;

public class Laoshihao_BJBottomViewPresenter implements View.OnClickListener, IPlayerBottomContact.BottomView {

		private ImageView playButton;
		private TextView currentPosText;
		private TextView durationText;
		private SeekBar seekBar;
		private IPlayerBottomContact.IPlayer player;
		/**
		 * Set when a drag on the seek bar begins, and also from outside through
		 * setIsTrackingTouch; a drag that ends while it is false does not seek.
		 */
		private boolean trackingTouch;
		private TextView videoSrcText;
		private int duration = 0;
		private int currentPosition = 0;
		View rootView;
		View mediaControlView;
		
		public Laoshihao_BJBottomViewPresenter(View rootView) {
			this.rootView = rootView;
			this.seekBar = (SeekBar) this.rootView.findViewById(R.id.bjplayer_seekbar);
			this.playButton = (ImageView) this.rootView.findViewById(R.id.bjplayer_video_player_btn);
			this.currentPosText = (TextView) this.rootView.findViewById(R.id.bjplayer_current_pos_tx);
			this.durationText = (TextView) this.rootView.findViewById(R.id.bjplayer_duration_tx);
			this.mediaControlView = this.rootView.findViewById(R.id.media_controul);
			this.videoSrcText = (TextView) this.rootView.findViewById(R.id.video_src);
			this.playButton.setOnClickListener(this);
			this.seekBar.setOnSeekBarChangeListener(seekBarListener);
			updateProgressText();
			
		}

		private void updateProgressText() {
			String totalTime = TimeUtil.bjplayertime(duration);
			// Passes whether the duration is 3600 or more, so the formatter picks the format for
			// the current time from the total length.
			String currentTime = TimeUtil.bjplayertime2(currentPosition, duration>=3600);
			currentPosText.setText(currentTime);
			durationText.setText(totalTime);
			// Progress is a percentage of duration: position 90 of duration 360 gives 25, and a
			// zero duration gives 0 instead of dividing by zero.
			this.seekBar.setProgress(duration==0 ?0 : currentPosition*100/duration);
		}

		SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				trackingTouch = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(trackingTouch) {
					int progress = seekBar.getProgress();
					// 进度条按百分比换算为播放位置
					int seekPosition = progress*duration/100; 
					player.seekVideo(seekPosition);
				}
				trackingTouch = false;
			}
		};
		
		/**
		 * Seeks straight to the given position, bypassing the seek bar.
		 */
		public void speedTime(int currentPosition){
			player.seekVideo(currentPosition);
		}

		@Override
		public void onBind(IPlayerBottomContact.IPlayer player) {
			this.player = player;

			// Syncs the bar with the player's state at bind time rather than waiting for the next
			// callback.
			setOrientation(this.player.getOrientation());
			setIsPlaying(this.player.isPlaying());
		}

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.bjplayer_video_player_btn) {
				// 播放暂停点击
				if (player != null) {
					if (player.isPlaying()) {
						player.pauseVideo();
					} else {
						player.playVideo();
					}
				}
			}
		}

		@Override
		public void onBufferingUpdate(int percent) {
			
		}

		@Override
		public void setCurrentPosition(int position) {
			this.currentPosition = position;
			updateProgressText();
		}

		@Override
		public void setDuration(int duration) {
			this.duration = duration;
			updateProgressText();
		}

		public void setIsTrackingTouch(boolean isTrackingTouch) {
			this.trackingTouch = isTrackingTouch;
		}

		@Override
		public void setIsPlaying(boolean isPlaying) {
			if (isPlaying) {
				// The icon shows the action a tap will take: pause while playing, play while
				// paused.
				this.playButton.setImageResource(R.drawable.bjplayer_ic_pause);
			} else {
				this.playButton.setImageResource(R.drawable.bjplayer_ic_play);
			}
		}

		@Override
		public void setOrientation(int orientation) {
			
			
		}

		public void setVideoSrc(String src) {
			this.videoSrcText.setText(src);
		}
	}
