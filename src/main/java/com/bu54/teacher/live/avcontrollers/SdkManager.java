package com.bu54.teacher.live.avcontrollers;

import android.content.Context;

import com.tencent.av.sdk.AVContext;

/** Holds the AV SDK account settings and the AVContext started with them. */
public class SdkManager {

    private AVContext avContext;
    private String identifier;

    public SdkManager(Context context) {
    }

    public void setAVConfig(int appId, String accountType, String identifier, String userSig) {
        this.identifier = identifier;
    }

    /** Starts the context (0 = ok); a started one is kept. */
    public int startContext() {
        if (avContext == null) {
            avContext = new AVContext();
        }
        return 0;
    }

    public void stopContext() {
        avContext = null;
    }

    public AVContext getAVContext() {
        return avContext;
    }

    public boolean hasAVContext() {
        return avContext != null;
    }

    public boolean isStartContext() {
        return avContext != null;
    }

    /** Starting and stopping are immediate, so neither is ever in progress. */
    public boolean isInStartContext() {
        return false;
    }

    public boolean isInStopContext() {
        return false;
    }

    public String getSelfIdentifier() {
        return identifier;
    }
}
