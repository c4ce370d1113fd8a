/* Stand-in for the live SDK's raw server message: the whole JSON object as received. */
package com.baijiahulian.livecore.models;

import com.google.gson.JsonObject;

public class LPJsonModel {

    public JsonObject data;
}
