/*
 * Writes a gzip tar signal package into a temporary folder, opens it with
 * LivePlaybackSDK.newPlayBackRoom as an offline replay room, and checks launch success, an
 * unpacked slide, and that moving the player position replays the package's media and chat
 * signals. A second test expects a file that is not an archive to fail the launch with error code
 * 1. The listener appends launch results to launch, and await pumps the Robolectric main looper
 * while polling, so callbacks posted there can run. quit calls quitRoom and, if a media callback
 * recorded its thread, joins that thread and checks it has ended.
 */
package com.ixtavan.player.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.imodels.IMessageModel;
import com.baijiahulian.player.OnPlayerViewListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.functions.Action1;

/** An offline replay room built from a signal package: unpack, prepare the engine, replay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackRoomTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds the LiveRoom on success or the LPError on failure, in arrival order; the tests read
     * element 0.
     */
    private final List<Object> launch = new CopyOnWriteArrayList<>();
    /**
     * Set by the media subscriber on the thread that delivers media and read by quit on the test
     * thread, hence volatile. It stays null when no media is delivered, as in the damaged-package
     * test, and quit then skips the join.
     */
    private volatile Thread worker;

    private final LPLaunchListener listener = new LPLaunchListener() {
        @Override
        public void onLaunchSteps(int step, int totalSteps) {
        }

        @Override
        public void onLaunchError(LPError error) {
            launch.add(error);
        }

        @Override
        public void onLaunchSuccess(LiveRoom liveRoom) {
            launch.add(liveRoom);
        }
    };

    private static void await(List<?> items, int size) throws InterruptedException {
        // Each pass idles the main looper so posted callbacks run, then sleeps 5 ms; after 5000 ms
        // the assertion reports how many items were wanted and how many arrived.
        long deadline = System.currentTimeMillis() + 5000;
        while (items.size() < size && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("waited for " + size + ", got " + items.size(), items.size() >= size);
    }

    private static void add(TarArchiveOutputStream tar, String name, String text) throws Exception {
        // Single quotes are swapped for double quotes so JSON can be written inside Java strings
        // without escapes.
        byte[] bytes = text.replace('\'', '"').getBytes(StandardCharsets.UTF_8);
        TarArchiveEntry entry = new TarArchiveEntry(name);
        // A tar header carries the entry's length, so the size has to be set before
        // putArchiveEntry.
        entry.setSize(bytes.length);
        tar.putArchiveEntry(entry);
        tar.write(bytes);
        tar.closeArchiveEntry();
    }

    private File signalPackage() throws Exception {
        File file = tmp.newFile("signal.tar.gz");
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(new FileOutputStream(file)))) {
            // no "./" entry first, so the output directory is not made by the package
            add(tar, "./command.json", "[{'message_type':'wb'},"
                    + "{'message_type':'media_publish','offset_timestamp':3,'audio_on':true}]");
            // Describes one chat segment from offset 0 to 9; chat_0.json holds a message at offset
            // 3 inside that range.
            add(tar, "./chatFileInfo.json", "[{'start_offset':0,'end_offset':9}]");
            add(tar, "./chat_0.json", "[{'message_type':'message_send','offset_timestamp':3,'content':'hi'}]");
            // The slides directory gets its own entry ahead of the file inside it.
            tar.putArchiveEntry(new TarArchiveEntry("./slides/"));
            tar.closeArchiveEntry();
            add(tar, "./slides/p1.png", "png");
        }
        return file;
    }

    private void quit(PBRoom room) throws InterruptedException {
        room.quitRoom();
        if (worker != null) {
            // Waits at most 5000 ms before the thread is checked.
            worker.join(5000);
            assertFalse("quitRoom ends the replay thread", worker.isAlive());
        }
    }

    private PBRoom room(File signal) throws Exception {
        // Uses room id 1, the Test deploy type, and an empty video file taken from the temporary
        // folder.
        return LivePlaybackSDK.newPlayBackRoom(RuntimeEnvironment.getApplication(), 1L,
                LPConstants.LPDeployType.Test, tmp.newFile("video.mp4"), signal);
    }

    @Test
    public void unpacksThePackageLaunchesAndReplaysMediaAndChatAtThePlayerPosition() throws Exception {
        PBRoom room = room(signalPackage());
        try {
            room.enterRoom(listener);
            await(launch, 1);
            // The room itself is what onLaunchSuccess receives.
            assertSame(room, launch.get(0));
            assertTrue(room.isPlayBackOffline());
            // tryLocalPPTFile maps a slide's file name to its unpacked path, and the bytes written
            // by add must read back unchanged.
            String slide = room.tryLocalPPTFile().get("p1.png");
            assertEquals("png", new String(Files.readAllBytes(new File(slide).toPath()), StandardCharsets.UTF_8));

            final List<LPMediaModel> media = new CopyOnWriteArrayList<>();
            final List<IMessageModel> chat = new CopyOnWriteArrayList<>();
            room.getMediaInfo().subscribe(new Action1<LPMediaModel>() {
                @Override
                public void call(LPMediaModel model) {
                    worker = Thread.currentThread();
                    media.add(model);
                }
            });
            room.getChatVM().getObservableOfReceiveMessage().subscribe(new Action1<IMessageModel>() {
                @Override
                public void call(IMessageModel message) {
                    chat.add(message);
                }
            });
            ((OnPlayerViewListener) room).onUpdatePosition(null, 5);
            await(chat, 1);
            assertEquals("hi", chat.get(0).getContent());
            // Exactly one media model is expected, the audio-on publish from command.json.
            assertEquals(1, media.size());
            assertTrue(media.get(0).audioOn);
        } finally {
            quit(room);
        }
    }

    @Test
    public void aDamagedPackageFailsTheLaunch() throws Exception {
        File broken = tmp.newFile("broken.tar.gz");
        // Plain text, neither gzip nor tar, so unpacking cannot succeed.
        Files.write(broken.toPath(), "not a package".getBytes(StandardCharsets.UTF_8));
        PBRoom room = room(broken);
        try {
            room.enterRoom(listener);
            await(launch, 1);
            assertEquals(1, ((LPError) launch.get(0)).getCode());
        } finally {
            quit(room);
        }
    }
}
