/* Stand-in for the VOD section-list reply: plain data, code/msg envelope around the sections. */
package com.baijiahulian.player.bean;

import com.google.gson.annotations.SerializedName;

public class SectionListData {
    public int code;
    public String msg;
    public SectionList data;

    public static class SectionList {
        @SerializedName("section_list")
        public SectionItem[] sectionList;
    }
}
