package com.bu54.teacher.event;

public class EventMessage {
    /**
     * eventbus消息体
     */
    public EventMessage(int state, Object object) {
        this.state = state;
        this.payload = object;
    }

    private int state;
    private Object payload;

    /**
     * getO and setO read and write the payload. It is untyped, so receivers must cast it.
     */
    public Object getO() {
        return payload;
    }

    public int getState() {
        return state;
    }

    public void setO(Object payload) {
        this.payload = payload;
    }

    public void setState(int state) {
        this.state = state;
    }

}
