/*
 * Pairs an int grade id with its display name; there are getters only, so gradeId reads 0 until
 * something fills it.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A grade of the teaching-plan service. */
public class TrsGradeVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private int gradeId;
    private String gradeName;

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }
}
