/*
 * Wraps a list of TproposeMobileVO with a separate int total. Nothing keeps total equal to the
 * list size, and an unset list is null.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 电话列表
 */
public class TproposeMobileList implements Serializable {
    //总数
    int total;

    /**
     * Package-private, like total, so classes in this package can read it without the accessors.
     */
    List<TproposeMobileVO> list;

    public List<TproposeMobileVO> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<TproposeMobileVO> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
