/* Stand-in for Hubble's LogLevel: log thresholds, debug lowest and error highest. */
package com.valravia.hubble.sdk.model;

public enum LogLevel {
    debug(1), info(2), error(3);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
