/*
 * Plays the video file named by the EXTRA_PATH intent extra in a square surface as wide as the
 * screen, restarting it each time it ends, and closes on any touch. The MediaPlayer lives only
 * while the surface exists: it is created and started in surfaceCreated and stopped, released and
 * nulled in surfaceDestroyed. onDestroy releases it only if surfaceDestroyed has not already done
 * so.
 */
package com.bu54.teacher.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;

public class MediaPreviewActivity extends BaseActivity implements SurfaceHolder.Callback {
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    public static final String EXTRA_PATH = "extra_path";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_media_preview);
        surfaceView = (SurfaceView) this.findViewById(R.id.surface);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView
                .getLayoutParams();
        // 根据屏幕大小调整宽高，实际是一个正方形
        params.width = GlobalCache.getInstance().getScreenWidth();
        // Height equals screen width, giving a square view whatever the video's own aspect ratio.
        params.height = GlobalCache.getInstance().getScreenWidth();
        surfaceView.setLayoutParams(params);

        // 获取操作句柄
        surfaceHolder = surfaceView.getHolder();
        // 注册surfaceHolder的回调接口
        surfaceHolder.addCallback(this);
        // 固定显示尺寸
        surfaceHolder.setFixedSize(GlobalCache.getInstance().getScreenWidth(),
                GlobalCache.getInstance().getScreenWidth());
        // Push buffers are the surface type the player needs to draw video on older platform
        // versions.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        findViewById(R.id.layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the root layout closes the preview; returning false leaves the
                // event unconsumed.
                finish();
                return false;
            }
        });

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Binds to the holder saved in onCreate, which is the one this callback receives.
        mediaPlayer.setDisplay(surfaceHolder);
        // 循环播放
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp ) {
                // Restarting on completion makes playback loop without end.
                mediaPlayer.start();
            }
        });

        try {
            // 设置播放的视频源
            mediaPlayer.setDataSource(getIntent().getStringExtra(EXTRA_PATH));
            // 准备、开始
            mediaPlayer.prepare();
            // prepare blocks until the source is ready; a missing or unreadable path lands in the
            // catch and leaves the surface blank.
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Nulled so onDestroy sees there is nothing left to release.
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Usually null by now, because the surface is normally destroyed before the activity.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // 释放资源
        mediaPlayer.release();
    }
}
