/*
 * Serializable value object for one message: an icon as an int, the text, a user id, an int type,
 * a nickname and a long time stamp.
 */
package com.bu54.teacher.bean;

import java.io.Serializable;

public class Message implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 头像 */
    private int headIcon;
    /** 消息 */
    private String message;
    /** 用户ID */
    private String userId;
    /** 类型 */
    private int msgType;
    /** 昵称 */
    private String nickname;
    /** 时间戳 */
    private long timeSamp;

    /**
     * Leaves every field at its default: 0 for the ints and the long, null for the strings.
     */
    public Message() {
        super();
    }

    /**
     * 构造方法
     * @param timeSamp 时间戳
     * @param message 消息
     */
    public Message(long timeSamp, String message) {
        // Sets only the time stamp and the text; the icon, the type, the user id and the nickname
        // stay at their defaults until a setter is called.
        super();
        this.timeSamp = timeSamp;
        this.message = message;
    }

    public int getHeadIcon() {
        return headIcon;
    }

    public String getMessage() {
        return message;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNickname() {
        return nickname;
    }

    public long getTimeSamp() {
        return timeSamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setHeadIcon(int headIcon) {
        this.headIcon = headIcon;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTimeSamp(long timeSamp) {
        this.timeSamp = timeSamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
