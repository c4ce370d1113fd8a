/*
 * Runs the IJK player through MediaPlayerProxy on Robolectric's shadow media player. It asserts
 * that startPlay calls back prepared then will-play, and that the will-play listener's start
 * begins playback at the start second. Positions and duration are reported in seconds, and start
 * after release does not play.
 */
package com.baijiahulian.player.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player BJVideoView builds for the IJK type: start position, will-play start, seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IJKMediaPlayerTest {

    @Test
    public void startPlaySeeksToTheStartSecondOncePreparedAndReportsSeconds() {
        String path = "/videos/lesson.mp4";
        // A 120000 ms duration with zero preparation delay, so preparing completes when the looper
        // idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(120000, 0));
        final List<String> events = new ArrayList<>();
        final MediaPlayerProxy player = new MediaPlayerProxy(new IJKMediaPlayer());
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                events.add("prepared");
            }
        });
        // The listener itself calls start, so playback depends on will-play firing.
        player.setOnWillPlayListener(new IMediaPlayer.OnWillPlayListener() {
            @Override
            public void onWillPlay(IMediaPlayer mp) {
                events.add("will play");
                player.start();
            }
        });
        try {
            // Opens the file with a start position of 65 seconds.
            player.startPlay(path, 65);
            // Runs the posted prepare and seek callbacks before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("prepared", "will play"), events);
            assertEquals(65, player.getCurrentPosition());
            // 120000 ms is reported as 120.
            assertEquals(120, player.getDuration());
            assertTrue(player.isPlaying());
            player.seekTo(90);
            // Lets the seek complete before the position is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(90, player.getCurrentPosition());
            player.pause();
            assertFalse(player.isPlaying());
        } finally {
            // Released in finally so the player is freed even when an assert fails.
            player.release();
        }
        player.start();
        // The start after release leaves the player not playing.
        assertFalse(player.isPlaying());
    }
}
