/*
 * Public-field record for one video: its file path, title, size, duration and ID.
 */
package com.bu54.teacher.bean;

public class VideoEntity {

    public String filePath;
    public String title;
    public int size;
    public int duration;
    public int ID;
}
