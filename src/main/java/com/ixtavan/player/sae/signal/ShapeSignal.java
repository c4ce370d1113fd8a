/*
 * Signal for a shape add, delete or update that also stores the document id and page it belongs to
 * and, for adds only, the shape id read from shape.id.
 */
package com.ixtavan.player.sae.signal;

public class ShapeSignal extends Signal {

    private String mDocId;
    private int mPage;
    private String mShapeId;

    public ShapeSignal(String signalText, int offsetTimeStamp, String messageType) {
        super(signalText, offsetTimeStamp, messageType);
    }

    public String getDocId() {
        return mDocId;
    }

    public int getPage() {
        return mPage;
    }

    public String getShapeId() {
        return mShapeId;
    }

    public void setDocId(String mDocId) {
        this.mDocId = mDocId;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    public void setShapeId(String mShapeId) {
        this.mShapeId = mShapeId;
    }
}
