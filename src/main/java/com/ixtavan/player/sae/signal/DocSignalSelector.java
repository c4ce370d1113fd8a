/*
 * Collects document events from the message stream and answers, for a playback time, which
 * documents exist and which page is shown. doSelector files each doc_add into docAddSignals and
 * each page_change into pageChangeSignals, and a wb message creates a whiteboard doc add plus a
 * page change to its page 0. getAllDocs, getCurrentDoc and slice then search these lists by offset
 * through SignalUtil, so doSelector must be fed messages in ascending offset order. clear drops
 * every list and the whiteboard signal.
 */
package com.ixtavan.player.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DocSignalSelector implements SignalSelector {

    // 服务端消息类型定义
    private static final String LP_ROOM_SERVER_DOC_ADD_RES = "doc_add";
    private static final String LP_ROOM_SERVER_DOC_DEL_RES = "doc_del";
    private static final String LP_ROOM_SERVER_PAGE_CHANGE_RES = "page_change";
    private static final String LP_ROOM_SERVER_WHITE_BOARD = "wb";

    /**
     * Fixed doc_add payload for the whiteboard, document id "0", used as the signal text of
     * whiteBoardSignal when a wb message arrives.
     */
    private final String DOC_WHITE_BOARD = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc\": {\n" +
            "    \"ext\": \".jpg\",\n" +
            "    \"id\": \"0\",\n" +
            "    \"name\": \"whiteboard\",\n" +
            "    \"page_info\": {\n" +
            "      \"height\": 0,\n" +
            "      \"is_doc\": false,\n" +
            "      \"total_pages\": 0,\n" +
            "      \"url\": \"http://img.host.example/0cms/d/file/content/2015/03/5509710c8081c.png\",\n" +
            "      \"url_prefix\": \"http://img.host.example/0cms/d/file/content/2015/03/5509710c8081c.png\",\n" +
            "      \"width\": 0\n" +
            "    }\n" +
            "  },\n" +
            "  \"message_type\": \"doc_add\",\n" +
            "  \"offset_timestamp\": -1,\n" +
            "  \"timestamp\": 0\n" +
            "}";

    /**
     * Fixed page_change payload that points at page 0 of document "0", the whiteboard, at offset
     * -1.
     */
    private final String DOC_PAGE_CHANTE_WHITE_BOARD = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc_id\": \"0\",\n" +
            "  \"message_type\": \"page_change\",\n" +
            "  \"offset_timestamp\": -1,\n" +
            "  \"page\": 0,\n" +
            "  \"timestamp\": 0,\n" +
            "  \"user_id\": \"0\"\n" +
            "}";

    /**
     * Kept apart from docAddSignals, so range searches on that list never see it; getAllDocs
     * prepends it whenever it is set, and slice prepends it only for negative start times.
     */
    private Signal whiteBoardSignal;
    /**
     * Doc adds in arrival order; the binary searches in SignalUtil rely on their offsets being
     * ascending.
     */
    private List<DocSignal> docAddSignals;
    private List<DocSignal> docDelSignals;
    private List<DocSignal> pageChangeSignals;

    public DocSignalSelector() {
        docAddSignals = new ArrayList<DocSignal>();
        docDelSignals = new ArrayList<DocSignal>();
        pageChangeSignals = new ArrayList<DocSignal>();
    }

    @Override
    public void clear() {
        docAddSignals.clear();
        docDelSignals.clear();
        pageChangeSignals.clear();
        whiteBoardSignal = null;
    }

    public boolean doSelector(String messageType, int offsetTimeStamp, JsonObject jsonObject) {
        if (LP_ROOM_SERVER_DOC_ADD_RES.equals(messageType)) {
            // A doc_add without a doc object is rejected and not stored; with one, doc.id must be
            // present or the chained get calls throw.
            if (!jsonObject.has("doc")) {
                return false;
            }
            DocSignal docSignal = new DocSignal(jsonObject.toString(), offsetTimeStamp, messageType);
            docSignal.setDocId(jsonObject.get("doc").getAsJsonObject().get("id").getAsString());
            docAddSignals.add(docSignal);
        } else if (LP_ROOM_SERVER_DOC_DEL_RES.equals(messageType)) {
            return false;
        } else if (LP_ROOM_SERVER_PAGE_CHANGE_RES.equals(messageType)) {
            DocSignal docSignal = new DocSignal(jsonObject.toString(), offsetTimeStamp, messageType);
            docSignal.setDocId(jsonObject.get("doc_id").getAsString());
            // doc_id and page must both be present, since Gson's get returns null for a missing
            // member and the chained call then throws.
            docSignal.setPage(jsonObject.get("page").getAsInt());
            pageChangeSignals.add(docSignal);
        } else if (LP_ROOM_SERVER_WHITE_BOARD.equals(messageType)) {
            // Offset -1 puts both synthetic signals before any recorded message. A second wb
            // replaces the doc add but inserts another page change at the front.
            whiteBoardSignal = new Signal(DOC_WHITE_BOARD, -1, LP_ROOM_SERVER_DOC_ADD_RES);
            DocSignal docSignal = new DocSignal(DOC_PAGE_CHANTE_WHITE_BOARD, -1, LP_ROOM_SERVER_PAGE_CHANGE_RES);
            docSignal.setDocId("0");
            docSignal.setPage(0);
            pageChangeSignals.add(0, docSignal);
        } else {
            return false;
        }
        return true;
    }


    /**
     * Returns the doc adds with offsets from -1 up to but not including timeStamp, after the
     * whiteboard add if one exists. Example: offsets [0, 10, 20] and timeStamp 20 give the adds at
     * 0 and 10.
     */
    public List<? extends Signal> getAllDocs(int timeStamp) {
        List<Signal> signals = new LinkedList<Signal>();
        if (whiteBoardSignal != null) {
            signals.add(whiteBoardSignal);
        }
        int start = SignalUtil.searchSignal(docAddSignals, -1, false);
        int end = SignalUtil.searchSignal(docAddSignals, timeStamp, false);
        signals.addAll(SignalUtil.subList(docAddSignals, start, end));
        return signals;
    }

    /**
     * Returns the page change chosen by SignalUtil.searchNearBySignal, or null when none is
     * stored. Example: offsets [-1, 30] and timeStamp 10 give index 0, the whiteboard page change.
     */
    public Signal getCurrentDoc(int timeStamp) {
        int index = SignalUtil.searchNearBySignal(pageChangeSignals, timeStamp);
        if (pageChangeSignals.size() > index) {
            return pageChangeSignals.get(index);
        }
        return null;
    }

    @Override
    public List<? extends Signal> slice(int startTimeStamp, int endTimeStamp) {
        // Result order is the whiteboard add (negative start only), the doc adds with offsets in
        // [startTimeStamp, endTimeStamp), then one page change for endTimeStamp.
        List<Signal> signals = new LinkedList<Signal>();
        if (startTimeStamp < 0 && whiteBoardSignal != null) {
            signals.add(whiteBoardSignal);
        }
        int start = SignalUtil.searchSignal(docAddSignals, startTimeStamp, false);
        int end = SignalUtil.searchSignal(docAddSignals, endTimeStamp, false);
        signals.addAll(SignalUtil.subList(docAddSignals, start, end));
        // The page change is chosen by endTimeStamp alone, so every slice carries the page to show
        // at its end whenever any page change is stored.
        int index = SignalUtil.searchNearBySignal(pageChangeSignals, endTimeStamp);
        if (pageChangeSignals.size() > index) {
            signals.add(pageChangeSignals.get(index));
        }
        return signals;
    }
}
