/*
 * Holds a famous-teacher tag's id, name and type, all as strings, with plain accessors.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A famous-teacher tag from the start-up metadata. */
public class FamousTeacherTagSVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    /**
     * The type code is kept as text; no value is interpreted here.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
