/*
 * Mutable message that carries an int state and an untyped payload, both set by the constructor
 * and replaceable through setters.
 */
package com.bu54.teacher.event;

public class EventMessage {
    /**
     * eventbus消息体
     */
    public EventMessage(int state, Object object) {
        this.state = state;
        this.payload = object;
    }

    /**
     * Neither field is checked, so state can be any int and payload may be null.
     */
    private int state;
    private Object payload;

    /**
     * The payload is untyped, so receivers must cast it.
     */
    public Object getPayload() {
        return payload;
    }

    public int getState() {
        return state;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setState(int state) {
        this.state = state;
    }

}
