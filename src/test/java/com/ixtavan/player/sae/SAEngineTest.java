/*
 * Exercises SAEngine directly, without Robolectric. A listener turns each delivered batch into its
 * list of message types, with chat entries suffixed by their offset, and queues it, and next takes
 * batches in order within 5 seconds. The tests follow the batches that prepare, position updates,
 * seeks and queries produce. They then check SignalFile parsing and its open and close state, and
 * MsgSignalFile's choice of chat segments by offset range. tearDown destroys the engine after each
 * test.
 */
package com.ixtavan.player.sae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixtavan.player.sae.file.MsgFileSegment;
import com.ixtavan.player.sae.file.MsgSignalFile;
import com.ixtavan.player.sae.file.SignalFile;
import com.ixtavan.player.sae.signal.DocSignal;
import com.ixtavan.player.sae.signal.Signal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The replay engine plays a recorded signal file and chat segments into its listener. */
public class SAEngineTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final SAEngine engine = new SAEngine();
    /**
     * Filled from the engine's thread and drained by next on the test thread.
     */
    private final BlockingQueue<List<String>> batches = new LinkedBlockingQueue<>();
    /**
     * The batch expected right after prepare and again after a seek has cleared the state.
     */
    private static final List<String> START = Arrays.asList("user_count_change", "doc_add", "page_change", "notice_change");

    @After
    public void tearDown() {
        engine.destroy();
    }

    private File json(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String sig(String type, int at, String rest) {
        // For example, type user_in, offset 1 and rest "'user':{'id':7}" give
        // {'message_type':'user_in','offset_timestamp':1,'user':{'id':7}}; with an empty rest no
        // comma is added.
        return "{'message_type':'" + type + "','offset_timestamp':" + at + (rest.isEmpty() ? "" : "," + rest) + "}";
    }

    private File signals() throws Exception {
        return json("command.json", "[{'message_type':'wb'}," + String.join(",",
                sig("user_count_change", 0, "'user_count':5"),
                sig("notice_change", 0, "'content':'welcome'"),
                sig("user_in", 1, "'user':{'id':7}"),
                sig("doc_add", 2, "'doc':{'id':'d1'}"),
                sig("page_change", 2, "'doc_id':'d1','page':1"),
                sig("shape_add", 3, "'doc_id':'d1','page':1,'shape':{'id':'s1'}"),
                sig("media_publish", 3, "'audio_on':true"),
                sig("media_publish", 9, "'video_on':true"),
                sig("media_publish", 10, "'video_on':false"),
                sig("shape_add", 12, "'doc_id':'d1','page':1,'shape':{'id':'s2'}")) + "]");
    }

    private MsgFileSegment[] chat() throws Exception {
        // Two segments, 0 to 5 and 5 to 20, holding messages at offsets 3 and 7.
        return new MsgFileSegment[]{
                new MsgFileSegment(0, 5, json("chat_0.json", "[" + sig("message_send", 3, "'content':'hi'") + "]")),
                new MsgFileSegment(5, 20, json("chat_1.json", "[" + sig("message_send", 7, "'content':'yo'") + "]"))};
    }

    private static List<String> types(List<? extends Signal> signals) {
        List<String> types = new ArrayList<>();
        for (Signal s : signals) {
            // A chat message at offset 7 becomes "message_send:7", so tests can tell which
            // messages arrived.
            types.add(s.getMessageType() + (s.getMessageType().equals("message_send") ? ":" + s.getOffsetTimeStamp() : ""));
        }
        return types;
    }

    private void prepare(File file, MsgFileSegment[] segments) {
        engine.setOnSignalListener(new SAEngine.OnSignalListener() {
            @Override
            public void onSignalRecv(SAEngine saEngine, List<? extends Signal> signals) {
                // Batches from any other engine are ignored.
                if (saEngine == engine) {
                    batches.add(types(signals));
                }
            }
        });
        engine.prepare(file, segments);
    }

    private List<String> next() throws InterruptedException {
        List<String> batch = batches.poll(5, TimeUnit.SECONDS);
        // poll returns null once 5 seconds pass with no batch.
        if (batch == null) {
            fail("no signals replayed");
        }
        return batch;
    }

    @Test
    public void replaysTheStartStatePositionWindowsChatShapesAndSeeks() throws Exception {
        prepare(signals(), chat());
        assertEquals(START, next());
        engine.seekTo(1);
        // The seek gives a clear-cache batch, then an empty batch, then the start state again.
        assertEquals(Arrays.asList("mock_clear_cache"), next());
        assertTrue(next().isEmpty());
        assertEquals(START, next());

        engine.updatePosition(5);
        // Position 5 gives one state batch, followed by a separate batch with the chat message at
        // offset 3.
        assertEquals(Arrays.asList("user_count_change", "page_change", "notice_change", "media_publish", "shape_add"), next());
        assertEquals(Arrays.asList("message_send:3"), next());

        engine.queryShapes("d1", 1);
        // Only shape s1 at offset 3 lies within position 5; s2 at 12 does not.
        assertEquals(Arrays.asList("shape_add"), next());

        engine.seekTo(11);
        assertEquals(Arrays.asList("mock_clear_cache"), next());
        // At 11, both chat messages, at 3 and at 7, are replayed in one batch, before the state
        // batch.
        assertEquals(Arrays.asList("message_send:3", "message_send:7"), next());
        assertEquals(Arrays.asList("user_count_change", "user_in", "doc_add", "doc_add", "page_change",
                "notice_change", "media_publish", "media_publish"), next());
        engine.queryAllMessages();
        // The messages returned stop at the seek position of 11.
        assertEquals("up to the seek position", Arrays.asList("message_send:3", "message_send:7"), next());
    }

    @Test
    public void staleUpdatesAreDroppedAndSpeedIsCappedAtTwo() throws Exception {
        prepare(signals(), null);
        engine.updatePosition(5);
        assertEquals(START, next());
        // These two batches are consumed without being checked.
        next();
        next();
        engine.updatePosition(5);
        engine.queryAllUsers();
        // Repeating position 5 replays nothing, so the next batch is the queryAllUsers reply with
        // the user_in at offset 1.
        assertEquals("the repeated position replays nothing", Arrays.asList("user_in"), next());

        engine.speedUp(3f);
        engine.updatePosition(10);
        // Between 5 and 10 lie media_publish at 9 and at 10, yet the next batch is expected to
        // hold one, followed by an empty batch.
        assertEquals(1, Collections.frequency(next(), "media_publish"));
        assertTrue(next().isEmpty());
    }

    @Test
    public void signalFileKeepsOnlyStampedObjectsAndAFailedOpenLeavesItClosed() throws Exception {
        // The array holds a bare number, the wb element, a media_publish with no offset, and a
        // stamped media_publish at 4.
        SignalFile file = new SignalFile(json("s.json", "[1,{'message_type':'wb'},{'message_type':'media_publish','audio_on':true},"
                + sig("media_publish", 4, "'audio_on':true") + "]"));
        file.open();
        // The unstamped media_publish and the bare number are left out; page_change comes first.
        assertEquals(Arrays.asList("page_change", "media_publish"), types(file.getAllSignals(0, 9, false)));
        try {
            file.open();
            fail("second open");
        } catch (IllegalStateException expected) {
        }
        // After close the file can be opened again, and the reopened file answers a query.
        file.close();
        file.open();
        assertEquals("0", ((DocSignal) file.getCurrentDoc(9)).getDocId());

        SignalFile broken = new SignalFile(json("broken.json", "{'message_type':'wb'}"));
        try {
            // A top-level object rather than an array makes open throw, and the file stays closed.
            broken.open();
            fail("not an array");
        } catch (IllegalStateException | java.io.IOException expected) {
        }
        assertFalse(broken.isOpen());
        try {
            broken.getAllUsers(0);
            fail("query on a closed file");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void chatSegmentsLoadWithTheirPredecessorAndOffsetsPastTheEndUseTheLast() throws Exception {
        MsgFileSegment[] segments = chat();
        // Offsets 0 to 8 span both segments, so both messages come back.
        assertEquals(Arrays.asList("message_send:3", "message_send:7"), types(new MsgSignalFile(segments).getAllMessages(0, 8)));
        // 99 lies past the last segment's end, and only the message at 7 falls within 6 to 99.
        assertEquals(Arrays.asList("message_send:7"), types(new MsgSignalFile(segments).getAllMessages(6, 99)));
        // A null segment array gives an empty result rather than an error.
        assertEquals(0, new MsgSignalFile(null).getAllMessages(0, 99).size());
    }
}
