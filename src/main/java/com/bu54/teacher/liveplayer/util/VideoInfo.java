package com.bu54.teacher.liveplayer.util;

/** One playable stream of a video: its label, container type and address. */
public class VideoInfo {
    public enum VideoType {
        HLS, MP4, MP3, FMP4, WEBM, MKV, AAC, TS
    }

    public String description;
    public VideoType type;
    public String url;
}
