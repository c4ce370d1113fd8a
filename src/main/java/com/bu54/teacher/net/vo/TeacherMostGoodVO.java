/*
 * Holds one entry of four string values, two public and two private, each with a plain getter and
 * setter, plus a fixed serialVersionUID.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class TeacherMostGoodVO implements Serializable {

    private static final long serialVersionUID = -7247335863839444868L;

    private String goodName;
    /**
     * goodLevel is a String, so ordering by it is textual: "10" sorts before "2". Parse it to
     * compare numerically.
     */
    public String goodLevel;//threom 1、2、3 secondrom 4、5、6 thirdrom 7、8、9 fourthrom 10、11、12
    public String goodId;
    private String goodSort;

    public String getGoodId() {
        return goodId;
    }

    public String getGoodLevel() {
        return goodLevel;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodSort() {
        return goodSort;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setGoodLevel(String goodLevel) {
        this.goodLevel = goodLevel;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodSort(String goodSort) {
        this.goodSort = goodSort;
    }
}
