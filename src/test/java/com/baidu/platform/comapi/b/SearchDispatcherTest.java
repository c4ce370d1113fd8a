/*
 * Sends search-result messages through the dispatcher `c` and records each callback of the
 * listener `b` in the order it arrives. The first test asserts that error codes reach the listener
 * only after a listener is set, and only for `what` 2000. The second feeds stored results through
 * the engine `d` and asserts which callback each search type reaches, and with what value.
 */
package com.baidu.platform.comapi.b;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Baidu search dispatcher turns search-result messages into listener calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchDispatcherTest {

    /**
     * One "name=value" entry per callback, in order, so an assertion also checks order and catches
     * extra calls.
     */
    private final List<String> calls = new ArrayList<>();
    private final c dispatcher = new c();
    private final d engine = new d();

    /**
     * Packs `what`, `arg1` (search type) and `arg2` (error) into a pooled Message.
     */
    private static Message msg(int what, int type, int error) {
        Message m = Message.obtain();
        m.what = what;
        m.arg1 = type;
        m.arg2 = error;
        return m;
    }

    private void record(String name, Object value) {
        calls.add(name + "=" + value);
    }

    /**
     * Each string callback records under its own letter; the int overload records under "error".
     */
    private final b listener = new b() {
        public void a(int error) { record("error", error); }
        public void a(String data) { record("a", data); }
        public void b(String data) { record("b", data); }
        public void c(String data) { record("c", data); }
        public void d(String data) { record("d", data); }
        public void e(String data) { record("e", data); }
        public void f(String data) { record("f", data); }
        public void g(String data) { record("g", data); }
        public void h(String data) { record("h", data); }
        public void i(String data) { record("i", data); }
        public void j(String data) { record("j", data); }
        public void k(String data) { record("k", data); }
    };

    @Test
    public void errorsReachTheListenerWithRequestLimitAs11AndNothingGoesOutWithoutAListener() {
        // No listener is set yet, and the expected list has no entry for this message.
        dispatcher.a(msg(2000, 7, 3));
        dispatcher.a(listener);
        // Error 3 is expected as "error=11", while error 5 below passes through unchanged.
        dispatcher.a(msg(2000, 7, 3));
        dispatcher.a(msg(2000, 7, 5));
        // Only `what` 2000 is acted on; 1999 adds nothing.
        dispatcher.a(msg(1999, 7, 3));
        assertEquals(Arrays.asList("error=11", "error=5"), calls);
    }

    @Test
    public void resultsGoToTheCallbackOfTheirSearchTypeAndEmptyResultsAsNull() {
        dispatcher.a(listener);
        dispatcher.a(engine);
        engine.a(7, "poi");
        // Stored results: type 7 "poi", 45 and 46 empty, 500 blank; type 23 has nothing stored.
        engine.a(45, "");
        engine.a(46, "");
        engine.a(500, "  ");
        dispatcher.a(msg(2000, 7, 0));
        dispatcher.a(msg(2000, 23, 0));
        dispatcher.a(msg(2000, 45, 0));
        dispatcher.a(msg(2000, 46, 0));
        dispatcher.a(msg(2000, 500, 0));
        dispatcher.a(msg(2000, 99, 0));
        // Traced: 7 gives b=poi, 23 with nothing stored gives c=null, 45 gives a="", 46 gives
        // d="", 500's blank text gives e=null, and 99 adds nothing.
        assertEquals(Arrays.asList("b=poi", "c=null", "a=", "d=", "e=null"), calls);
    }
}
