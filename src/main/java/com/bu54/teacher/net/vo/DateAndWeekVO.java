/*
 * Serializable holder pairing a list of Long start dates with a week value, an address, a grade
 * and an order id; addDate appends one date at a time, while setStart_date swaps in a whole list.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 日期和星期
 */
public class DateAndWeekVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String addr;
    private String grade;
    private String orderId;

    /**
     * Stored by reference in the setter and returned as is by the getter, so callers share the
     * same list; addDate keeps duplicates and insertion order, with no sorting.
     */
    private List<Long> start_date;

    public Integer week;

    /**
     * Creates the list on first use if setStart_date has not set one.
     */
    public void addDate(Long date) {
        if (start_date == null) {
            start_date = new ArrayList<Long>();
        }
        start_date.add(date);
    }

    public String getAddr() {
        return addr;
    }

    public String getGrade() {
        return grade;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<Long> getStart_date() {
        return start_date;
    }

    public Integer getWeek() {
        return week;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStart_date(List<Long> start_date) {
        this.start_date = start_date;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }
    
}
