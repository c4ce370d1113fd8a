/*
 * Pairs a list of LiveOnlineVO with a total count; total is set on its own and is never derived
 * from list.size(), so the two can differ.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class LiveOnlineVOList implements Serializable{

    private List<LiveOnlineVO> list;
    private int total;
    public List<LiveOnlineVO> getList() {
        return list;
    }
    public int getTotal() {
        return total;
    }
    public void setList(List<LiveOnlineVO> list) {
        this.list = list;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    
}
