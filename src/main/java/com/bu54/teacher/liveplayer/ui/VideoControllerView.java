/*
 * Control bar built in code as one horizontal row that attaches itself to the bottom of an anchor
 * FrameLayout and drives a TencentExoPlayer.PlayerControl. show and hide toggle visibility,
 * restart a self-hide timer and tell the HideOrShowListener; a one-second loop started by
 * setMediaPlayer refreshes the labels and seek bar and reports the played seconds while playing.
 * Buttons call back into the control, and any handled click re-shows the bar for 3 s.
 */
package com.bu54.teacher.liveplayer.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bu54.teacher.liveplayer.player.TencentExoPlayer;

import java.util.Locale;

/**
 * The replay player's control bar at the bottom of its anchor: play/pause, time, a seek bar,
 * the stream ("source") and settings ("more") buttons and full screen. It hides itself after the
 * given timeout and reports the played seconds to its seek-bar listener every second.
 */
public class VideoControllerView extends FrameLayout implements View.OnClickListener {

    public interface HideOrShowListener {
        void hideOrShowCallBack(boolean isShow);
    }

    public interface PlayerSeekBarListener {
        void seekBarCallBack(int playTime);
    }

    /**
     * Jump size of goforword and gobackword: 15 s.
     */
    private static final int STEP_MS = 15000;

    private TencentExoPlayer.PlayerControl player;
    private FrameLayout anchor;
    private final TextView playButton;
    private final TextView currentTime;
    private final TextView endTime;
    private final SeekBar seekBar;
    private final TextView srcButton;
    private final TextView moreButton;
    private final TextView fullScreenButton;
    private boolean showing;
    private HideOrShowListener hideOrShowListener;
    private PlayerSeekBarListener seekBarListener;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Reposts itself every second whether or not the bar is shown; the reported value is whole
     * seconds, so 65,432 ms gives 65.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player != null && player.isPlaying() && seekBarListener != null) {
                seekBarListener.seekBarCallBack(player.getCurrentPosition() / 1000);
            }
            postDelayed(this, 1000);
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        playButton = button(bar, "播放");
        currentTime = button(bar, "00:00");
        seekBar = new SeekBar(context);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        endTime = button(bar, "00:00");
        srcButton = button(bar, "");
        moreButton = button(bar, "更多");
        fullScreenButton = button(bar, "全屏");
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The seek bar works in thousandths of the duration: on a 200,000 ms video, progress 250
        // seeks to 50,000 ms; the long cast keeps duration times progress from overflowing int on
        // videos longer than about 35 minutes.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    seekTo((int) ((long) player.getDuration() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // While dragging, the bar stays for an hour so it does not vanish mid-drag;
                // releasing restores the 3 s timeout.
                show(3600000);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                show(3000);
            }
        });
        // Hidden until the first show call.
        setVisibility(GONE);
    }

    /**
     * Every label made here, the two time texts included, gets this view as click listener;
     * onClick matches neither time text but still re-shows the bar for them.
     */
    private TextView button(LinearLayout bar, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(12, 12, 12, 12);
        view.setOnClickListener(this);
        bar.addView(view);
        return view;
    }

    public void setAnchorView(FrameLayout view) {
        anchor = view;
        setAnchorView();
    }

    /** Re-attaches the bar to its anchor (after a rotation rebuilt the layout). */
    public void setAnchorView() {
        if (anchor == null) {
            return;
        }
        // A view can have only one parent, so the bar is detached before being added to the anchor
        // again; repeated calls leave a single copy.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        anchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setMediaPlayer(TencentExoPlayer.PlayerControl player) {
        this.player = player;
        updateFullScreen();
        // Cancelling first keeps repeated calls from running two progress loops side by side.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
    }

    public void setHideOrShowListener(HideOrShowListener listener) {
        hideOrShowListener = listener;
    }

    public void setSeekBarListener(PlayerSeekBarListener listener) {
        seekBarListener = listener;
    }

    public void setChangeSrcBtnText(String text) {
        srcButton.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only play and seeking follow the enabled flag; the source, more and full-screen buttons
        // stay clickable.
        playButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    public boolean isShowing() {
        return showing;
    }

    /** Shows the bar for timeout ms (0 = until hidden). */
    public void show(int timeout) {
        showing = true;
        setVisibility(VISIBLE);
        updateProgress();
        if (hideOrShowListener != null) {
            hideOrShowListener.hideOrShowCallBack(true);
        }
        removeCallbacks(hideRunnable);
        // A timeout of 0 or less leaves the bar up until hide is called.
        if (timeout > 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    public void hide() {
        showing = false;
        setVisibility(GONE);
        removeCallbacks(hideRunnable);
        if (hideOrShowListener != null) {
            hideOrShowListener.hideOrShowCallBack(false);
        }
    }

    public void updateFullScreen() {
        fullScreenButton.setText(player != null && player.isFullScreen() ? "退出全屏" : "全屏");
    }

    public void seekTo(int positionMs) {
        if (player != null) {
            // Targets are clamped to 0..duration: 190 s plus the 15 s step on a 200 s video lands
            // on 200 s, and before preparation, with duration 0, any seek becomes 0.
            player.seekTo(Math.max(0, Math.min(positionMs, player.getDuration())));
            updateProgress();
        }
    }

    public void goforword() {
        if (player != null) {
            seekTo(player.getCurrentPosition() + STEP_MS);
        }
    }

    public void gobackword() {
        if (player != null) {
            seekTo(player.getCurrentPosition() - STEP_MS);
        }
    }

    public String getMCurrentTime() {
        return format(player == null ? 0 : player.getCurrentPosition());
    }

    public String getEndTime() {
        return format(player == null ? 0 : player.getDuration());
    }

    private static String format(int ms) {
        // Truncated to whole seconds: 3,725,000 ms gives 1:02:05 and 65,000 ms gives 01:05; the
        // hour field appears only from one hour up.
        int seconds = ms / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void updateProgress() {
        if (player == null) {
            return;
        }
        int duration = player.getDuration();
        // Same thousandths scale as the seek bar; the long multiply avoids overflow and a zero
        // duration shows 0.
        seekBar.setProgress(duration > 0 ? (int) (1000L * player.getCurrentPosition() / duration) : 0);
        currentTime.setText(getMCurrentTime());
        endTime.setText(getEndTime());
        // The label names the action the next tap will take.
        playButton.setText(player.isPlaying() ? "暂停" : "播放");
    }

    @Override
    public void onClick(View v) {
        // Without a control, clicks do nothing, not even re-show the bar.
        if (player == null) {
            return;
        }
        if (v == playButton) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } else if (v == srcButton) {
            player.showSrc();
        } else if (v == moreButton) {
            player.showMore();
        } else if (v == fullScreenButton) {
            player.toggleFullScreen(!player.isFullScreen());
            // The control fires its full-screen handler only on a real change; the button text is
            // then refreshed from the new flag.
            updateFullScreen();
        }
        // Any handled click restarts the 3 s hide timer.
        show(3000);
    }
}
