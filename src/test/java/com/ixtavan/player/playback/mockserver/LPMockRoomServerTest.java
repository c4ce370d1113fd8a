/*
 * Wires LPMockRoomServer to an SAEngine and checks that signals replayed from a command file and
 * one chat segment reach the server's observables as room pushes. It also checks that user and
 * shape requests are answered from the engine, that a seek emits a clear-cache model, and that
 * destroying the engine inside a delivery ends the replay thread. collect subscribes a list to
 * each observable and records any off-main thread that delivers into it; await pumps the main
 * looper while polling. tearDown destroys the shared engine after each test.
 */
package com.ixtavan.player.playback.mockserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.LPMessageModel;
import com.baijiahulian.livecore.models.roomresponse.LPMockClearCacheModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserCountModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserInModel;
import com.ixtavan.player.sae.SAEngine;
import com.ixtavan.player.sae.file.MsgFileSegment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.functions.Action1;

/** The mock room server pushes what the replay engine plays back as room-server messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LPMockRoomServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final SAEngine engine = new SAEngine();
    /**
     * Volatile because the delivering thread writes it and the test thread reads it when it joins
     * at the end.
     */
    private volatile Thread worker;

    @After
    public void tearDown() {
        engine.destroy();
    }

    private File json(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        // Single quotes are swapped for double quotes so JSON can be written inside Java strings.
        Files.write(f.toPath(), text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private <T> List<T> collect(Observable<T> observable) {
        final List<T> items = new CopyOnWriteArrayList<>();
        observable.subscribe(new Action1<T>() {
            @Override
            public void call(T item) {
                // Only deliveries off the main looper are recorded, so worker names the replay
                // thread rather than the looper the test idles.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    worker = Thread.currentThread();
                }
                items.add(item);
            }
        });
        return items;
    }

    private static void await(List<?> items, int size) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (items.size() < size && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("waited for " + size + ", got " + items.size(), items.size() >= size);
    }

    @Test
    public void replayedSignalsArriveAsRoomPushesAndRequestsQueryTheEngine() throws Exception {
        LPMockRoomServer server = new LPMockRoomServer(engine);
        List<LPResRoomUserCountModel> counts = collect(server.getObservableOfUserCountChange());
        List<LPResRoomNoticeModel> notices = collect(server.getObservableOfNoticeChange());
        List<LPMediaModel> media = collect(server.getObservableOfMedia());
        List<LPMessageModel> chat = collect(server.getObservableOfReceiveMessage());
        List<LPResRoomUserInModel> usersIn = collect(server.getObservableOfUserIn());
        List<LPResRoomShapeSingleModel> shapes = collect(server.getObservableOfShapeAdd());
        List<LPMockClearCacheModel> clears = collect(server.getObservableOfMockClearCache());

        // The command file holds user counts of 5 at offsets 0 and 1 and of 6 at 3, one user_in at
        // 1, media at 3, and shapes at 3 and 8; the single chat segment covers 0 to 9.
        engine.prepare(json("command.json", "[{'message_type':'wb'},"
                + "{'message_type':'user_count_change','offset_timestamp':0,'user_count':5},"
                + "{'message_type':'notice_change','offset_timestamp':0},"
                + "{'message_type':'user_count_change','offset_timestamp':1,'user_count':5},"
                + "{'message_type':'user_in','offset_timestamp':1,'user':{'id':7}},"
                + "{'message_type':'user_count_change','offset_timestamp':3,'user_count':6},"
                + "{'message_type':'media_publish','offset_timestamp':3,'audio_on':true},"
                + "{'message_type':'shape_add','offset_timestamp':3,'doc_id':'0','page':0,'shape':{'id':'s'}},"
                + "{'message_type':'shape_add','offset_timestamp':8,'doc_id':'0','page':0,'shape':{'id':'t'}}]"),
                new MsgFileSegment[]{new MsgFileSegment(0, 9, json("chat_0.json",
                        "[{'message_type':'message_send','offset_timestamp':3,'content':'hi'}]"))});
        engine.updatePosition(3);
        engine.updatePosition(5);
        await(chat, 1);
        // One more idle flushes pushes posted to the main looper after the chat item arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("notice_change", notices.get(0).messageType);
        assertEquals("hi", chat.get(0).content);
        // Three user_count_change signals lie at or before position 5, but two pushes are
        // expected, the second carrying 6.
        assertEquals(2, counts.size());
        assertEquals(Integer.valueOf(6), counts.get(1).userCount);
        assertTrue(media.get(0).audioOn);
        // The signal sets only audio_on, so the video flag stays false.
        assertFalse(media.get(0).videoOn);
        // Only the shape at offset 3 is within position 5; the one at 8 is not.
        assertEquals(1, shapes.size());
        assertEquals(1, usersIn.size());

        // Both requests are answered from the engine, each adding a second push to its list.
        server.requestUserMore(1);
        server.requestShapeAll("0", 0);
        await(shapes, 2);
        // Checked only after the shape reply is awaited, which relies on the user reply arriving
        // no later.
        assertEquals(2, usersIn.size());

        // Seeking back to 1 makes the engine emit a clear-cache model.
        engine.seekTo(1);
        await(clears, 1);

        server.getObservableOfMedia().subscribe(new Action1<LPMediaModel>() {
            @Override
            public void call(LPMediaModel model) {
                engine.destroy(); // on the replay thread, in the middle of a batch
            }
        });
        // Seeking to 9 replays the media at offset 3 on the replay thread, where the subscriber
        // above destroys the engine mid-batch; worker was recorded by the earlier deliveries.
        engine.seekTo(9);
        worker.join(5000);
        assertFalse("destroyed during delivery, the replay thread ends", worker.isAlive());
    }
}
