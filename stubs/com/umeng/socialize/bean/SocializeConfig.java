/* Stand-in for Umeng Social's SocializeConfig: holds the share listeners; no SSO handler is registered. */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocializeConfig {
    private static final SocializeConfig CONFIG = new SocializeConfig();
    /** The listeners told of each share's outcome, until cleanListeners. */
    public final List<SocializeListeners.SnsPostListener> listeners = new CopyOnWriteArrayList<SocializeListeners.SnsPostListener>();

    public static SocializeConfig getSocializeConfig() {
        return CONFIG;
    }

    public void cleanListeners() {
        listeners.clear();
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
