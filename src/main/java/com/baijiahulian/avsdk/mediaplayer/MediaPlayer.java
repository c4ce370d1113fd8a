/*
 * Wraps a native media player. The Java methods call native functions and keep a small integer
 * state machine that decides whether play() prepares the source or starts it. Native events enter
 * through postEventFromNative, which queues them on an EventHandler bound to the constructing
 * thread's looper, or to the main looper if that thread has none. handleMessage updates the shared
 * seeking, end, position, duration and error fields and forwards the results to the listener.
 * Callers set a data source before play(), and call onDestroy last to release the native player.
 */
package com.baijiahulian.avsdk.mediaplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.baijiahulian.avsdk.avcodec.AVCodec;
import com.baijiahulian.avsdk.liveplayer.AVLogger;

import java.lang.ref.WeakReference;

public class MediaPlayer {
    /**
     * Integer values held in playerState. The shown code assigns only IDLE (initial), OPENING,
     * OPENED, PLAYING, PAUSED, PLAY_COMPLETE and CLOSED.
     */
    public static class PlayerState {
        public static final int STATE_IDLE = 0;
        public static final int STATE_INITIALIZED = 1;
        public static final int STATE_OPENING = 2;
        public static final int STATE_OPENED = 3;
        public static final int STATE_SEEKING = 4;
        public static final int STATE_BUFFERING = 5;
        public static final int STATE_PAUSED = 6;
        public static final int STATE_PLAY_WAIT = 7;
        public static final int STATE_PLAYING = 8;
        public static final int STATE_PLAY_COMPLETE = 9;
        public static final int STATE_CLOSED = 10;
        public static final int STATE_END = 11;
    }

    /**
     * Second code passed to onErrorReport after ERROR_NETWORK_EXCEPTION. A network failure reports
     * NETWORK_ERR, and a request timeout reports OPEN_ERR_TIMEOUT.
     */
    public static class Error {
        public static final int OPEN_ERR_FORMAT = 1;
        public static final int OPEN_ERR_IO = 2;
        public static final int OPEN_ERR_TIMEOUT = 3;
        public static final int OPEN_ERR_UNKNOWN = 4;
        public static final int NETWORK_ERR = (512 << 12) + 2;
    }

    /**
     * ERROR_NETWORK_EXCEPTION is always the first of the two onErrorReport calls made for each
     * network-type failure.
     */
    public static final int ERROR_UNKNOWN = 8000;
    public static final int ERROR_NETWORK_EXCEPTION = 8001;

    /**
     * handleMessage treats zero as "no native player" and drops the event.
     */
    private long nativeContext = 0; // Accessed by native methods

    private EventHandler eventHandler = null;
    private MediaPlayerListener mediaPlayerListener;


    /**
     * Kept so that reload() can reopen the same source; play() returns false while it is null.
     */
    private String url;
    private int startPos;

    /**
     * Decides which native call play() and pause() make, and whether they refuse.
     */
    private int playerState = PlayerState.STATE_IDLE;
    /**
     * Set by seekTo and cleared by seek success or failure, ready-to-play, end of stream, and
     * close. While it is true, position events are not forwarded. It is also passed to
     * onBufferingStart and onBufferingEnd so the listener can tell seek buffering apart.
     */
    private boolean isSeeking = false;
    //prepare成功，可以播放，播放前应检测此标志
    private boolean isReadyPlay = false;

    //结束标志，防止play complete多次掉用
    private boolean isEnd = false;

    /**
     * Total length from native code, divided by 1000 before it reaches the listener (for example,
     * 125000 becomes 125). Zero means not yet known. It disables end-of-media detection by
     * position, and seekTo then rejects every position that is not negative.
     */
    private int duration = 0;

    /**
     * Zero means no error has been reported yet. The first network failure sets it, and later
     * failures stay silent until close() or reload() clears it.
     */
    private int errorCode = 0;
    /**
     * Raw position from the last seek success or position event. Position events update it only
     * while a listener is set; speedUp sends this value plus one.
     */
    private int lastPlayPos = 0;

    /**
     * The codec library is loaded before the player library, and native debug output is switched
     * on for every instance.
     */
    static
    {
        AVCodec.LoadLibrary();
        System.loadLibrary("mediaplayer");
        _setDebugInfo(true);
    }

    public native int _newPlayer();
    public native void _releasePlayer();

    public native int _setDataSource(String url, int position);
    public native int _setDisplay(SurfaceView view);

