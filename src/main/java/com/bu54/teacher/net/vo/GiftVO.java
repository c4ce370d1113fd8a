/*
 * Collects the details of a gift (teacher, room, amount, name) to be sent on; it has setters only.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A gift sent to the host of a live room. */
public class GiftVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String teacher_id;
    private String room_id;
    /**
     * The amount is a string, so any formatting is up to the caller.
     */
    private String amount;
    private String name;

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }
}
