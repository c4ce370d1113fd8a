/* Stand-in for the live SDK's broadcast key/value pair. */
package com.baijiahulian.livecore.models;

import com.google.gson.JsonElement;

public class LPKVModel {

    public String key;
    public JsonElement value;
}
