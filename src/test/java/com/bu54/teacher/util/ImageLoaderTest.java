/*
 * Drives the shared ImageLoader against a loopback HTTP server to check what reused list-row
 * ImageViews show while pictures load, fail, arrive late or are shared, and that a full-size
 * request made after a downscaled one decodes the whole picture. Each test starts its own server,
 * which serves one PNG, answers 404 for paths beginning "/gone", and holds "/late.png" and
 * "/pair.png" on latches so the test decides when they finish. The callbacks in load add each
 * finished URL to done, and await waits for a running total of finished requests before a view is
 * checked. tearDown stops the server after each test.
 */
package com.bu54.teacher.util;

import static com.bu54.teacher.AppStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bu54.teacher.hd.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pictures in reused list rows: the row's own art while loading and on failure, a picture kept when its own URL fails on reload, no late picture, one picture for two rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {
    /**
     * Released by the test only after the row has been rebound, so the "/late.png" response is
     * sent after the view already holds its new art; the handler waits at most 10 seconds.
     */
    private final CountDownLatch late = new CountDownLatch(1);
    /**
     * Counted down once per "/pair.png" request, so both requests continue only once two have
     * arrived and both are being served at the same moment; with only one request the handler
     * waits up to 10 seconds.
     */
    private final CountDownLatch pair = new CountDownLatch(2);
    /**
     * Written from loader threads and read by the test thread. Success and failure both add the
     * URL, so a count of n means n requests have finished either way.
     */
    private final List<String> done = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Both callbacks record the URL, so a request counts as finished whatever its outcome; the
     * flags and the 0 are passed as they stand.
     */
    private void load(ImageView view, String path) {
        ImageLoader.getInstance(view.getContext()).DisplayImage(true, false, base + path, view, 0, false,
                new ImageLoader.ImageLoadCallBack() {
                    public void onComplete(Bitmap bitmap, String url) {
                        done.add(url);
                    }

                    public void onFail(String url) {
                        done.add(url);
                    }
                });
    }

    private void await(int n) throws Exception {
        // The total is cumulative over the whole test, so each call passes the running count of
        // requests made so far; runUntil gives up after 10000 ms and the assertion then fails.
        assertTrue(runUntil(() -> done.size() >= n, 10000));
    }

    @Test
    public void reusedRowsShowTheirOwnArtAndTheirOwnPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 bitmap compressed as PNG gives the bytes served for every path that succeeds.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port on the loopback address, and a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            try {
                if (path.equals("/late.png")) {
                    late.await(10, TimeUnit.SECONDS);
                } else if (path.equals("/pair.png")) {
                    pair.countDown();
                    pair.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            boolean gone = path.startsWith("/gone");
            // A response length of -1 means no body is sent, so the empty write that follows adds
            // nothing.
            ex.sendResponseHeaders(gone ? 404 : 200, gone ? -1 : png.size());
            ex.getResponseBody().write(gone ? new byte[0] : png.toByteArray());
            ex.close();
        });
        // The default executor runs every exchange on the server's single thread, so a held
        // "/pair.png" request would block the second one; the cached pool gives each exchange its
        // own thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();

        // A row with a picture, reused for a female teacher's row whose picture fails.
        ImageView row = new ImageView(app);
        row.setImageResource(R.drawable.icon_head_male);
        // Captured before any load; it is expected back once the loader's own picture gives way.
        Drawable own = row.getDrawable();
        load(row, "/a.png");
        await(1);
        row.setImageResource(R.drawable.icon_head_female);
        Drawable female = row.getDrawable();
        load(row, "/gone1.png");
        // Checked before the 404 arrives: while loading, the art the caller just set stays in
        // place rather than being replaced.
        assertSame(female, row.getDrawable());
        await(2);
        assertSame(female, row.getDrawable());
        // Reused again with no art set by its adapter: the loader's picture gives way to the view's own art.
        load(row, "/b.png");
        await(3);
        load(row, "/gone2.png");
        assertSame(own, row.getDrawable());
        await(4);
        assertSame(own, row.getDrawable());

        // A row waiting for a picture is rebound to a row with none: the late picture stays off it.
        ImageView live = new ImageView(app);
        live.setImageResource(R.drawable.icon_head_unlogin);
        load(live, "/late.png");
        // Setting the resource again after the load began stands for the adapter rebinding the
        // row; the art is captured after this rebind.
        live.setImageResource(R.drawable.icon_head_unlogin);
        Drawable art = live.getDrawable();
        late.countDown();
        // Five finished requests include the late one, so the late picture has had its chance to
        // land on the view.
        await(5);
        assertSame(art, live.getDrawable());

        // Two rows ask at once for the same new picture: both get it.
        ImageView first = new ImageView(app);
        ImageView second = new ImageView(app);
        load(first, "/pair.png");
        load(second, "/pair.png");
        // Neither row had art, and nothing is set while the shared request is pending.
        assertNull(first.getDrawable());
        // Seven finished requests means both "/pair.png" requests have completed.
        await(7);
        assertNotNull(first.getDrawable());
        assertNotNull(second.getDrawable());

        // A row's picture loaded again once the caches let it go, and its fetch fails: the picture stays.
        load(row, "/c.png");
        await(8);
        Drawable picture = row.getDrawable();
        assertNotSame(own, picture);
        // With the caches cleared and the server stopped, loading c.png again must go to the
        // network and fail.
        ImageLoader.getInstance(app).clearCache();
        server.stop(0);
        load(row, "/c.png");
        await(9);
        // Nine finished requests includes that failure, after which the picture already shown must
        // remain.
        assertSame(picture, row.getDrawable());
    }

    @Test
    public void aFullSizeRequestAfterASmallOneGetsTheFullPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 64x64 source makes the downscaled and the full decode differ in width.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.start();
        List<Bitmap> got = new CopyOnWriteArrayList<>();
        ImageLoader.ImageLoadCallBack cb = new ImageLoader.ImageLoadCallBack() {
            public void onComplete(Bitmap bitmap, String url) {
                got.add(bitmap);
            }

            public void onFail(String url) {
            }
        };
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/big.png";
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        loader.downLoadBitmap(url, cb, true, 16);
        assertTrue(runUntil(() -> got.size() == 1, 10000));
        // Passing 16 and then 0 for the same URL, the assertions expect widths 16 and 64, so the
        // 16-wide result must not answer the second request.
        loader.downLoadBitmap(url, cb, true, 0);
        assertTrue(runUntil(() -> got.size() == 2, 10000));
        assertEquals(16, got.get(0).getWidth());
        assertEquals(64, got.get(1).getWidth());
    }
}
