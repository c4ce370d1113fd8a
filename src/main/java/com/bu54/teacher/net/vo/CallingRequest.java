/*
 * Carries the called and calling phone numbers together with an order id and a teacher user id, as
 * four strings with plain accessors.
 */
package com.bu54.teacher.net.vo;

public class CallingRequest {
    /**
     * Both numbers are kept as text, so leading zeros and a plus sign pass through unchanged.
     */
    private String calledPhone;
    private String callingPhone;
    private String order_id;
    private String teacherUserId;

    public String getCalledPhone() {
        return calledPhone;
    }

    public String getCallingPhone() {
        return callingPhone;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getTeacherUserId() {
        return teacherUserId;
    }

    public void setCalledPhone(String calledPhone) {
        this.calledPhone = calledPhone;
    }

    public void setCallingPhone(String callingPhone) {
        this.callingPhone = callingPhone;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setTeacherUserId(String teacherUserId) {
        this.teacherUserId = teacherUserId;
    }
}
