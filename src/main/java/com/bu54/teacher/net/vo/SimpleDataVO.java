/*
 * Wraps a single result in one of three slots, an Integer, a raw List or a String, each public and
 * also exposed through accessors.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class SimpleDataVO implements Serializable {
    private static final long serialVersionUID = 3014684032971290828L;
    public Integer data;
    /**
     * Raw List type, so element types are unchecked and callers must cast what they read.
     */
    public List ldata;
    public String sdata;
    
    public Integer getData() {
        return data;
    }
    public List getLdata() {
        return ldata;
    }
    public String getSdata() {
        return sdata;
    }
    public void setData(Integer data) {
        this.data = data;
    }
    public void setLdata(List ldata) {
        this.ldata = ldata;
    }
    public void setSdata(String sdata) {
        this.sdata = sdata;
    }
    
}
