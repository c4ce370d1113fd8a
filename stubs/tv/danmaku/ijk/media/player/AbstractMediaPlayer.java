/* Stand-in for ijkplayer's AbstractMediaPlayer: holds the listeners a player reports to. */
package tv.danmaku.ijk.media.player;

/**
 * Holds one listener per event type, and each setter replaces the previous one; IjkMediaPlayer
 * reads these package-private fields directly to forward events.
 */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    OnPreparedListener onPreparedListener;
    OnCompletionListener onCompletionListener;
    OnBufferingUpdateListener onBufferingUpdateListener;
    OnSeekCompleteListener onSeekCompleteListener;
    OnVideoSizeChangedListener onVideoSizeChangedListener;
    OnErrorListener onErrorListener;
    OnInfoListener onInfoListener;

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    /** No timed text is produced, so this listener is never called. */
    public void setOnTimedTextListener(OnTimedTextListener listener) {
    }
}
