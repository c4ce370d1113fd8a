/*
 * Runs the static file logger against a temporary file and asserts several behaviours. Starting
 * empties the file, and lines logged while it runs are written with the class's package or a bare
 * slash. After stop nothing more is written, and an upload sends the file's text. Writes land off
 * the test thread, so reads poll the file; the upload is captured by a local HTTP server set as
 * the JVM proxy.
 */
package com.baijiahulian.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The player's queued file logger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BJFileLogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls every 10 ms until the file has at least `count` lines or 5 s pass. It returns null if
     * the file never appears, and may return fewer lines on timeout, which the caller's size check
     * then fails on.
     */
    private static List<String> linesWhenCount(File f, int count) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            List<String> lines = f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : null;
            if ((lines != null && lines.size() >= count) || System.currentTimeMillis() > deadline) {
                return lines;
            }
            Thread.sleep(10);
        }
    }

    /** Uploads through a local proxy that answers 200 and returns the request body it got. */
    private static String upload() throws Exception {
        // Hands the request body from the server's thread to the test thread.
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // Port 0 lets the OS pick a free loopback port, read back below.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The \A delimiter makes the whole body a single token.
                got.add(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                // -1 sends the 200 with no response body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        proxy.start();
        // The standard JVM proxy properties send plain-HTTP requests of clients that honour them
        // to this server, whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        try {
            BJFileLog.getInstance().uploadLogFile("app", "1", null);
            // Waits up to 5 s; on timeout it returns "" so the contains check fails instead of
            // throwing.
            String body = got.poll(5, TimeUnit.SECONDS);
            return body == null ? "" : body;
        } finally {
            // Cleared in finally so later tests make no requests through a stopped proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            proxy.stop(0);
        }
    }

    @Test
    public void startEmptiesTheFileWritesQueuedLinesAndStopDropsLaterOnes() throws Exception {
        File log = tmp.newFile("player.log");
        // The file starts with an "old" line; only two lines are expected after start, so start
        // must drop it.
        Files.write(log.toPath(), "old\n".getBytes(StandardCharsets.UTF_8));
        // Logged before start, and not counted among the two expected lines.
        BJFileLog.d(BJFileLogTest.class, "T", "before start");
        // The logger's path is static, so it is saved and restored in finally.
        String path = BJFileLog.getLogFilePath();
        BJFileLog.setLogFilePath(log.getAbsolutePath());
        BJFileLog.start();
        try {
            BJFileLog.e(BJFileLogTest.class, "Tag", "first");
            BJFileLog.i(null, "Tag", "second");
            List<String> lines = linesWhenCount(log, 2);
            assertEquals(2, lines.size());
            assertTrue(lines.get(0), lines.get(0).endsWith("/com.baijiahulian.player E/Tag: first"));
            // A null class gives "/ " where a class gives its package, as in the line above.
            assertTrue(lines.get(1), lines.get(1).endsWith("/ I/Tag: second"));
            assertTrue("the upload sends the set log file", upload().contains("E/Tag: first"));
        } finally {
            BJFileLog.stop();
            BJFileLog.setLogFilePath(path);
        }
        assertFalse(BJFileLog.isRunning());
        // Logged after stop; the file still has two lines.
        BJFileLog.w(BJFileLogTest.class, "Tag", "after stop");
        assertEquals(2, Files.readAllLines(log.toPath(), StandardCharsets.UTF_8).size());
    }
}
