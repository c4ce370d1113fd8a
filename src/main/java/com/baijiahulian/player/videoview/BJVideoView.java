/*
 * Hosts a video surface and one of three player backends, chosen by mPlayerType, and exposes them
 * through the MediaController control interface. play() releases the current player, builds a
 * fresh render view and posts a start request to PlayerThread, a looper thread that creates the
 * player, wires this view's internal listeners to it and starts playback of mVideoPath. Player
 * events come back through those internal listeners, which hand each one to the matching user
 * listener (set with the chained on...() methods) inside a DispatchAsync runnable. Every player
 * created is queued so releaseCreatedMediaPlayers() and onDestroy() can release them all. The
 * player thread starts on attach to a window, so play() before that (unless initPlayerThread() was
 * called) only rebuilds the view.
 */
package com.baijiahulian.player.videoview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.baijiahulian.avsdk.mediaplayer.MediaPlayerVideoView;
import com.baijiahulian.player.BJFileLog;
import com.baijiahulian.player.R;
import com.baijiahulian.player.mediaplayer.AbstractMediaPlayer;
import com.baijiahulian.player.mediaplayer.AndroidMediaPlayer;
import com.baijiahulian.player.mediaplayer.BJMediaPlayer;
import com.baijiahulian.player.mediaplayer.IJKMediaPlayer;
import com.baijiahulian.player.mediaplayer.IMediaPlayer;
import com.baijiahulian.player.mediaplayer.MediaPlayerProxy;
import com.baijiahulian.player.utils.DispatchAsync;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class BJVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    private String TAG = "BJVideoView";


    private String mVideoPath;

    /**
     * Assigned on the player thread when an init message is handled and replaced on each play();
     * the public control methods read it from the caller's thread and treat null as "no player
     * yet".
     */
    private MediaPlayerProxy mMediaPlayer;

    /**
     * Recreated by every play(): a SurfaceRenderView for the Android and IJK types, otherwise the
     * view from MediaPlayerVideoView; postResizeVideoRequest casts it to SurfaceRenderView, which
     * only holds for the IJK type it checks.
     */
    private SurfaceView mVideoView;

    /**
     * Null before attach and after releasePlayerThread(); while null, play() sends no start
     * request and seekTo() does nothing.
     */
    private PlayerThread mPlayerThread;

    public final static int PLAYER_TYPE_BJ_CLOUD = 0;
    public final static int PLAYER_TYPE_ANDROID = 1;
    public final static int PLAYER_TYPE_IJK = 2;

    /**
     * Read both when play() builds the render view and again when the player thread handles the
     * init message, so a setPlayerType() between the two makes them use different types.
     */
    private int mPlayerType = PLAYER_TYPE_BJ_CLOUD;
    private boolean mCanPause = true;
    private boolean mCanSeekBackward = true;
    private boolean mCanSeekForward = true;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnBufferingBlockListener mOnBufferingBlockListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnCatonListener mOnCatonListener;
    private IMediaPlayer.OnUpdatePlayPositionListener mOnUpdatePlayPositionListener;
    private IMediaPlayer.OnWillPlayListener mOnWillPlayListener;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    /**
     * Every player createPlayer() builds is queued in one of these two deques and never removed
     * until releaseCreatedMediaPlayers() drains them, so players replaced by later play() calls
     * are still reachable for release; the deques are thread-safe because filling happens on the
     * player thread and draining on the caller's.
     */
    private LinkedBlockingDeque<BJMediaPlayer> createdBJMediaPlayers = new LinkedBlockingDeque<>();
    private LinkedBlockingDeque<IMediaPlayer> createdMediaPlayers = new LinkedBlockingDeque<>();

    /**
     * Read by the will-play handler on whatever thread the player reports from, hence the atomic;
     * true starts playback, false pauses it.
     */
    private AtomicBoolean mAutoPlay = new AtomicBoolean(false);
    /**
     * Handed to MeasureHelper here and to each new SurfaceRenderView in setRenderView;
     * setAspectRatio() only updates MeasureHelper, so a render view already shown keeps the old
     * ratio until the next play().
     */
    private int mAspectRatio = 0;
    private MeasureHelper mMeasureHelper;

    /**
     * Created by the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructed this view.
     */
    private Handler handler;

    public BJVideoView(Context context) {
        this(context, null);

    }

    public BJVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BJVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes that are absent leave the field initial values in place: aspect ratio 0, type
        // PLAYER_TYPE_BJ_CLOUD, auto play off.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BJVideoView, 0, 0);
        if (a.hasValue(R.styleable.BJVideoView_aspect_ratio))
            mAspectRatio = a.getInt(R.styleable.BJVideoView_aspect_ratio, 4);

        if (a.hasValue(R.styleable.BJVideoView_player_type))
            mPlayerType = a.getInt(R.styleable.BJVideoView_player_type, PLAYER_TYPE_BJ_CLOUD);

        if (a.hasValue(R.styleable.BJVideoView_auto_play))
            mAutoPlay.set(a.getBoolean(R.styleable.BJVideoView_auto_play, false));
        a.recycle();

        mMeasureHelper = new MeasureHelper(this);
        mMeasureHelper.setAspectRatio(mAspectRatio);
        handler = new Handler();
    }

    /**
     * Builds the backend for the current mPlayerType (any value other than the BJ cloud and IJK
     * constants yields an AndroidMediaPlayer), records it for later bulk release and wraps it in a
     * MediaPlayerProxy, which is what the rest of the view talks to.
     */
    private MediaPlayerProxy createPlayer() {
        AbstractMediaPlayer abstractMediaPlayer = null;
        if (mPlayerType == PLAYER_TYPE_BJ_CLOUD) {
            BJMediaPlayer player = new BJMediaPlayer();
            abstractMediaPlayer = player;
            createdBJMediaPlayers.offer(player);
        } else {
            AbstractMediaPlayer player;
            if (mPlayerType == PLAYER_TYPE_IJK) {
                player = new IJKMediaPlayer();
            } else {
                player = new AndroidMediaPlayer();
            }
            abstractMediaPlayer = player;
            createdMediaPlayers.offer(player);
        }
        return new MediaPlayerProxy(abstractMediaPlayer);
    }

    /**
     * Each internal listener below forwards one player event to the user listener of the same
     * kind; the user field is read inside runInMain, not when the event fires, so a listener
     * replaced or cleared in between is the one that gets (or skips) the call.
     */
    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(final IMediaPlayer mp) {
            // Resize runs before the user callback is dispatched, so for the IJK type the surface
            // size is requested before the app hears of preparation.
            postResizeVideoRequest(mp);
            DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
                @Override
                public void runInMain() {
                    if (mOnPreparedListener != null)
                        mOnPreparedListener.onPrepared(mp);
                }
            });
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(final IMediaPlayer mp) {
            DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
                @Override
                public void runInMain() {
                    if (mOnCompletionListener != null)
                        mOnCompletionListener.onCompletion(mp);

                }
            });
        }
    };
    private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(final IMediaPlayer mp, final int percent) {
            DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
                @Override
                public void runInMain() {
                    if (mOnBufferingUpdateListener != null)
                        mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            });
        }
    };
    private final IMediaPlayer.OnBufferingBlockListener mBufferingBlockListener = new IMediaPlayer.OnBufferingBlockListener() {
        @Override
        public void onBufferingBlock(final IMediaPlayer mp) {
            DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
                @Override
                public void runInMain() {
                    if (mOnBufferingBlockListener != null)
                        mOnBufferingBlockListener.onBufferingBlock(mp);
                }
            });
        }
    };
    private final IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(final IMediaPlayer mp) {
            DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
                @Override
                public void runInMain() {
                    if (mOnSeekCompleteListener != null)
                        mOnSeekCompleteListener.onSeekComplete(mp);
                }
            });
        }
    };

    /**
     * Like onPrepared, a size change first posts a resize of the IJK render view, then notifies
     * the user listener with the unchanged width, height and sample aspect values.
     */
    private final IMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height, final int sar_num, final int sar_den) {
            postResizeVideoRequest(mp);
            DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
                @Override
                public void runInMain() {
                    if (mOnVideoSizeChangedListener != null)
                        mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
                }
            });
        }
    };
    private static final int[] s_allAspectRatio = {0, 1, 2, 3, 4, 5};
    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(final IMediaPlayer mp, final int what, final int extra) {
            DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
                @Override
                public void runInMain() {
                    if (mOnErrorListener != null)
                        mOnErrorListener.onError(mp, what, extra);
                }
            });
            // Always returns false whether or not a user listener is set, since the user's own
            // return value is produced later inside runInMain and is dropped.
            return false;
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(final IMediaPlayer mp, final int what, final int extra) {
            DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
                @Override
                public void runInMain() {
                    if (mOnInfoListener != null)
                        mOnInfoListener.onInfo(mp, what, extra);
                }
            });
            return false;
        }
    };
    private IMediaPlayer.OnCatonListener mCatonListener = new IMediaPlayer.OnCatonListener() {
        @Override
        public boolean onCaton(final IMediaPlayer mp, final String info) {
            DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
                @Override
                public void runInMain() {
                    if (mOnCatonListener != null)
                        mOnCatonListener.onCaton(mp, info);
                }
            });
            return false;
        }
    };

    private IMediaPlayer.OnUpdatePlayPositionListener mUpdatePlayPositionListener = new IMediaPlayer.OnUpdatePlayPositionListener() {
        @Override
        public void onUpdatePlayPosition(final IMediaPlayer mp, final int pos) {
            DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
                @Override
                public void runInMain() {
                    if (mOnUpdatePlayPositionListener != null)
                        mOnUpdatePlayPositionListener.onUpdatePlayPosition(mp, pos);
                }
            });
        }
    };

    /**
     * Decides whether playback actually begins: with auto play on it calls start() and then
     * notifies the user listener; with it off it calls pause() and the user listener is not called
     * at all.
     */
    private IMediaPlayer.OnWillPlayListener mWillPlayListener = new IMediaPlayer.OnWillPlayListener() {
        @Override
        public void onWillPlay(final IMediaPlayer mp) {
            Log.d(TAG, "on will play");
            BJFileLog.d(BJVideoView.class, TAG, "on will play");
            if (mAutoPlay.get()) {
                BJVideoView.this.start();
                DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
                    @Override
                    public void runInMain() {
                        if (mOnWillPlayListener != null)
                            mOnWillPlayListener.onWillPlay(mp);
                    }
                });
            } else {
                Log.d(TAG, "on will play then pause");
                BJFileLog.d(BJVideoView.class, TAG, "on will play then pause");
                BJVideoView.this.pause();
            }
        }
    };

    /**
     * Does nothing unless the type is IJK; otherwise reads the player's size when the posted
     * runnable runs on the constructing thread's looper, skips it while either dimension is 0 or
     * no view exists, and pushes size and sample aspect ratio into the SurfaceRenderView.
     */
    private void postResizeVideoRequest(final IMediaPlayer mp) {
        if (mPlayerType != PLAYER_TYPE_IJK) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();
                if (mVideoView == null || videoWidth == 0 || videoHeight == 0)
                    return;
                ((SurfaceRenderView) mVideoView).setVideoSize(videoWidth, videoHeight);
                ((SurfaceRenderView) mVideoView).setVideoSampleAspectRatio(mp.getVideoSarNum(), mp.getVideoSarDen());
            }
        });
    }

    /**
     * Removes any previous surface before adding the new one, so the layout holds one render view
     * centred in the frame; since it adds and removes child views it must run on the thread that
     * owns the view hierarchy.
     */
    private void setRenderView() {
        if (mVideoView != null) {
            removeView(mVideoView);
        }

        if (mPlayerType == PLAYER_TYPE_BJ_CLOUD) {
            mVideoView = new MediaPlayerVideoView(getContext()).getVideoView();
        } else {
            mVideoView = new SurfaceRenderView(getContext());
            ((IRenderView) mVideoView).setAspectRatio(mAspectRatio);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mVideoView, layoutParams);
    }


    /**
     * Starts from position 0.
     */
    public void play() {
        play(0);
    }

    /**
     * Releases the previous player first and ignores any failure doing so, so a broken old player
     * cannot block a restart; the old instance also stays in the created-player deques.
     */
    public void play(int startPosition) {
        if (mMediaPlayer != null)
            try {
                mMediaPlayer.release();
            } catch (Exception e) {

            }
        setRenderView();
        Log.d(TAG, "play " + startPosition);
        BJFileLog.d(BJVideoView.class, TAG, "play " + startPosition);
        // The start position travels as arg1 of the init message; with no player thread this call
        // has no playback effect.
        if (mPlayerThread != null)
            mPlayerThread.sendMessageInitPlayer(startPosition);
    }

    /**
     * Takes effect only on the next play(), where both the render view and the player are built
     * from the type.
     */
    public void setPlayerType(int playerType) {
        if (playerType == mPlayerType) return;
        mPlayerType = playerType;
    }

    public int getPlayerType() {
        return mPlayerType;
    }

    /**
     * Posts a quit to the thread's looper and forgets it at once; a later initPlayerThread() then
     * starts a new thread.
     */
    public void releasePlayerThread() {
        Log.i(TAG, "releasePlayerThread");
        if (mPlayerThread != null)
            mPlayerThread.sendMessageQuit();
        mPlayerThread = null;
    }

    /**
     * Drains both deques until poll() returns null, so players queued while this runs are also
     * released; a failure on one player is printed and the loop moves on.
     */
    public void releaseCreatedMediaPlayers() {
        BJMediaPlayer mediaPlayer;
        Log.d(TAG, "will release " + createdBJMediaPlayers.size() + " created BJMediaPlayer");
        BJFileLog.d(BJVideoView.class, TAG, "will release " + createdBJMediaPlayers.size() + " created BJMediaPlayer");
        do {
            mediaPlayer = createdBJMediaPlayers.poll();
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.close();
                    // Each BJMediaPlayer is closed, base-released, and followed by a 100 ms sleep,
                    // so the calling thread blocks at least 100 ms per queued player, e.g. 300 ms
                    // for three.
                    mediaPlayer.baseRelease();
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } while (mediaPlayer != null);

        IMediaPlayer iMediaPlayer;
        Log.d(TAG, "will release " + createdMediaPlayers.size() + " created IJKMediaPlayer or AndroidMediaPlayer");
        BJFileLog.d(BJVideoView.class, TAG, "will release " + createdMediaPlayers.size() + " created IJKMediaPlayer or AndroidMediaPlayer");
        do {
            iMediaPlayer = createdMediaPlayers.poll();
            if (iMediaPlayer != null) {
                try {
                    // The other backends need only release().
                    iMediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } while (iMediaPlayer != null);
    }

    // Creates players, seeks and quits on its own looper thread.
    private class PlayerThread extends Thread {
        /**
         * Message codes handled by the looper set up in run(); arg1 carries the start position for
         * init and the target time for seek.
         */
        private final int WHAT_INIT_PLAYER = 1;
        private final int WHAT_QUIT = 2;
        private final int WHAT_SEEK_TO = 3;

        /**
         * Volatile because run() assigns it on this thread while the send methods read it from
         * others; it stays non-null after a quit, so isAlive() is what stops sends then.
         */
        private volatile Handler mHandler;

        /**
         * Guards the hand-off between a pending init request and run() creating the handler, so a
         * request cannot be lost between the null check and the pending check.
         */
        private final Object mInitLock = new Object();
        private int mPendingStartPosition;
        private boolean mHasPendingInit;

        private PlayerThread() {
        }

        private void sendMessageInitPlayer(int startPosition) {
            // Requests sent before run() has created the handler are kept, and the latest one is
            // sent once the handler exists.
            if (!isAlive())
                return;
            synchronized (mInitLock) {
                if (mHandler == null) {
                    mPendingStartPosition = startPosition;
                    mHasPendingInit = true;
                    return;
                }
            }
            // Drops any init request not yet handled, so only the latest start position counts:
            // play(0) followed quickly by play(5000) starts one player at 5000.
            mHandler.removeMessages(WHAT_INIT_PLAYER);
            Message message = mHandler.obtainMessage();
            message.what = WHAT_INIT_PLAYER;
            message.arg1 = startPosition;
            mHandler.sendMessage(message);
        }

        public void sendMessageQuit() {
            // A quit requested before the handler exists is dropped, unlike an init request.
            if (!isAlive() || mHandler == null)
                return;

            mHandler.sendEmptyMessage(WHAT_QUIT);
        }

        /**
         * Exceptions thrown by the player's seek are swallowed on the player thread, so the caller
         * gets no error.
         */
        public void sendMessageSeekTo(int time) {
            if (!isAlive() || mHandler == null)
                return;

            Message message = mHandler.obtainMessage();
            message.what = WHAT_SEEK_TO;
            message.arg1 = time;
            mHandler.sendMessage(message);
        }

        @Override
        public void run() {

            // The Handler created next binds to this thread's looper, which is why all player
            // creation and seeking happen on this thread.
            Looper.prepare();
            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == WHAT_INIT_PLAYER) {
                        Log.i(TAG, "createPlayer");
                        // Replaces mMediaPlayer on the player thread; the old instance was already
                        // released by play() on the caller's side.
                        mMediaPlayer = createPlayer();
                        mMediaPlayer.setOnPreparedListener(mPreparedListener);
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
                        mMediaPlayer.setOnBufferingBlockListener(mBufferingBlockListener);
                        mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
                        mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
                        mMediaPlayer.setOnErrorListener(mErrorListener);
                        mMediaPlayer.setOnInfoListener(mInfoListener);
                        mMediaPlayer.setOnCatonListener(mCatonListener);
                        mMediaPlayer.setOnUpdatePlayPositionListener(mUpdatePlayPositionListener);
                        mMediaPlayer.setOnWillPlayListener(mWillPlayListener);

                        // The path and player type are read now, when the message is handled, not
                        // when play() was called.
                        final int startPosition = msg.arg1;
                        switch (mPlayerType) {
                            case PLAYER_TYPE_ANDROID:
                                // The Android player needs a live surface. If there is none yet,
                                // startup is deferred to surfaceCreated and the return skips the
                                // common start below. The callback stays registered; later
                                // surfaceCreated calls only re-attach the display.
                                if (!mVideoView.getHolder().getSurface().isValid()) {
                                    mVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {
                                        // Lets the first surfaceCreated start playback exactly
                                        // once, even if the surface is destroyed and recreated
                                        // later.
                                        private boolean mStarted;

                                        @Override
                                        public void surfaceCreated(SurfaceHolder surfaceHolder) {
                                            if (mStarted) {
                                                mMediaPlayer.setDisplay(mVideoView);
                                                return;
                                            }
                                            mStarted = true;
                                            mMediaPlayer.reset();
                                            mMediaPlayer.setDisplay(mVideoView);
                                            mMediaPlayer.startPlay(mVideoPath, startPosition);
                                        }

                                        @Override
                                        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                                        }
                                    });
                                    return;
                                }
                                break;
                            case PLAYER_TYPE_IJK:
                                // IJK starts at once without waiting for a valid surface, and its
                                // callback re-attaches the display on each surfaceCreated; the
                                // return skips the common start below.
                                mMediaPlayer.reset();
                                mMediaPlayer.setDisplay(mVideoView);
                                mVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {
                                    @Override
                                    public void surfaceCreated(SurfaceHolder surfaceHolder) {
                                        Log.d(TAG, "ijk surfaceCreated");
                                        BJFileLog.d(BJVideoView.class, TAG, "ijk surfaceCreated");
                                        mMediaPlayer.setDisplay(mVideoView);
                                    }

                                    @Override
                                    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                                    }
                                });

                                mMediaPlayer.startPlay(mVideoPath, msg.arg1);
                                return;
                            default:
                                break;
                        }
                        // Reached for the BJ cloud type and for the Android type when the surface
                        // was already valid.
                        mMediaPlayer.reset();
                        mMediaPlayer.setDisplay(mVideoView);
                        mMediaPlayer.startPlay(mVideoPath, startPosition);
                    } else if (msg.what == WHAT_QUIT) {
                        // getLooper() here is the handler's own looper, so this ends Looper.loop()
                        // in run() and the thread exits; messages still queued are not handled.
                        getLooper().quit();
                    } else if (msg.what == WHAT_SEEK_TO) {
                        try {

                            mMediaPlayer.seekTo(msg.arg1);
                        } catch (Exception e) {
                        }
                    }
                }
            };
            // Any request that arrived while mHandler was null is resent now; the nested call
            // takes the same lock again, which Java monitors allow, and this time finds a handler
            // and sends the message.
            synchronized (mInitLock) {
                if (mHasPendingInit) {
                    mHasPendingInit = false;
                    sendMessageInitPlayer(mPendingStartPosition);
                }
            }
            Looper.loop();
        }
    }

    /**
     * Starts at most one thread; calling it again while one exists does nothing.
     */
    public void initPlayerThread() {
        if (mPlayerThread == null) {
            mPlayerThread = new PlayerThread();
            mPlayerThread.start();
        }
    }


    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initPlayerThread();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }




    //-----------------------------------------
    // View and MediaPlayer Relative APIs
    //-----------------------------------------


    @Override
    public void start() {
        // Runs on the caller's thread, and exceptions from the player are printed rather than
        // thrown, as in pause().
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null) {
            try {

                mMediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getDuration() {
        // Returns 0 while no player exists; the player's value is narrowed to int by the cast.
        if (mMediaPlayer != null)
            return (int) mMediaPlayer.getDuration();
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mMediaPlayer != null)
            return (int) mMediaPlayer.getCurrentPosition();
        return 0;
    }

    @Override
    public void seekTo(int position) {
        // Seeking is routed through the player thread, unlike start() and pause(), and is dropped
        // while no player or thread exists.
        if (mMediaPlayer != null && mPlayerThread != null) {
            mPlayerThread.sendMessageSeekTo(position);
        }
    }

    public void setVideoRate(float rate) {
        if (mMediaPlayer != null) {
            // Applied directly on the caller's thread; with no player yet the rate is not kept for
            // later.
            mMediaPlayer.setSpeedUp(rate);
        }
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        // Only changes the measurement input; requestLayout() makes onMeasure pick it up.
        mMeasureHelper.setVideoSize(videoWidth, videoHeight);
        requestLayout();
    }

    public void setVideoRotation(int degree) {
        mMeasureHelper.setVideoRotation(degree);
        requestLayout();
    }

    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        mMeasureHelper.setAspectRatio(mAspectRatio);
        requestLayout();
    }

    public int getAspectRatio() {
        return mAspectRatio;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay.set(autoPlay);
    }

    public boolean getAutoPlay() {
        return mAutoPlay.get();
    }


    @Override
    public int getAudioSessionId() {
        // Returns 0 while no player exists.
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return mCanPause;
    }

    @Override
    public boolean canSeekBackward() {
        return mCanSeekBackward;
    }

    @Override
    public boolean canSeekForward() {
        return mCanSeekForward;
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null)
            return mMediaPlayer.isPlaying();
        return false;
    }

    public void setCanPause(boolean canPause) {
        mCanPause = canPause;
    }

    public void setCanSeekBackward(boolean canSeekBackward) {
        mCanSeekBackward = canSeekBackward;
    }

    public void setCanSeekForward(boolean canSeekForward) {
        mCanSeekForward = canSeekForward;
    }

    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }


    public void close() {
        // Stops the current player without releasing it or quitting the thread.
        if (mMediaPlayer != null)
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    //---------
    // Listeners
    //---------

    public final BJVideoView onPrepared(IMediaPlayer.OnPreparedListener listener) {
        // Each setter only stores the listener and returns this for chaining; it is read on the
        // next event, so one set after preparation still gets later events.
        mOnPreparedListener = listener;
        return this;
    }

    public final BJVideoView onCompletion(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
        return this;
    }

    public final BJVideoView onBufferingUpdate(IMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
        return this;
    }

    public final BJVideoView onBufferingBlock(IMediaPlayer.OnBufferingBlockListener listener) {
        mOnBufferingBlockListener = listener;
        return this;
    }

    public final BJVideoView onSeekComplete(IMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
        return this;
    }


    public final BJVideoView onError(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
        return this;
    }

    public final BJVideoView onInfo(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
        return this;
    }

    public final BJVideoView onCaton(IMediaPlayer.OnCatonListener listener) {
        mOnCatonListener = listener;
        return this;
    }

    public final BJVideoView onUpdatePlayPosition(IMediaPlayer.OnUpdatePlayPositionListener listener) {
        mOnUpdatePlayPositionListener = listener;
        return this;
    }

    public final BJVideoView onWillPlay(IMediaPlayer.OnWillPlayListener listener) {
        mOnWillPlayListener = listener;
        return this;
    }

    public final BJVideoView onVideoSizeChanged(IMediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
        return this;
    }

    public MeasureHelper getMeasureHelper() {
        return mMeasureHelper;
    }

    /**
     * Tears down in order: the current player's onDestroy, a quit posted to the player thread,
     * then a blocking release of every player ever created, and finally the file log is stopped.
     */
    public void onDestroy() {
        if (mMediaPlayer != null)
            mMediaPlayer.onDestroy();

        if (mPlayerThread != null)
            mPlayerThread.sendMessageQuit();
        releaseCreatedMediaPlayers();
        BJFileLog.stop();
    }
}
