package com.bu54.teacher.activity;

import android.view.View;
import android.widget.TextView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.net.vo.ItemVO;
import com.bu54.teacher.util.GlobalCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.robolectric.shadows.ShadowToast;

/** Shared steps of the account tests: a clean start, the start's phone rule, SMS codes, toasts. */
final class AccountFixture {

    private AccountFixture() {
    }

    /** The backend stand-in, nobody logged in (the app's singletons outlive a test), phone rule loaded. */
    static BackendServer start() throws Exception {
        GlobalCache.getInstance().setAccount(null);
        ItemVO mobile = new ItemVO();
        mobile.setItemName("mobile");
        mobile.setItemValue("1[3-9]\\d{9}");
        MetaDbManager.getInstance().insertOrUpdateSetting(Collections.singletonList(mobile));
        return AppStart.backend();
    }

    static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clicks after the app's quick-click guard (500 ms) has passed; earlier toasts are forgotten. */
    static void click(View screen, int id) throws Exception {
        Thread.sleep(520);
        ShadowToast.reset();
        screen.findViewById(id).performClick();
    }

    static boolean toast(final String text) throws Exception {
        return AppStart.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** The SMS code the backend stand-in holds for that phone (what the user would read), or null. */
    static String smsCode(BackendServer server, String phone) {
        JsonArray codes = server.collection("smsCodes");
        synchronized (codes) {
            for (JsonElement e : codes) {
                JsonObject c = e.getAsJsonObject();
                if (phone.equals(c.get("phone").getAsString())) {
                    return c.get("code").getAsString();
                }
            }
        }
        return null;
    }

    static JsonObject user(BackendServer server, String phone) {
        JsonArray users = server.collection("users");
        synchronized (users) {
            for (JsonElement e : users) {
                if (phone.equals(e.getAsJsonObject().get("useraccount").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
