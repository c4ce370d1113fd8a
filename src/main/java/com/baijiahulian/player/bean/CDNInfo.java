/*
 * Holds one CDN source's url, definition, dimensions, duration, size and weight.
 */
package com.baijiahulian.player.bean;

public class CDNInfo {
    public String cdn;
    public String url;
    public String definition;
    public int width;
    public int height;
    public long duration;
    public long size;
    public int weight;
}
