package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A package of learning beans that can be bought. */
public class TVirtualProductVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
