/*
 * Tracks user presence from user_in and user_out messages and the online count from
 * user_count_change messages, in two separate time-ordered lists. getAllUsers returns the joins
 * and leaves before a time, and slice returns those in a range led by the single count in effect
 * at its end. doSelector must receive messages in ascending offset order for these binary searches
 * to hold.
 */
package com.ixtavan.player.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserSignalSelector implements SignalSelector {

    private static final String LP_ROOM_SERVER_USER_IN = "user_in";
    private static final String LP_ROOM_SERVER_USER_OUT = "user_out";
    private static final String LP_ROOM_SERVER_USER_COUNT_CHANGE = "user_count_change";

    private List<UserSignal> usersSignals;
    private List<Signal> userCountSignals;

    public UserSignalSelector() {
        usersSignals = new ArrayList<UserSignal>();
        userCountSignals = new ArrayList<Signal>();
    }

    @Override
    public void clear() {
        usersSignals.clear();
        userCountSignals.clear();
    }

    public boolean doSelector(String messageType, int offsetTimeStamp, JsonObject jsonObject) {
        if (LP_ROOM_SERVER_USER_IN.equals(messageType)) {
            UserSignal userSignal = new UserSignal(jsonObject.toString(), offsetTimeStamp, messageType);
            // A user_in without a user object is rejected; with one, user.id must be present and
            // readable as a long or the chained calls throw.
            if (!jsonObject.has("user")) {
                return false;
            }
            long userId = jsonObject.get("user").getAsJsonObject().get("id").getAsLong();
            userSignal.setUserId(userId);
            usersSignals.add(userSignal);
        } else if (LP_ROOM_SERVER_USER_OUT.equals(messageType)) {
            UserSignal userSignal = new UserSignal(jsonObject.toString(), offsetTimeStamp, messageType);
            // A user_out carries the id directly as user_id rather than inside a user object.
            if (!jsonObject.has("user_id")) {
                return false;
            }
            long userId = jsonObject.get("user_id").getAsLong();
            userSignal.setUserId(userId);
            usersSignals.add(userSignal);
        } else if (LP_ROOM_SERVER_USER_COUNT_CHANGE.equals(messageType)) {
            // Count changes keep no parsed fields; only their text and offset are used.
            Signal signal = new Signal(jsonObject.toString(), offsetTimeStamp, messageType);
            userCountSignals.add(signal);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns the joins and leaves with offsets from -1 up to but not including timeStamp.
     * Example: offsets [0, 4, 9] and timeStamp 9 give the first two.
     */
    public List<? extends Signal> getAllUsers(int timeStamp) {
        List<Signal> signals = new LinkedList<Signal>();

        int start = SignalUtil.searchSignal(usersSignals, -1, false);
        int end = SignalUtil.searchSignal(usersSignals, timeStamp, false);
        signals.addAll(SignalUtil.subList(usersSignals, start, end));
        return signals;
    }

    @Override
    public List<? extends Signal> slice(int startTimeStamp, int endTimeStamp) {
        // Half-open range [startTimeStamp, endTimeStamp); signals is a subList view, copied below
        // into countSignals so the returned list is a new one.
        int start = SignalUtil.searchSignal(usersSignals, startTimeStamp, false);
        int end = SignalUtil.searchSignal(usersSignals, endTimeStamp, false);
        List<? extends Signal> signals = SignalUtil.subList(usersSignals, start, end);

        // The count in effect at endTimeStamp comes first, followed by the user signals of
        // [startTimeStamp, endTimeStamp). No count is added when none is stored at or before
        // endTimeStamp.
        List<Signal> countSignals = new LinkedList<Signal>();
        int index = SignalUtil.searchNearBySignal(userCountSignals, endTimeStamp);
        // searchNearBySignal returns index 0 even when the first count is later than endTimeStamp,
        // so the offset test is what keeps such a count out.
        if (userCountSignals.size() > index
                && userCountSignals.get(index).getOffsetTimeStamp() <= endTimeStamp) {
            countSignals.add(userCountSignals.get(index));
        }
        countSignals.addAll(signals);
        return countSignals;
    }
}
