/*
 * Collects the fields of a request that publishes a live consulting offer. Every value, including
 * price, duration and count, is kept as a string, and nothing here checks its format. The class
 * has setters only, so its private fields can be read out only through reflection or
 * serialization.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Request body that publishes a live consulting offer. */
public class LiveStartConsultVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The snake_case names stand as they are; if a serializer maps fields by name, renaming one
     * changes the key it writes.
     */
    private String user_id;
    private String title;
    private String price;
    private String long_time;
    private String num;
    private String type;
    private String start_from;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setLong_time(String long_time) {
        this.long_time = long_time;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStart_from(String start_from) {
        this.start_from = start_from;
    }
}
