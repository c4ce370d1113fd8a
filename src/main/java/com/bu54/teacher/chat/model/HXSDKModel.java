package com.bu54.teacher.chat.model;

/** Settings and stored credentials the chat SDK helper (HXSDKHelper) reads. */
public abstract class HXSDKModel {

    public abstract boolean saveHXId(String hxId);

    public abstract String getHXId();

    public abstract boolean savePassword(String pwd);

    public abstract String getPwd();

    public abstract boolean getUseHXRoster();

    public abstract boolean getAcceptInvitationAlways();

    public abstract boolean isSandboxMode();

    public abstract boolean isDebugMode();
}
