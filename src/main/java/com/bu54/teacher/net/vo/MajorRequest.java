/*
 * Request carrying a top-level and a child major id as primitive ints, both 0 until set; unlike
 * the other VOs here it does not implement Serializable.
 */
package com.bu54.teacher.net.vo;

public class MajorRequest {

    /*
     * 顶级专业ID
     */
    private int majorTopId;

    /*
     * 子专业ID
     */
    private int majorLowId;

    public int getMajorLowId() {
        return majorLowId;
    }

    public int getMajorTopId() {
        return majorTopId;
    }

    public void setMajorLowId(int majorLowId) {
        this.majorLowId = majorLowId;
    }

    public void setMajorTopId(int majorTopId) {
        this.majorTopId = majorTopId;
    }

}
