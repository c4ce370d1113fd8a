package com.bu54.teacher.live.avcontrollers;

import android.content.Context;

import com.tencent.av.sdk.AVContext;

/** Holds the AV SDK account settings and the AVContext started with them. */
public class SdkManager {

    private AVContext avContext;
    private String identifier;
    private boolean inStartContext;
    private boolean inStopContext;

    public SdkManager(Context context) {
    }

    public void setAVConfig(int appId, String accountType, String identifier, String userSig) {
        this.identifier = identifier;
    }

    /** Starts the context (0 = ok); a started one is kept. */
    public int startContext() {
        if (avContext == null) {
            inStartContext = true;
            avContext = new AVContext();
            inStartContext = false;
        }
        return 0;
    }

    public void stopContext() {
        inStopContext = true;
        avContext = null;
        inStopContext = false;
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

    public boolean isInStartContext() {
        return inStartContext;
    }

    public boolean isInStopContext() {
        return inStopContext;
    }

    public String getSelfIdentifier() {
        return identifier;
    }
}
