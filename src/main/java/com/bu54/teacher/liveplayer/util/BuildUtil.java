package com.bu54.teacher.liveplayer.util;

import android.content.Context;

import com.bu54.teacher.application.Bu54Application;

/** Looks resources up by type and name, so the player views need no compiled R ids. */
public class BuildUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The resource id, or 0 when there is no such resource. */
    public static int getResourceIdByName(String type, String name) {
        Context c = context != null ? context : Bu54Application.getInstance();
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }
}
