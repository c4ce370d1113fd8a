package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A gift sent to the host of a live room. */
public class GiftVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String teacher_id;
    private String room_id;
    private String amount;
    private String name;

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
