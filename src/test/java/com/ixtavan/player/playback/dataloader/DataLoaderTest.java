/*
 * Checks PBDataLoader against a loopback HttpServer and checks ValidFileTask. A signal file
 * download is saved under a given directory, and an HTTP error comes back as an LPError carrying
 * the status. An emoji info request fails on an error status and succeeds with null on an empty
 * body. ValidFileTask, run through an LPSDKTaskQueue, checks that the signal package exists and
 * matches its MD5. Callbacks built by into append to a shared list, and await idles the main
 * looper while polling, since results may be delivered there.
 */
package com.ixtavan.player.playback.dataloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;
import com.ixtavan.player.playback.bean.PBRoomData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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

/** Signal files fetched over HTTP, and the MD5 check of a signal package. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Created inside each test that needs it; the MD5 test starts none, hence the null check in
     * tearDown.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static void await(List<?> items, int size) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (items.size() < size && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("waited for " + size + ", got " + items.size(), items.size() >= size);
    }

    private static <T> PBDataLoader.PBDataLoadCallback<T> into(final List<Object> results) {
        // Errors and results share one list in arrival order, so a test can index results by the
        // order of its calls.
        return new PBDataLoader.PBDataLoadCallback<T>() {
            @Override
            public void onFailure(LPError error) {
                results.add(error);
            }

            @Override
            public void onSuccess(T t) {
                results.add(t);
            }
        };
    }

    @Test
    public void downloadsASignalFileIntoTheDirectoryAndReportsHttpErrors() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = "[]".getBytes(StandardCharsets.UTF_8);
                // Only paths ending in command.json get 200; every other path gets 404 with the
                // same "[]" body, so the failure comes from the status alone.
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("command.json") ? 200 : 404, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/signal/";
        File dir = tmp.newFolder();
        List<Object> results = new CopyOnWriteArrayList<>();
        PBDataLoader loader = new PBDataLoader("token");

        loader.downloadSignalFile(base + "command.json", dir, into(results));
        await(results, 1);
        // The result is a File in dir named after the URL's last segment, and its contents equal
        // the served body.
        assertEquals(new File(dir, "command.json"), results.get(0));
        assertEquals("[]", new String(Files.readAllBytes(new File(dir, "command.json").toPath()), StandardCharsets.UTF_8));

        loader.downloadSignalFile(base + "chat_9.json", dir, into(results));
        await(results, 2);
        // The LPError's code equals the HTTP status, 404 here.
        assertEquals(404, ((LPError) results.get(1)).getCode());
    }

    @Test
    public void expressionInfoAnswersAnErrorStatusAsAFailureAndAnEmptyBodyAsNoExpressions() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // A path ending in "500" gets that status; otherwise 200, and -1 sends no body at
                // all.
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("500") ? 500 : 200, -1);
                exchange.close();
            }
        });
        server.start();
        // emojiHost is a static array shared by every loader, so element 0 is saved here and
        // restored in finally before another test can read it.
        String host = PBDataLoader.emojiHost[0], base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        List<Object> results = new CopyOnWriteArrayList<>();
        try {
            PBDataLoader.emojiHost[0] = base + "500";
            // The arguments 0 and "9801" are passed as they stand; only the host decides the
            // response.
            new PBDataLoader("token").getEmojiInfo(0, "9801", into(results));
            await(results, 1);
            assertEquals(500, ((LPError) results.get(0)).getCode());
            PBDataLoader.emojiHost[0] = base + "empty";
            new PBDataLoader("token").getEmojiInfo(0, "9801", into(results));
            await(results, 2);
            // A 200 with no body is reported through onSuccess with null rather than as a failure.
            assertNull(results.get(1));
        } finally {
            PBDataLoader.emojiHost[0] = host;
        }
    }

    /**
     * Runs two queue items: the first only sets a PBRoomData result whose package MD5 is md5, and
     * the ValidFileTask that follows is expected to check the files against that digest. The pause
     * hook is consulted per item; for the ValidFileTask it records "ok" or the task's error, and
     * returning false lets the queue continue. Returns the error, or null when the check passed.
     */
    private LPError validate(final String md5, File video, File signal) throws InterruptedException {
        final List<Object> done = new CopyOnWriteArrayList<>();
        final ValidFileTask task = new ValidFileTask(video, signal);
        LPSDKTaskQueue queue = new LPSDKTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
            @Override
            public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem taskItem) {
                if (taskItem == task) {
                    // Compared by identity, so only the validation item's outcome is recorded,
                    // never the seeding item's.
                    done.add(task.getError() == null ? "ok" : task.getError());
                }
                return false;
            }

            @Override
            public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {
            }

            @Override
            public void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue) {
            }
        });
        queue.addTaskItem(new LPSDKTaskQueue.TaskItem<PBRoomData>(null) {
            @Override
            public void run() {
                PBRoomData data = new PBRoomData();
                data.packageSignal = new PBRoomData.PackageSignal();
                data.packageSignal.packageMD5 = md5;
                setResult(data);
            }
        });
        queue.addTaskItem(task);
        queue.start();
        await(done, 1);
        return done.get(0) instanceof LPError ? (LPError) done.get(0) : null;
    }

    @Test
    public void signalPackageMustExistAndMatchItsMd5() throws Exception {
        File video = tmp.newFile("video.mp4");
        File signal = tmp.newFile("signal.tar.gz");
        Files.write(signal.toPath(), "signal".getBytes(StandardCharsets.UTF_8));
        String md5 = "521345a9fb579f52117f27be6e0673ee";
        // The file holds "signal", and this digest is expected to accept it.
        assertNull(validate(md5, video, signal));
        Files.write(signal.toPath(), "signal!".getBytes(StandardCharsets.UTF_8));
        // One added byte changes the contents, and the mismatch is reported as -101.
        assertEquals(-101, validate(md5, video, signal).getCode());
        // A signal file that does not exist is reported as -100, ahead of any digest check.
        assertEquals(-100, validate(md5, video, new File(tmp.getRoot(), "missing")).getCode());
        Files.write(signal.toPath(), "a".getBytes(StandardCharsets.UTF_8));
        // This digest begins with "0", so the match must keep leading zeros in the hex form.
        assertNull("an MD5 with a leading zero", validate("0cc175b9c0f1b6a831c399e269772661", video, signal));
    }
}
