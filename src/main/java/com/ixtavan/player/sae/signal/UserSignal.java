/*
 * Signal for a user joining or leaving that also stores the numeric user id read from the message.
 */
package com.ixtavan.player.sae.signal;

public class UserSignal extends Signal {

    private long userId;

    public UserSignal(String signalText, int offsetTimeStamp, String messageType) {
        super(signalText, offsetTimeStamp, messageType);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
