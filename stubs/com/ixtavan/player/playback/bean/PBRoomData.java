/* Stand-in for the playback room data: plain data, where the replay's signal, chat, slide and media files are. */
package com.ixtavan.player.playback.bean;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashMap;

public class PBRoomData {
    @SerializedName("video_id")
    public long videoId;
    @SerializedName("audio_url")
    public String audioUrl;
    public Signal signal;
    @SerializedName("package_signal")
    public PackageSignal packageSignal;
    public String offlineVideoPath;
    public HashMap<String, String> pptFiles;

    public static class Signal {
        public FileUrl all;
        public FileUrl command;
        @SerializedName("chat_file_info")
        public FileUrl chatFileInfo;
        public FileUrl[] chat;
        public FileUrl expression;
        public FileUrl expressionDir;
    }

    public static class FileUrl {
        public String url;
        public String name;
        // Set where the file was downloaded or unpacked; not part of the JSON.
        public transient File localFile;
    }

    public static class PackageSignal {
        @SerializedName("package_url")
        public String packageUrl;
        @SerializedName("package_md5")
        public String packageMD5;
    }
}
