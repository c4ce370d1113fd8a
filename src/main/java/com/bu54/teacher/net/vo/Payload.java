/*
 * Serializable wrapper that turns one chat message into a list of bodies plus an ext object, or
 * starts empty for setters or a deserializer to fill.
 */
package com.bu54.teacher.net.vo;

import com.easemob.chat.EMMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Payload implements Serializable {
    private List<Body> bodies;
    private Ext ext;

    public List<Body> getBodies() {
        return bodies;
    }

    public void setBodies(List<Body> bodies) {
        this.bodies = bodies;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public Payload() {
    }

    /**
     * Always builds a fresh one-element list, so the payload carries exactly one Body made from
     * the message, and the Ext is made from that same message.
     */
    public Payload(EMMessage message) {
        bodies = new ArrayList<>();
        Body body = new Body(message);
        bodies.add(body);
        ext = new Ext(message);
    }

}
