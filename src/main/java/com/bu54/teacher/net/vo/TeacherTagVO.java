/*
 * Pairs a tag id, kept as a string, with its tag name; there are getters only, so both stay null
 * unless filled from outside.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A teacher tag from the start-up metadata. */
public class TeacherTagVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String tag_name;

    public String getId() {
        return id;
    }

    public String getTag_name() {
        return tag_name;
    }
}
