/*
 * Keeps drawing events (shape add, delete and update) in one time-ordered list and returns those
 * in a closed time range, optionally narrowed to one document page. doSelector tags each event
 * with its doc_id and page, slice finds the range by binary search, and getAllShapes filters
 * slice's copy.
 */
package com.ixtavan.player.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Brush drawing message
 */
public class ShapeSignalSelector implements SignalSelector {

    private static final String LP_ROOM_SERVER_SHAPE_LASER = "shape_laser";// laser pen
    private static final String LP_ROOM_SERVER_SHAPE_ADD = "shape_add";
    private static final String LP_ROOM_SERVER_SHAPE_DEL = "shape_del";
    private static final String LP_ROOM_SERVER_SHAPE_UPDATE = "shape_update";

    // Sort by time
    private List<ShapeSignal> shapeSignals;

    public ShapeSignalSelector() {
        shapeSignals = new ArrayList<ShapeSignal>();
    }

    @Override
    public void clear() {
        shapeSignals.clear();
    }

    public boolean doSelector(String messageType, int offsetTimeStamp, JsonObject jsonObject) {
        // Adds, deletions and updates all go into shapeSignals in arrival order, which must be
        // ascending offset time.
        if (LP_ROOM_SERVER_SHAPE_ADD.equals(messageType)) {
            // A shape_add without a shape object is rejected; doc_id, page and shape.id must be
            // present, since Gson's get returns null for a missing member and the chained call
            // throws.
            if (!jsonObject.has("shape")) {
                return false;
            }
            ShapeSignal shapeSignal = new ShapeSignal(jsonObject.toString(), offsetTimeStamp, messageType);
            shapeSignal.setDocId(jsonObject.get("doc_id").getAsString());
            shapeSignal.setPage(jsonObject.get("page").getAsInt());
            shapeSignal.setShapeId(jsonObject.get("shape").getAsJsonObject().get("id").getAsString());
            shapeSignals.add(shapeSignal);
        } else if (LP_ROOM_SERVER_SHAPE_DEL.equals(messageType)) {
            ShapeSignal shapeSignal = new ShapeSignal(jsonObject.toString(), offsetTimeStamp, messageType);
            shapeSignal.setDocId(jsonObject.get("doc_id").getAsString());
            shapeSignal.setPage(jsonObject.get("page").getAsInt());
            shapeSignals.add(shapeSignal);
        } else if (LP_ROOM_SERVER_SHAPE_UPDATE.equals(messageType)) {
            ShapeSignal shapeSignal = new ShapeSignal(jsonObject.toString(), offsetTimeStamp, messageType);
            shapeSignal.setDocId(jsonObject.get("doc_id").getAsString());
            shapeSignal.setPage(jsonObject.get("page").getAsInt());
            shapeSignals.add(shapeSignal);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Keeps only signals for the given doc and page. Removal works on slice's own LinkedList copy,
     * so shapeSignals is untouched and no immutable empty list is changed.
     */
    public List<? extends Signal> getAllShapes(String docId, int page, int start, int end) {
        List<? extends Signal> signals = slice(start, end);
        Iterator<? extends Signal> iterator = signals.iterator();
        while (iterator.hasNext()) {
            // The cast holds because shapeSignals only ever receives ShapeSignal instances.
            ShapeSignal shapeSignal = (ShapeSignal) iterator.next();
            if (!shapeSignal.getDocId().equals(docId) || shapeSignal.getPage() != page) {
                iterator.remove();
            }
        }
        return signals;
    }

    @Override
    public List<? extends Signal> slice(int startTimeStamp, int endTimeStamp) {
        List<Signal> signals = new LinkedList<Signal>();
        int start = SignalUtil.searchSignal(shapeSignals, startTimeStamp, false);
        // isEnd moves past every entry at endTimeStamp, so the range is [startTimeStamp,
        // endTimeStamp]. Example: offsets [1, 3, 3, 7] and slice(3, 3) give start 1 and end 3, the
        // two shapes at 3.
        int end = SignalUtil.searchSignal(shapeSignals, endTimeStamp, true);
        signals.addAll(SignalUtil.subList(shapeSignals, start, end));
        return signals;
    }
}
