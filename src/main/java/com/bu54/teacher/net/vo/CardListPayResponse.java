/*
 * Holds one card entry from a user's card list for payment: an int id, the card number, names,
 * type and creation time as strings, and a boolean selection flag that starts false.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class CardListPayResponse implements Serializable {
    /**
     * A fixed serial version keeps serialized entries readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 23289389480349049L;
    /**
     * The id is a primitive int, so an unset id reads as 0.
     */
    private int id;
    private String card_num;
    private String create_time;
    private String user_id;
    private String type;
    private String open_name;
    private String cname;
    private String card_name;

    /**
     * The accessors are named isSelected and setSelected, so bean-style tools see this field as a
     * property called selected.
     */
    private boolean isSelected;//是否选中

    public String getCard_name() {
        return card_name;
    }

    public String getCard_num() {
        return card_num;
    }

    public String getCname() {
        return cname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getId() {
        return id;
    }

    public String getOpen_name() {
        return open_name;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpen_name(String open_name) {
        this.open_name = open_name;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
