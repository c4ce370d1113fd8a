/*
 * Implements the chat settings model. The chat id and the password are kept in a private
 * SharedPreferences file, and the other settings are fixed: no roster, invitations always
 * accepted, and neither sandbox nor debug mode.
 */
package com.bu54.teacher.chat.model;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the chat account id and password in private preferences; production mode, no roster. */
public class DefaultHXSDKModel extends HXSDKModel {
    private static final String PREF_HX_ID = "hx_id";
    private static final String PREF_PWD = "hx_pwd";
    private final SharedPreferences prefs;

    public DefaultHXSDKModel(Context context) {
        prefs = context.getSharedPreferences("hx_sdk_model", Context.MODE_PRIVATE);
    }

    @Override
    public boolean saveHXId(String hxId) {
        // commit writes synchronously and returns whether the write succeeded, which becomes this
        // method's result.
        return prefs.edit().putString(PREF_HX_ID, hxId).commit();
    }

    @Override
    public String getHXId() {
        // Returns null until saveHXId has stored a value; getPwd behaves the same for the
        // password.
        return prefs.getString(PREF_HX_ID, null);
    }

    @Override
    public boolean savePassword(String pwd) {
        return prefs.edit().putString(PREF_PWD, pwd).commit();
    }

    @Override
    public String getPwd() {
        return prefs.getString(PREF_PWD, null);
    }

    @Override
    public boolean getUseHXRoster() {
        return false;
    }

    @Override
    public boolean getAcceptInvitationAlways() {
        return true;
    }

    @Override
    public boolean isSandboxMode() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }
}
