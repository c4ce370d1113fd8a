package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A grade from the start-up metadata; its numbers arrive as strings (see db.MetaGrade). */
public class GradeVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String group;
    private String rank;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public String getRank() {
        return rank;
    }
}
