/*
 * Base record for one replayed server message: its raw JSON text, its message type and its offset,
 * which SignalUtil uses to order and search lists of signals; toString gives back the raw text.
 */
package com.ixtavan.player.sae.signal;

public class Signal {

    private int offsetTimeStamp = -1;//相对于开始时间的偏移量
    private String signalText;
    private String messageType;

    public Signal(String signalText, int offsetTimeStamp, String messageType) {
        this.signalText = signalText;
        this.offsetTimeStamp = offsetTimeStamp;
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getOffsetTimeStamp() {
        return offsetTimeStamp;
    }

    public String getSignalText() {
        return signalText;
    }

    @Override
    public String toString() {
        return signalText;
    }


}
