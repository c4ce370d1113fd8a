/*
 * Holds the details of a class booking (teacher, place, start date, subject, grade, type, total
 * time, total price and cycle) and can check whether enough of them are filled in to proceed.
 */
package com.bu54.teacher.bean;

import java.io.Serializable;
import java.util.Date;

public class AboutClass implements Serializable {
    private String teacherName;
    private String address;
    private Date startDate;
    private String subject;
    private String grade;
    private int type;
    private float totalTime;
    private double totalPrice;
    private int cycle;

    public String getAddress() {
        return address;
    }

    public int getCycle() {
        return cycle;
    }

    public String getGrade() {
        return grade;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns true only when subject, address, grade and startDate are non-null, type and cycle
     * are at least 1, and totalTime and totalPrice are above zero; teacherName is never checked.
     * Writing the time and price tests as !(x > 0) also rejects NaN, because every comparison with
     * NaN is false. For example, totalPrice 0.0 or NaN makes the result false.
     */
    public boolean isOK() {
        if (subject == null || type <= 0 || address == null
                || grade == null || startDate == null || cycle <= 0
                || !(totalTime > 0) || !(totalPrice > 0)) {
            return false;
        } else {
            return true;
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }

    public void setType(int type) {
        this.type = type;
    }

}
