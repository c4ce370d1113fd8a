/*
 * Runs the Hubble SDK under Robolectric against a local HTTP server and follows each event from
 * storage in the SDK database, to a JSON array posted to the report URL, to deletion once a post
 * gets 200. The server records every body sent with the SDK's User-Agent. It answers 500 while the
 * number of recorded posts is at most failures, so a test can make the first posts fail. await
 * polls across the SDK's background sending. tearDown releases the SDK and sets the delay count
 * back to 5 so the next test starts fresh.
 */
package com.valravia.hubble.sdk.mananger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.ReportMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Hubble keeps events in its database and uploads them in batches to the report URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Bodies are added on the server's handler thread and read on the test thread, hence a
     * copy-on-write list.
     */
    private final List<JsonArray> posts = new CopyOnWriteArrayList<>();
    /**
     * Sets how many leading recorded posts are answered with 500; it is volatile because the
     * handler reads it on the server thread.
     */
    private volatile int failures;
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws IOException {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // Port 0 lets the system pick a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                // Reads the whole body byte by byte up to end of stream before answering.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
                // Requests without the SDK's User-Agent are not recorded but still get a status.
                if ("hubble/1.0(Android)".equals(exchange.getRequestHeaders().getFirst("User-Agent"))) {
                    posts.add(new JsonParser().parse(new String(body.toByteArray(), StandardCharsets.UTF_8)).getAsJsonArray());
                }
                // The status uses the count after adding. With failures 3, the first three posts
                // see 500 and the fourth sees 200. An unrecorded request with no posts yet sees
                // 500 even with failures 0, since 0 <= 0. Length -1 sends no response body.
                exchange.sendResponseHeaders(posts.size() <= failures ? 500 : 200, -1);
                exchange.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/batch_event.gif";
    }

    @After
    public void tearDown() {
        HubbleStatisticsSDK.release();
        HubbleStatisticsSDK.setDelayCount(5);
        server.stop(0);
    }

    /**
     * Polls every 5 ms for up to 5 s, then asserts once more, so a timeout fails as an
     * AssertionError instead of hanging.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        assertTrue(condition.call());
    }

    private Callable<Boolean> stored(final long count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Counts the Message rows still in the SDK database.
                return HubbleStatisticsSDK.getDb().count(Message.class) == count;
            }
        };
    }

    private Callable<Boolean> posted(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posts.size() == count;
            }
        };
    }

    private void event(String id) {
        HubbleStatisticsSDK.onEvent(context, "app", "2", id, null, null);
    }

    @Test
    public void anEventIsStoredUploadedAndDeletedOnceTheServerAcceptsIt() throws Exception {
        // In realTime mode a single event is posted without waiting for a batch.
        HubbleStatisticsSDK.initSDK(context, "app", url, new AppInfo(), ReportMode.realTime);
        event("video_play");
        await(posted(1));
        assertEquals(1, posts.get(0).size());
        // Each array element is a non-empty string, one per event; its content is not checked.
        assertTrue(posts.get(0).get(0).getAsString().length() > 0);
        // The row is deleted only after the 200, so the store is polled until it empties.
        await(stored(0));
    }

    @Test
    public void delayModeWaitsForAFullBatchRetriesAndKeepsEventsUntilAForcedSendSucceeds() throws Exception {
        // A batch size of 3: delay mode keeps events stored until three are present.
        HubbleStatisticsSDK.setDelayCount(3);
        HubbleStatisticsSDK.initSDK(context, "app", url, new AppInfo(), ReportMode.delay);
        // The first three recorded posts will be answered with 500.
        failures = 3;
        event("a");
        event("b");
        await(stored(2));
        // Two events are below the batch of three, so nothing has been posted yet.
        assertEquals(0, posts.size());
        event("c");
        // The full batch is posted and retried, three posts in all, each answered 500. Every post
        // carries all three events, and the store keeps them.
        await(posted(3));
        assertEquals(3, posts.get(0).size());
        await(stored(3));

        // Forces sends until a fourth post is recorded; that post gets 200 because the count then
        // exceeds failures.
        long deadline = System.currentTimeMillis() + 5000;
        while (posts.size() < 4 && System.currentTimeMillis() < deadline) {
            // a forced send is ignored while the last retry is still in flight
            MessageManager.getInstance().sendMessage(true);
            Thread.sleep(5);
        }
        // The accepted post still holds the same three events, which are deleted afterwards.
        assertEquals(3, posts.get(3).size());
        await(stored(0));
    }
}
