/*
 * Loads a whole recorded signal file into memory and answers time-window queries over it. open
 * parses the top-level JSON array element by element and hands each object to the selectors in a
 * fixed order. The query methods then read from those selectors and run only while the file is
 * open; otherwise they throw IllegalStateException. close clears all selectors, so open can be
 * called again.
 */
package com.ixtavan.player.sae.file;

import com.ixtavan.player.sae.signal.DocSignal;
import com.ixtavan.player.sae.signal.DocSignalSelector;
import com.ixtavan.player.sae.signal.MediaInfoSignalSelector;
import com.ixtavan.player.sae.signal.NoticeSignalSelector;
import com.ixtavan.player.sae.signal.ShapeSignalSelector;
import com.ixtavan.player.sae.signal.Signal;
import com.ixtavan.player.sae.signal.SignalSelector;
import com.ixtavan.player.sae.signal.UserSignalSelector;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * 信令文件,管理本地信令文件
 */
public class SignalFile {
    private UserSignalSelector mUserSignalSelector = new UserSignalSelector();
    private DocSignalSelector mDocSignalSelector = new DocSignalSelector();
    private ShapeSignalSelector mShapeSignalSelector = new ShapeSignalSelector();
    private NoticeSignalSelector mNoticeSignalSelector = new NoticeSignalSelector();
    private MediaInfoSignalSelector mMediaInfoSignalSelector = new MediaInfoSignalSelector();
    /**
     * Order matters: dispatch stops at the first selector that accepts a signal, so earlier
     * selectors take priority.
     */
    private SignalSelector[] mSignalSelectors = {
            mUserSignalSelector,
            mDocSignalSelector,
            mShapeSignalSelector,
            mNoticeSignalSelector,
            mMediaInfoSignalSelector};

    private File mSourceFile;
    private boolean isOpen;

    public SignalFile(File sourceFile) {
        mSourceFile = sourceFile;
    }

    private void _dispatchSignals(JsonReader reader) throws IOException {
        JsonElement element = TypeAdapters.JSON_ELEMENT.read(reader);
        if (!(element instanceof JsonObject)) {
            return;
        }
        JsonObject obj = (JsonObject) element;
        if (!obj.has("message_type")) {
            return;
        }
        String messageType = obj.get("message_type").getAsString();
        int offset_timestamp;
        // Signals of type wb get offset -1, whatever their fields say. Other types without
        // offset_timestamp are skipped.
        if (messageType.equals("wb")) {
            offset_timestamp = -1;
        } else if (!obj.has("offset_timestamp")) {
            return;
        } else {
            offset_timestamp = obj.get("offset_timestamp").getAsInt();
        }
        // A signal that no selector accepts is discarded.
        for (int i = 0; i < mSignalSelectors.length; i++) {
            if (mSignalSelectors[i].doSelector(messageType, offset_timestamp, obj)) {
                return;
            }
        }
    }

    /**
     * Guards every query method.
     */
    private void checkFileStatus() {
        if (!isOpen) {
            throw new IllegalStateException("信令文件还未打开");
        }
    }

    public void close() {
        isOpen = false;
        for (int i = 0; i < mSignalSelectors.length; i++) {
            mSignalSelectors[i].clear();
        }
    }

    public List<? extends Signal> getAllDocs(int offset) {
        checkFileStatus();
        // Each query builds a fresh list, so callers can add to or remove from the result without
        // affecting the selector's lists.
        List<Signal> output = new LinkedList<>();
        output.addAll(mDocSignalSelector.getAllDocs(offset));
        return output;
    }

    public List<? extends Signal> getAllShapes(String docId, int page, int startOffset, int endOffset) {
        checkFileStatus();
        List<Signal> output = new LinkedList<>();
        output.addAll(mShapeSignalSelector.getAllShapes(docId, page, startOffset, endOffset));
        return output;
    }

    public List<? extends Signal> getAllSignals(int startOffset, int endOffset, boolean withShapes) {
        checkFileStatus();
        List<Signal> output = new LinkedList<>();
        for (int i = 0; i < mSignalSelectors.length; i++) {
            // Shapes are left out of the general slice. When requested, only those of the document
            // current at endOffset are added below.
            if (mSignalSelectors[i] == mShapeSignalSelector) {
                continue;
            }
            List<? extends Signal> signals = mSignalSelectors[i].slice(startOffset, endOffset);
            if (signals != null) {
                output.addAll(signals);
            }
        }
        if (withShapes) {
            // A null document means no shapes are added.
            DocSignal docSignal = (DocSignal) getCurrentDoc(endOffset);
            if (docSignal != null) {
                output.addAll(mShapeSignalSelector.getAllShapes(docSignal.getDocId(), docSignal.getPage(), startOffset, endOffset));
            }
        }
        return output;
    }

    public List<? extends Signal> getAllUsers(int offset) {
        checkFileStatus();
        List<Signal> output = new LinkedList<>();
        output.addAll(mUserSignalSelector.getAllUsers(offset));
        return output;
    }

    public Signal getCurrentDoc(int offset) {
        checkFileStatus();
        return mDocSignalSelector.getCurrentDoc(offset);
    }

    public File getSourceFile() {
        return mSourceFile;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void open() throws IOException {
        // Opening twice without close throws, because parsing again would feed every signal into
        // the selectors a second time.
        if (isOpen()) {
            throw new IllegalStateException("已经打开了信令文件，需要再次打开请先关闭文件!");
        }
        JsonReader reader = new Gson().newJsonReader(new FileReader(mSourceFile));
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                _dispatchSignals(reader);
            }
            reader.endArray();
        } finally {
            reader.close();
        }
        // Set only after the whole array has parsed, so a parse error leaves the file closed while
        // the selectors keep what was read so far.
        isOpen = true;
    }

}
