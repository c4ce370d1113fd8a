package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Changes the status of a user's order. */
public class PayOrderVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String order_id;
    private String user_id;
    private String status;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
