/*
 * Keeps an ExoPlayer-style interface but plays through android.media.MediaPlayer. prepare reports
 * PREPARING and runs the RendererBuilder while a thread-local marks this player as building; the
 * builder, or a sample source it constructs, passes the media Uri to onSourceBuilt, and the
 * callback's onRenderers opens a MediaPlayer on it with prepareAsync. Play/pause, seeks and the
 * Surface may be requested before preparation finishes: they are kept in fields and applied in
 * onPrepared. States and errors are broadcast to the listener list, plus two single listeners for
 * size changes and errors.
 */
package com.bu54.teacher.liveplayer.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bu54.teacher.liveplayer.ui.UiChangeInterface;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.chunk.MultiTrackChunkSource;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The replay player. Its RendererBuilder names the media (the sample source built for it); the
 * media is then played by android.media.MediaPlayer, and the ExoPlayer-style states
 * (ExoPlayer.STATE_*), size changes and errors go to the listeners.
 */
public class TencentExoPlayer implements MediaCodecVideoTrackRenderer.EventListener,
        MediaCodecAudioTrackRenderer.EventListener, TextRenderer {

    public interface RendererBuilder {
        /**
         * Implementations call onSourceBuilt during this call on the prepare thread, then call
         * callback.onRenderers to open the media.
         */
        void buildRenderers(TencentExoPlayer player, RendererBuilderCallback callback);
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }

    public interface CaptionListener {
        void onCues(List<Cue> cues);
    }

    public interface Id3MetadataListener {
        void onId3Metadata(Map<String, Object> metadata);
    }

    /** Handed to the RendererBuilder; onRenderers opens the media the builder named. */
    public class RendererBuilderCallback {
        public void onRenderers(String[][] trackNames, MultiTrackChunkSource[] multiTrackSources,
                                TrackRenderer[] renderers, DefaultBandwidthMeter bandwidthMeter) {
            // The arguments are ignored; only the Uri recorded through onSourceBuilt matters.
            open();
        }
    }

    /** The transport controls the controller bar and the video frame use. */
    public class PlayerControl {
        /**
         * Only a record of the mode: setIsFullScreen changes it silently, while toggleFullScreen
         * also fires the handler.
         */
        private boolean fullScreen;
        private UiChangeInterface toggleFullScreen;
        private UiChangeInterface showMore;
        private UiChangeInterface showSrc;

        public void start() {
            setPlayWhenReady(true);
        }

        public void pause() {
            setPlayWhenReady(false);
        }

        public boolean isPlaying() {
            // Needs both the request and READY, so it is false while buffering or before
            // prepareAsync completes, even after start().
            return playWhenReady && state == ExoPlayer.STATE_READY;
        }

        public int getDuration() {
            // 0 until the MediaPlayer is prepared, and again after release.
            return prepared ? mediaPlayer.getDuration() : 0;
        }

        public int getCurrentPosition() {
            return (int) TencentExoPlayer.this.getCurrentPosition();
        }

        public void seekTo(int positionMs) {
            TencentExoPlayer.this.seekTo(positionMs);
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        public void setIsFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
        }

        /** Switches to or from full screen; the handler set by SetToggleFullScreen does the switch. */
        public void toggleFullScreen(boolean full) {
            // Asking for the mode already recorded does nothing and does not call the handler.
            if (full != fullScreen) {
                fullScreen = full;
                if (toggleFullScreen != null) {
                    toggleFullScreen.OnChange();
                }
            }
        }

        public void SetToggleFullScreen(UiChangeInterface handler) {
            toggleFullScreen = handler;
        }

        public void setShowMore(UiChangeInterface handler) {
            showMore = handler;
        }

        public void setShowSrc(UiChangeInterface handler) {
            showSrc = handler;
        }

        public void showMore() {
            if (showMore != null) {
                showMore.OnChange();
            }
        }

        public void showSrc() {
            if (showSrc != null) {
                showSrc.OnChange();
            }
        }
    }

    /**
     * Holds the player whose prepare is running on this thread, so onSourceBuilt reaches only that
     * player.
     */
    private static final ThreadLocal<TencentExoPlayer> BUILDING = new ThreadLocal<TencentExoPlayer>();

    private final RendererBuilder rendererBuilder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Iteration works on a snapshot, so addListener during a callback does not disturb the running
     * loop.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final PlayerControl playerControl = new PlayerControl();
    /**
     * infoListener hears only size changes and internalErrorListener only errors; each is skipped
     * when it is also in listeners, so neither hears an event twice, except surface errors, which
     * go only to internalErrorListener.
     */
    private Listener infoListener;
    private Listener internalErrorListener;
    private MediaPlayer mediaPlayer;
    private Uri uri;
    private Surface surface;
    private int state = ExoPlayer.STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;
    /**
     * Last position asked of seekTo; it is the reported position whenever not prepared and is
     * applied in onPrepared when positive.
     */
    private long pendingSeekMs;

    public TencentExoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
    }

    /** Called by a sample source while a player is building its renderers: that player plays uri. */
    static void onSourceBuilt(Uri uri) {
        // Does nothing when called outside a prepare on this thread.
        TencentExoPlayer player = BUILDING.get();
        if (player != null) {
            player.uri = uri;
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setInfoListener(Listener listener) {
        infoListener = listener;
    }

    public void setInternalErrorListener(Listener listener) {
        internalErrorListener = listener;
    }

    public void setCaptionListener(CaptionListener listener) {
    }

    public void setMetadataListener(Id3MetadataListener listener) {
    }

    public int getPlaybackState() {
        return state;
    }

    public void prepare() {
        // Reported before building, so listeners see PREPARING even when open fails at once and
        // drops back to IDLE.
        setState(ExoPlayer.STATE_PREPARING);
        BUILDING.set(this);
        try {
            rendererBuilder.buildRenderers(this, new RendererBuilderCallback());
        } finally {
            // Cleared even if the builder throws, so no player stays marked on this thread
            // afterwards.
            BUILDING.remove();
        }
    }

    private void open() {
        // The builder named no media: the error path sets IDLE and notifies listeners instead of
        // creating a MediaPlayer.
        if (uri == null) {
            reportError(new IllegalStateException("no media to play"));
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // A seek to 0 requested before preparation is not replayed, as playback starts at
                // 0 anyway.
                if (pendingSeekMs > 0) {
                    mp.seekTo((int) pendingSeekMs);
                }
                setState(ExoPlayer.STATE_READY);
                // Starts playback here if start() was asked for while still preparing.
                applyPlayWhenReady();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(ExoPlayer.STATE_ENDED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(new Exception("MediaPlayer error " + what + "/" + extra));
                // Returning true marks the error handled, so MediaPlayer does not follow it with
                // onCompletion and the state stays IDLE rather than ENDED.
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering stalls map to BUFFERING and back to READY; other info codes are
                // consumed with no effect.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setState(ExoPlayer.STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setState(ExoPlayer.STATE_READY);
                }
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (Listener l : listeners) {
                    // The pixel aspect ratio is always reported as 1.
                    l.onVideoSizeChanged(width, height, 1f);
                }
                if (infoListener != null && !listeners.contains(infoListener)) {
                    infoListener.onVideoSizeChanged(width, height, 1f);
                }
            }
        });
        try {
            // setDataSource and prepareAsync can throw, for example IOException or
            // IllegalStateException; the catch routes that into the normal error path.
            mediaPlayer.setDataSource(uri.toString());
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(e);
        }
    }

    private void reportError(Exception e) {
        // IDLE is broadcast first, so listeners get onStateChanged and then onError.
        setState(ExoPlayer.STATE_IDLE);
        for (Listener l : listeners) {
            l.onError(e);
        }
        if (internalErrorListener != null && !listeners.contains(internalErrorListener)) {
            internalErrorListener.onError(e);
        }
    }

    private void setState(int newState) {
        // Listeners are told even when the state is unchanged; setPlayWhenReady relies on this to
        // rebroadcast the current state with the new flag.
        state = newState;
        for (Listener l : listeners) {
            l.onStateChanged(playWhenReady, newState);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // Repeating the current value does nothing, so no state callback fires.
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            applyPlayWhenReady();
            setState(state);
        }
    }

    private void applyPlayWhenReady() {
        // Before onPrepared the flag is only stored; onPrepared applies it.
        if (!prepared) {
            return;
        }
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        } else if (!playWhenReady && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (IllegalStateException e) {
                // When MediaPlayer rejects the surface, only internalErrorListener hears of it;
                // the state and the listener list are left alone.
                if (internalErrorListener != null) {
                    internalErrorListener.onError(e);
                }
            }
        }
    }

    public void blockingClearSurface() {
        setSurface(null);
    }

    public void setBackgrounded(boolean backgrounded) {
        // Only going to the background acts; coming back needs a fresh setSurface call.
        if (backgrounded) {
            blockingClearSurface();
        }
    }

    public void seekTo(long positionMs) {
        // Stored even after preparation, so after release getCurrentPosition falls back to this
        // last seek.
        pendingSeekMs = positionMs;
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeekMs;
    }

    public void release() {
        if (mediaPlayer != null) {
            // Listeners are dropped and the state becomes IDLE without any callback;
            // playWhenReady, the Uri, the surface and the pending seek are kept.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        state = ExoPlayer.STATE_IDLE;
        listeners.clear();
    }
}
