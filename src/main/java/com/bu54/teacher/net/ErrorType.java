/*
 * Maps XMPP-style error type strings to constants. toXMPP returns the stored string. fromXMPP
 * lowercases its input and compares it in turn against the cancel, continue, modify, auth and wait
 * strings.
 */
package com.bu54.teacher.net;

public enum ErrorType {

    ok("ok"),

    cancel("cancel"),

    continue_processing("continue"),

    modify("modify"),

    auth("auth"),

    wait("wait");

    private String value;

    ErrorType(String valuePara) {
        value = valuePara;
    }

    public static ErrorType fromXMPP(String code) {
        // Null input throws NullPointerException. Any string matching none of the five, such as
        // "retry", throws IllegalArgumentException.
        if (code == null) throw new NullPointerException();
        code = code.toLowerCase();
        if (cancel.toXMPP().equals(code)) {
            return cancel;
        }
        if (continue_processing.toXMPP().equals(code)) {
            return continue_processing;
        }
        if (modify.toXMPP().equals(code)) {
            return modify;
        }
        if (auth.toXMPP().equals(code)) {
            return auth;
        }
        if (wait.toXMPP().equals(code)) {
            return wait;
        }
        throw new IllegalArgumentException("Type invalid:" + code);
    }

    public String toXMPP() {
        return value;
    }
}
