/*
 * Carries an order id, a user id and the new status for that order as three strings, written
 * through setters only; nothing here checks that any is set.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Changes the status of a user's order. */
public class PayOrderVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String order_id;
    private String user_id;
    private String status;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