    public native int _start();
    public native int _pause();

    public native int _prepare();
    public native int _prepareAsync();
    public native int _close();

    public native static void _setDebugInfo(boolean debug);

    public native int _getVideoWidth();
    public native int _getVideoHeight();
    public native int _getDuration();

    public native int _seekTo(int position);
    public native int _stop();

    public native int _speedUp(float speed, int currentPos);

    /**
     * The handler is created before _newPlayer, so any event native code posts from then on finds
     * a handler to queue on.
     */
    public MediaPlayer() {
        createEventHandler();
        _newPlayer();
    }

    /**
     * Callbacks run on the constructing thread when it has a looper, and otherwise on the main
     * thread. If neither looper exists, postEventFromNative drops every event.
     */
    private void createEventHandler() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            AVLogger.d(TAG, "createEventHandler, Use current Thread Looper...");
            eventHandler = new EventHandler(looper, this);
        } else {
            looper = Looper.getMainLooper();
            if(looper != null) {
                AVLogger.d(TAG, "createEventHandler, Use Main Thread Looper...");
                eventHandler = new EventHandler(looper, this);
            } else {
                AVLogger.d(TAG, "createEventHandler, create mEventHandler from null");
                eventHandler = null;
            }
        }
    }

    /**
     * Reads the player through a weak reference and drops the message if the player has been
     * collected.
     */
    private class EventHandler extends Handler {
        private final WeakReference<MediaPlayer> mediaPlayer;

        public EventHandler(Looper looper, MediaPlayer mp) {
            super(looper);
            mediaPlayer = new WeakReference<MediaPlayer>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            // Captures isSeeking before the READY_TO_PLAY branch clears it, so onBufferingEnd
            // still learns whether the buffering came from a seek.
            boolean bBuffering = false;
            MediaPlayer player = mediaPlayer.get();
            if (player == null) {
                AVLogger.w(TAG, "handleMessage, mediaPlayer got null");
                return;
            }

            if (player.nativeContext == 0) {
                return;
            }

            MediaPlayerListener listener = player.mediaPlayerListener;

            AVLogger.d(TAG, "handleMessage, what = " + msg.what + ",arg1 = " + msg.arg1 + ",arg2 = " + msg.arg2);
            switch (msg.what)
            {
                case MEDIA_PLAYER_MSG_NOT_SUPPORTED_FORMAT:
                    break;
                case MEDIA_PLAYER_MSG_OPEN_MEDIA_SUCCESS:
                    break;
                case MEDIA_PLAYER_MSG_OPEN_MEDIA_FAILED:
                    // Reports only the first failure of a session. errorCode is set to the message
                    // code, and the listener receives two reports.
                    if (player.errorCode == 0) {
                        player.errorCode = msg.what;
                        if (listener != null) {
                            listener.onErrorReport(ERROR_NETWORK_EXCEPTION, 0);
                            listener.onErrorReport(MediaPlayer.Error.NETWORK_ERR, 0);
                        }
                    }

                    break;
                // arg1 carries the position reached. Clearing isSeeking lets position events reach
                // the listener again.
                case MEDIA_PLAYER_MSG_SEEK_MEDIA_SUCCESS:
                    player.isSeeking = false;
                    player.lastPlayPos = msg.arg1;
                    if (listener != null) {
                        listener.onSeekComplete();
                    }
                    break;
                case MEDIA_PLAYER_MSG_SEEK_MEDIA_FAILED:
                    player.isSeeking = false;
                    break;
                case MEDIA_PLAYER_MSG_MEDIA_TOTAL_DURATION:
                    // For example, arg1 = 90000 is stored as is, and onUpdateDuration receives 90.
                    duration = msg.arg1;
                    if (listener != null) {
                        listener.onUpdateDuration(duration/1000);
                    }
                    break;
                case MEDIA_PLAYER_MSG_MEDIA_PRELOAD_LEN:
                    break;
                case MEDIA_PLAYER_MSG_WIDTH_AND_HEIGHT:
                    break;
                case MEDIA_PLAYER_MSG_DRAW_ONE_VIDEO:
                    break;

                case MEDIA_PLAYER_MSG_NETWORK_MEDIA_PARSER_FAILED:
                    break;

                case MEDIA_PLAYER_MSG_MEDIA_CURRENT_POS:
                    // Clamps overshoot to the end. For example, with duration 60000, arg1 60040
                    // becomes 60000, is sent to the listener as 60, and triggers the completion
                    // check below.
                    if (duration > 0 && msg.arg1 >= duration) {
                        msg.arg1 = duration;
                    }
                    // Positions that arrive during a seek can predate the jump, so they are only
                    // logged.
                    if (!player.isSeeking) {
                        if (listener != null) {
                            lastPlayPos = msg.arg1;
                            listener.onUpdatePlayPosition(msg.arg1/1000);
                        }
                    } else {
                        AVLogger.d(TAG, "post MEDIA_CURRENT_POS when seeking : " + msg.arg1);
                    }
                    AVLogger.d(TAG, "MEDIA_PLAYER_MSG_MEDIA_CURRENT_POS, isEnd=" + isEnd + ",duration=" + duration + ",curPos=" + msg.arg1);
                    // Completion detected by position fires onComplete at most once, because isEnd
                    // is set whether or not a listener exists. seekTo and close() reset isEnd.
                    if ((duration > 0 && msg.arg1 >= duration) && !isEnd) {
                        playerState = PlayerState.STATE_PLAY_COMPLETE;
                        if (listener != null) {
                            AVLogger.d(TAG, "MEDIA_PLAYER_MSG_MEDIA_CURRENT_POS, onComplete");
                            listener.onComplete();
                            isEnd = true;
                        } else {
                            isEnd = true;
                        }
                    }
                    break;
                case MEDIA_PLAYER_MSG_START_PLAYING_FOR_BUFFERING:
                    break;
                case MEDIA_PLAYER_MSG_PAUSE_PLAYING_FOR_BUFFERING:
                    // isSeeking tells the listener whether this stall was caused by a seek.
                    if (listener != null) {
                        listener.onBufferingStart(player.isSeeking);
                    }
                    break;
                case MEDIA_PLAYER_MSG_BUFFERING_PERCENT:
                    if (listener != null) {
                        listener.onBufferingUpdate(msg.arg1);
                    }
                    break;
                case MEDIA_PLAYER_MSG_GET_MEDIA_INFO_SUCCESS:
                    if (listener != null) {
                        // The video size is read from native code at this point. It and onPrepared
                        // are delivered only when a listener is set.
                        int videoWidth = player._getVideoWidth();
                        int videoHeight = player._getVideoHeight();
                        listener.onPrepared();
                        listener.onVideoSizeChanged(videoWidth, videoHeight);
                    }
                    break;
                case MEDIA_PLAYER_MSG_READY_TO_PLAY:
                    bBuffering = player.isSeeking;
                    player.isSeeking = false;
                    // Moving to OPENED makes the next play() call take the _start branch instead
                    // of preparing again.
                    playerState = PlayerState.STATE_OPENED;
                    isReadyPlay = true;
                    if (listener != null) {
                        listener.onWillPlay();
                        listener.onBufferingEnd(bBuffering);
                    }
                    break;
                case MEDIA_PLAYER_MSG_PLAY_ENDOF:
                    player.isSeeking = false;
                    // Shares isEnd with the position path, so whichever of the two arrives first
                    // fires onComplete and the other is ignored.
                    if (!isEnd) {
                        playerState = PlayerState.STATE_PLAY_COMPLETE;
                        if (listener != null) {
                            AVLogger.d(TAG, "MEDIA_PLAYER_MSG_PLAY_ENDOF, onComplete");
                            listener.onComplete();
                            isEnd = true;
                        } else {
                            isEnd = true;
                        }
                    }
                    break;

                case MEDIA_PLAYER_MSG_REQUEST_HOT_VRS_FAILED:
                    break;
                // Both codes fall through to the same handling and record NETWORK_CONNECT_FAILED
                // as errorCode.
                case MEDIA_PLAYER_MSG_NETWORK_CLOSED: // 网络中断
                case MEDIA_PLAYER_MSG_NETWORK_CONNECT_FAILED:
                    if (player.errorCode == 0) {
                        player.errorCode = MEDIA_PLAYER_MSG_NETWORK_CONNECT_FAILED;
                        if (listener != null) {
                            listener.onErrorReport(ERROR_NETWORK_EXCEPTION, 0);
                            listener.onErrorReport(MediaPlayer.Error.NETWORK_ERR, 0);
                        }
                    }
                    break;
                case MEDIA_PLAYER_MSG_NETWORK_REQUEST_TIMEOUT:
                    // Same once-per-session rule as the other failures, but the second report is
                    // OPEN_ERR_TIMEOUT.
                    if (player.errorCode == 0) {
                        player.errorCode = msg.what;
                        if (listener != null) {
                            listener.onErrorReport(ERROR_NETWORK_EXCEPTION, 0);
                            listener.onErrorReport(MediaPlayer.Error.OPEN_ERR_TIMEOUT, 0);
                        }
                    }
                    break;

                case MEDIA_PLAYER_MSG_NETWORK_PRELOAD_OVER:
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Stores url and startPos for reload(). Returns true only when the native call returns 0.
     */
    public boolean setDataSource(String url, int startPos) {
        this.url = url;
        this.startPos = startPos;

        int result = _setDataSource(url, startPos);
        return  result == 0;
    }

    /**
     * Accepts speeds from 1 to 2 inclusive. For example, 1.5 reaches native code, while 0.5 and
     * 2.5 return false without calling it.
     */
    public boolean speedUp(float speed) {
        if (speed > 2) {
            return false;
        } else if (speed < 1) {
            return false;
        } else {
            AVLogger.d(TAG, "speed up: currentPos = " + lastPlayPos);
            return _speedUp(speed, lastPlayPos+1)==0;
        }
    }

    public int getCurrentPlayPos() {
        return lastPlayPos;
    }

    public boolean isPaused() {
        return playerState == PlayerState.STATE_PAUSED;
    }

    /**
     * From IDLE, CLOSED or PLAY_COMPLETE, it prepares asynchronously and moves to OPENING. From
     * OPENED, PAUSED or SEEKING, it starts playback and moves to PLAYING. Any other state, such as
     * OPENING or PLAYING, returns false. The native return value is ignored, so the state changes
     * regardless.
     */
    public boolean play() {
        if (url == null) {
            return false;
        }

        int newState = playerState;
        AVLogger.d(TAG, "=== mediaplayer play === " + playerState);

        if (playerState == PlayerState.STATE_IDLE ||
                playerState == PlayerState.STATE_CLOSED ||
                playerState == PlayerState.STATE_PLAY_COMPLETE) {
            _prepareAsync();
            newState = PlayerState.STATE_OPENING;

        } else if (playerState == PlayerState.STATE_OPENED || playerState == PlayerState.STATE_PAUSED ||
                playerState == PlayerState.STATE_SEEKING) {
            _start();
            newState = PlayerState.STATE_PLAYING;
        } else {
            return false;
        }

        playerState = newState;

        return true;
    }

    public boolean pause() {
        AVLogger.d(TAG, "=== mediaplayer pause === " + playerState);

        int newState = playerState;
        // PAUSED is accepted, so a repeated pause calls _pause again and returns true. IDLE,
        // OPENING and CLOSED return false.
        if (playerState == PlayerState.STATE_PLAYING ||
                playerState == PlayerState.STATE_SEEKING ||
                playerState == PlayerState.STATE_OPENED ||
                playerState == PlayerState.STATE_PLAY_COMPLETE ||
                playerState == PlayerState.STATE_PAUSED) {
            _pause();
            newState = PlayerState.STATE_PAUSED;
        } else {
            return false;
        }

        playerState = newState;

        return true;
    }

    public boolean seekTo(int pos) {
        // Rejects targets at or beyond the known duration. For example, with duration 60000, 60000
        // is rejected and 59999 goes through.
        if (pos >= duration) {
            return false;
        }
        // Set before the native call so that position events arriving during the seek are
        // suppressed.
        isSeeking = true;
        // Clearing isEnd lets completion fire again after seeking back from the end.
        if(isEnd) {
            isEnd = false;
        }
        return _seekTo(pos) == 0;
    }

    public int reload(int position) {

        // close() resets session state, and removing queued messages discards events still pending
        // from the closed session.
        close();
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }


        // Reuses the stored url at the new position. The state is CLOSED here, so play() takes the
        // prepareAsync path.
        setDataSource(url, position);

        play();

        errorCode = 0;

        // Always returns 0, whatever the native calls returned.
        return 0;
    }

    /**
     * Resets per-session fields but keeps url and lastPlayPos, so a later play() or reload() can
     * reopen the source. The native return value is ignored.
     */
    public boolean close() {

        _close();

        startPos = 0;
        duration = 0;
        isSeeking = false;
        isEnd = false;

        playerState = PlayerState.STATE_CLOSED;
        errorCode = 0;

        return true;
    }

    public void onDestroy() {

        // The handler is cleared before the native release, so queued and later events are
        // dropped. Clearing url makes play() return false afterwards.
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }
        _releasePlayer();

        url = null;
        startPos = 0;
        duration = 0;
        isSeeking = false;
        isEnd = false;
        lastPlayPos = 0;
        errorCode = 0;
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        mediaPlayerListener = listener;
    }
    public void setDebugInfo(boolean bDebug) {
        _setDebugInfo(bDebug);
    }

    /**
     * The only place in the shown code that queues messages on eventHandler. It forwards what,
     * arg1 and arg2 unchanged, and drops the event if the handler is null.
     */
    private static void postEventFromNative(Object object, int what, int arg1, int arg2) {
        AVLogger.d(TAG, "postEventFromNative, what = " + what + ",arg1 = " + arg1 + ",arg2 = " + arg2);
        if(object == null) {
            return;
        }
        MediaPlayer player = (MediaPlayer) object;

        if (player == null) {
            return;
        }

        EventHandler handler = player.eventHandler;
        if(null != handler) {
            Message msg = handler.obtainMessage(what, arg1, arg2);
            handler.sendMessage(msg);
        }
    }

    private static final String TAG = MediaPlayer.class.getSimpleName();
    /* 下面的常量必须与JNI中的常量保持一致 */
    private static final int MEDIA_PLAYER_MSG_NOT_SUPPORTED_FORMAT = 0x0001;
    private static final int MEDIA_PLAYER_MSG_OPEN_MEDIA_SUCCESS = 0x0002;
    private static final int MEDIA_PLAYER_MSG_OPEN_MEDIA_FAILED = 0x0003;
    private static final int MEDIA_PLAYER_MSG_SEEK_MEDIA_SUCCESS = 0x0004;
    private static final int MEDIA_PLAYER_MSG_SEEK_MEDIA_FAILED = 0x0005;
    private static final int MEDIA_PLAYER_MSG_BUFFERING_PERCENT = 0x0006;
    private static final int MEDIA_PLAYER_MSG_GET_MEDIA_INFO_SUCCESS = 0x0007;
    private static final int MEDIA_PLAYER_MSG_READY_TO_PLAY = 0x0008;
    private static final int MEDIA_PLAYER_MSG_PLAY_ENDOF = 0x0009;

    private static final int MEDIA_PLAYER_MSG_MEDIA_TOTAL_DURATION = 0x000A;

    private static final int MEDIA_PLAYER_MSG_MEDIA_CURRENT_POS = 0x000B;
    private static final int MEDIA_PLAYER_MSG_MEDIA_PRELOAD_LEN = 0x000C;
    private static final int MEDIA_PLAYER_MSG_MEDIA_TOTAL_FILE_LEN = 0x000D;

    private static final int MEDIA_PLAYER_MSG_NETWORK_CONNECT_FAILED = 0x000E;
    private static final int MEDIA_PLAYER_MSG_REQUEST_HOT_VRS_FAILED = 0x000F;
    private static final int MEDIA_PLAYER_MSG_NETWORK_MEDIA_PARSER_FAILED = 0x0010;
    private static final int MEDIA_PLAYER_MSG_NETWORK_REQUEST_TIMEOUT = 0x0011;

    private static final int MEDIA_PLAYER_MSG_NETWORK_CLOSED = 0x0012;
    private static final int MEDIA_PLAYER_MSG_NETWORK_PRELOAD_OVER = 0x0013;

    private static final int MEDIA_PLAYER_MSG_PAUSE_PLAYING_FOR_BUFFERING = 0x0014;
    private static final int MEDIA_PLAYER_MSG_START_PLAYING_FOR_BUFFERING = 0x0015;

    /**
     * Codes 0x000D and 0x0016 to 0x001A have no case in handleMessage and fall to the default
     * branch.
     */
    private static final int MEDIA_PLAYER_MSG_PLAYING_PIECE_INDEX = 0x0016;
    private static final int MEDIA_PLAYER_MSG_DDSHOW_NOT_SUPPORT = 0x0017;
    private static final int MEDIA_PLAYER_MSG_NEED_DOWNLOAD_ACCE = 0x0018;
    private static final int MEDIA_PLAYER_MSG_NEED_CHANGE_VIDEO_DEFINITION = 0x0019;
    private static final int MEDIA_PLAYER_MSG_MOOV_AT_END = 0x001A;

    private static final int MEDIA_PLAYER_MSG_WIDTH_AND_HEIGHT = 0x001B;
    private static final int MEDIA_PLAYER_MSG_DRAW_ONE_VIDEO = 0x001C;
}
