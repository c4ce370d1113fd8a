/*
 * Signal that also carries a document id and page number; DocSignalSelector fills them from
 * doc_add and page_change JSON, leaving page at 0 for doc adds.
 */
package com.ixtavan.player.sae.signal;

public class DocSignal extends Signal {

    private String docId;
    private int page;

    public DocSignal(String signalText, int offsetTimeStamp, String messageType) {
        super(signalText, offsetTimeStamp, messageType);
    }

    public String getDocId() {
        return docId;
    }

    public int getPage() {
        return page;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
