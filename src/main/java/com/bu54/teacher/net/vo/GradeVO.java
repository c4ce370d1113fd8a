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

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
