/*
 * Tests three signal selectors. Each doSelector call offers one recorded message (type, offset
 * stamp, JSON body) and returns whether the selector kept it. slice(start, end) then returns what
 * was kept for that time window. The shape test also checks filtering by document and page. The
 * user test checks that a count change applies only from its own stamp. The document test checks
 * that the slice ends with the page in effect.
 */
package com.ixtavan.player.sae.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Test;

/** Recorded signals collected by type and sliced by time. */
public class SignalSelectorTest {

    /**
     * Uses Gson's instance-style JsonParser; the text must be a JSON object, or getAsJsonObject
     * throws.
     */
    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /**
     * Builds a shape_add body by string concatenation, so doc and id must contain no quotes or
     * backslashes; shape("d1", 0, "a") gives {"doc_id":"d1","page":0,"shape":{"id":"a"}}.
     */
    private static JsonObject shape(String doc, int page, String id) {
        return json("{\"doc_id\":\"" + doc + "\",\"page\":" + page + ",\"shape\":{\"id\":\"" + id + "\"}}");
    }

    @Test
    public void shapesAreSlicedWithTheEndStampIncludedAndFilteredByDocAndPage() {
        ShapeSignalSelector selector = new ShapeSignalSelector();
        assertTrue(selector.doSelector("shape_add", 0, shape("d1", 0, "a")));
        assertTrue(selector.doSelector("shape_add", 5, shape("d1", 1, "b")));
        assertTrue(selector.doSelector("shape_add", 5, shape("d2", 0, "c")));
        assertTrue(selector.doSelector("shape_add", 9, shape("d1", 0, "d")));
        // A body without a shape object is refused even under shape_add, and so is any other
        // message type.
        assertFalse(selector.doSelector("shape_add", 9, json("{\"doc_id\":\"d1\",\"page\":0}")));
        assertFalse(selector.doSelector("message_send", 9, json("{}")));

        // The kept stamps are 0, 5, 5 and 9; with both ends of [0, 5] included, three fall inside
        // and the one at 9 does not.
        assertEquals(3, selector.slice(0, 5).size());
        // Only a and d are on page 0 of d1 (b is on page 1, c is in d2), so two remain, with a
        // first.
        List<? extends Signal> onPage = selector.getAllShapes("d1", 0, 0, 20);
        assertEquals(2, onPage.size());
        assertEquals("a", ((ShapeSignal) onPage.get(0)).getShapeId());
        assertEquals(4, selector.slice(0, 20).size());

        ShapeSignalSelector last = new ShapeSignalSelector();
        last.doSelector("shape_add", 0, shape("d1", 0, "a"));
        last.doSelector("shape_add", 5, shape("d1", 0, "b"));
        assertEquals("the last shape, stamped at the end", 2, last.slice(0, 5).size());
    }

    @Test
    public void aUserCountAppliesOnlyFromItsOwnStamp() {
        UserSignalSelector selector = new UserSignalSelector();
        assertTrue(selector.doSelector("user_count_change", 5, json("{\"user_count\":8}")));
        // A window ending at 3 closes before the change at 5, so nothing applies yet; a window
        // ending at 5 includes it.
        assertTrue(selector.slice(-1, 3).isEmpty());
        assertEquals("user_count_change", selector.slice(-1, 5).get(0).getMessageType());
    }

    @Test
    public void docsSliceEndsWithThePageInEffectAndTheWhiteboardComesFirst() {
        DocSignalSelector selector = new DocSignalSelector();
        assertTrue(selector.doSelector("wb", 0, json("{}")));
        assertTrue(selector.doSelector("doc_add", 2, json("{\"doc\":{\"id\":\"d1\"}}")));
        assertTrue(selector.doSelector("page_change", 3, json("{\"doc_id\":\"d1\",\"page\":2}")));
        assertFalse(selector.doSelector("doc_del", 4, json("{}")));

        List<? extends Signal> slice = selector.slice(-1, 10);
        assertEquals(3, slice.size());
        assertEquals("doc_add", slice.get(0).getMessageType());
        // The first entry carries stamp -1, which equals the window start passed to slice; no
        // message was offered at -1.
        assertEquals(-1, slice.get(0).getOffsetTimeStamp());
        assertEquals(2, ((DocSignal) slice.get(2)).getPage());
        assertEquals("0", ((DocSignal) selector.getCurrentDoc(1)).getDocId());
        assertEquals(2, selector.getAllDocs(3).size());

        // Offering the page change before the earlier-stamped wb message checks that getCurrentDoc
        // goes by stamp, not by arrival order.
        DocSignalSelector lateWhiteboard = new DocSignalSelector();
        lateWhiteboard.doSelector("page_change", 3, json("{\"doc_id\":\"d1\",\"page\":2}"));
        lateWhiteboard.doSelector("wb", 0, json("{}"));
        assertEquals("the page turned at 3, not the whiteboard", 2, ((DocSignal) lateWhiteboard.getCurrentDoc(5)).getPage());
    }
}
