/*
 * Pairs an int id with the name of a teaching mode, both read-only here; id reads 0 when nothing
 * has filled it.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A teaching mode from the start-up metadata. */
public class TeachModelListResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String model;

    public int getId() {
        return id;
    }

    public String getModel() {
        return model;
    }
}
