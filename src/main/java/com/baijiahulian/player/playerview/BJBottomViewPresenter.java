/*
 * Drives the player's bottom control bar. It wires the next, play/pause, seek bar and
 * orientation-switch controls to the bound IPlayer, and redraws the time labels and seek progress
 * from the stored duration and position. The player pushes state in through setDuration,
 * setCurrentPosition, setIsPlaying and setOrientation. onBind stores the player and syncs
 * orientation and play state from it. Until a player is bound, every click handler returns without
 * acting.
 */
package com.baijiahulian.player.playerview;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.SeekBar;

import com.baijiahulian.player.R;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.utils.Query;
import com.baijiahulian.player.utils.Utils;

public class BJBottomViewPresenter implements IPlayerBottomContact.BottomView {
    private IPlayerBottomContact.IPlayer mPlayer;
    private Query viewQuery;
    /**
     * Kept in the same unit the player passes to setDuration and setCurrentPosition. The seek bar
     * shows them as a 0–100 percentage.
     */
    private int mDuration = 0;
    private int mCurrentPosition = 0;
    private SeekBar mSeekBar;

    public BJBottomViewPresenter(View contentView) {
        viewQuery = Query.with(contentView);
        mSeekBar = (SeekBar) viewQuery.id(R.id.bjplayer_seekbar).view();
        // Draws the starting state with both values at 0. Because the duration is 0, the progress
        // is set to 0 rather than divided by zero.
        updateVideoProgress();
        viewQuery.id(R.id.bjplayer_video_next_btn).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null)
                    return;
                VideoItem videoItem = mPlayer.getVideoItem();
                if (videoItem == null)
                    return;

                // Finds the section whose videoId matches the item's own and asks for index i + 1.
                // If no section matches, nothing is played.
                for (int i = 0; i < videoItem.sectionList.length; ++i) {
                    /* find the current section by videoId and play the one after it */
                    if (videoItem.sectionList[i].videoId == videoItem.videoId){
                        mPlayer.onPlaySection(i + 1);
                        break;
                    }
                }
            }
        });
        viewQuery.id(R.id.bjplayer_video_player_btn).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pauseVideo();
                    } else {
                        mPlayer.playVideo();
                    }
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Set only when a drag starts, so progress changes made by updateVideoProgress never
            // cause a seek; onProgressChanged is left empty for the same reason.
            boolean userTouch;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (userTouch && mPlayer != null) {
                    // Converts the percentage back to a position, multiplying before dividing to
                    // keep integer precision. For example, progress 25 with mDuration 600 gives 25
                    // * 600 / 100 = 150.
                    int seekPosition = seekBar.getProgress() * mDuration / 100;
                    mPlayer.seekVideo(seekPosition);
                }
                userTouch = false;
            }
        });
        viewQuery.id(R.id.bjplayer_orientation_switch_btn).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mPlayer != null) {
                    mPlayer.switchOrientation();
                }
            }
        });
    }

    private void updateVideoProgress() {
        String duration = Utils.formatDuration(mDuration);
        // The flag is true once mDuration reaches 3600, so the current-position text is formatted
        // according to the duration's length, not its own.
        String currentPos = Utils.formatDuration(mCurrentPosition, mDuration >= 3600);
        viewQuery.id(R.id.bjplayer_current_pos_tx).text(currentPos);
        viewQuery.id(R.id.bjplayer_duration_tx).text(duration);
        viewQuery.id(R.id.bjplayer_current_pos_duration_tx).text(String.format("%s/%s", currentPos, duration));
        // Integer percentage of position over duration. For example, position 150 of 600 gives 100
        // * 150 / 600 = 25.
        mSeekBar.setProgress(mDuration != 0 ? 100 * mCurrentPosition / mDuration : 0);
    }

    @Override
    public void onBind(IPlayerBottomContact.IPlayer player) {
        mPlayer = player;
        // The player must be non-null here, because setIsPlaying reads mPlayer.hasNext().
        setOrientation(mPlayer.getOrientation());
        setIsPlaying(mPlayer.isPlaying());
    }

    @Override
    public void onBufferingUpdate(int percent) {}

    @Override
    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
        updateVideoProgress();
    }

    @Override
    public void setDuration(int duration) {
        mDuration = duration;
        updateVideoProgress();
    }

    @Override
    public void setIsPlaying(boolean playing) {
        if (playing)
            viewQuery.id(R.id.bjplayer_video_player_btn).image(R.drawable.bjplayer_ic_pause);
        else
            viewQuery.id(R.id.bjplayer_video_player_btn).image(R.drawable.bjplayer_ic_play);
        // The next button's enabled state is refreshed on every play-state change, from hasNext on
        // the bound player.
        viewQuery.id(R.id.bjplayer_video_next_btn).enable(mPlayer.hasNext());
    }

    @Override
    public void setOrientation(int orientation) {
        // Landscape hides the next button and the two separate time labels, shows the combined
        // "pos/duration" text and the switch button; every other orientation does the reverse.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            viewQuery.id(R.id.bjplayer_video_next_btn).gone();
            viewQuery.id(R.id.bjplayer_current_pos_tx).gone();
            viewQuery.id(R.id.bjplayer_duration_tx).gone();
            viewQuery.id(R.id.bjplayer_current_pos_duration_tx).visible();
            viewQuery.id(R.id.bjplayer_orientation_switch_btn).visible();
        } else {
            viewQuery.id(R.id.bjplayer_video_next_btn).visible();
            viewQuery.id(R.id.bjplayer_current_pos_tx).visible();
            viewQuery.id(R.id.bjplayer_duration_tx).visible();
            viewQuery.id(R.id.bjplayer_current_pos_duration_tx).gone();
            viewQuery.id(R.id.bjplayer_orientation_switch_btn).gone();
        }
    }
}
