package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Asks for the detail of a user, optionally as seen by a student, or of an order. */
public class DetailRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String studentId;
    private String orderId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
