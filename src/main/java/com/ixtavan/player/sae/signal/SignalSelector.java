/*
 * Contract for collectors: doSelector returns true when it stores a message, clear empties
 * storage, and slice returns signals by time.
 */
package com.ixtavan.player.sae.signal;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Signal collection
 */
public interface SignalSelector {

    void clear();

    boolean doSelector(String messageType, int offsetTimeStamp, JsonObject jsonObject);

    /**
     * Segment by time
     */
    List<? extends Signal> slice(int startTimeStamp, int endTimeStamp);
}
