/*
 * Holds one named setting as a pair of strings, a name and its value, with a setter and getter for
 * each; both stay null until set.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A named setting value from the start-up metadata. */
public class ItemVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String itemName;
    private String itemValue;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
