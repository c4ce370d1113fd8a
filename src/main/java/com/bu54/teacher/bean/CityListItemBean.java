package com.bu54.teacher.bean;

/** A province, city or district choice: its name and its code (the parent key of the next level). */
public class CityListItemBean {
    private String name;
    private String pcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }
}
