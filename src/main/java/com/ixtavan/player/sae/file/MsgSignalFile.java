/*
 * Serves chat-message signals from segment files ordered by end offset, keeping at most two
 * segments parsed at a time. A query picks the segment that covers its end offset. When that
 * choice changes, it reloads that segment and the one before it into the selector. It then returns
 * the selector's slice of the range.
 */
package com.ixtavan.player.sae.file;

import com.ixtavan.player.sae.signal.MessageSignalSelector;
import com.ixtavan.player.sae.signal.Signal;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MsgSignalFile {
    private MsgFileSegment[] mMsgFileSegments;
    private Gson gson = new Gson();
    private MessageSignalSelector mSignalSelector = new MessageSignalSelector();
    /**
     * The index of the segment whose data, together with its predecessor's, is in the selector. It
     * is -1 until the first load.
     */
    private int mCurrentSegmentIndex;

    public MsgSignalFile(MsgFileSegment[] files) {
        mMsgFileSegments = files;
        mCurrentSegmentIndex = -1;
    }

    private void _dispatchSignals(JsonReader reader) throws IOException {
        // Reading the element consumes it from the stream even when it is then skipped, so the
        // array loop always advances.
        JsonElement element = TypeAdapters.JSON_ELEMENT.read(reader);
        if (!(element instanceof JsonObject)) {
            return;
        }
        JsonObject obj = (JsonObject) element;
        if (!obj.has("message_type")) {
            return;
        }
        if (!obj.has("offset_timestamp")) {
            return;
        }
        String messageType = obj.get("message_type").getAsString();
        int offset_timestamp = obj.get("offset_timestamp").getAsInt();
        mSignalSelector.doSelector(messageType, offset_timestamp, obj);
    }

    private int findIndexOfOffset(int offset) {
        // Assumes ascending end offsets. With ends 100, 200 and 300, an offset of 50 or 100 gives
        // 0, and 150 gives 1. An offset of 350 gives 2, because the last segment also takes
        // offsets past its end. An empty array yields -1.
        for (int i = 0; i < mMsgFileSegments.length; i++) {
            if (i == 0 && offset <= mMsgFileSegments[i].endOffset) {
                return i;
            }
            if (i == mMsgFileSegments.length - 1 && offset > mMsgFileSegments[i].endOffset) {
                return i;
            }
            // At i = 0 this test is reached only when the offset exceeds the first end, so the
            // left operand fails and index -1 is never read.
            if (offset <= mMsgFileSegments[i].endOffset && offset > mMsgFileSegments[i - 1].endOffset) {
                return i;
            }
        }
        return -1;
    }

    private void loadSegment(MsgFileSegment segment) throws IOException {
        if (segment == null) {
            return;
        }
        JsonReader reader = gson.newJsonReader(new FileReader(segment.localFile));
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                _dispatchSignals(reader);
            }
            reader.endArray();
        } finally {
            reader.close();
        }
    }

    public void close() {
        mSignalSelector.clear();
    }

    public List<? extends Signal> getAllMessages(int startOffset, int endOffset) {
        if (mMsgFileSegments == null) {
            return Collections.emptyList();
        }
        int indexOf = findIndexOfOffset(endOffset);
        if (indexOf >= 0 && indexOf != mCurrentSegmentIndex) {
            mSignalSelector.clear();
            mCurrentSegmentIndex = indexOf;
            try {
                if (mCurrentSegmentIndex > 0) {
                    // 加载上一个分段
                    loadSegment(mMsgFileSegments[mCurrentSegmentIndex - 1]);
                }
                loadSegment(mMsgFileSegments[mCurrentSegmentIndex]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mSignalSelector.slice(startOffset, endOffset);
    }
}
