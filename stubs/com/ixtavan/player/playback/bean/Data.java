/* Stand-in for the playback loader's reply envelope: plain data around the room data. */
package com.ixtavan.player.playback.bean;

import com.google.gson.annotations.SerializedName;

public class Data {
    public int code;
    public String message;
    @SerializedName("data")
    public PBRoomData roomData;
}
