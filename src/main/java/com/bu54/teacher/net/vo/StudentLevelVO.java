/*
 * Serializable entry for a student level holding an id, a name and a selected flag. The flag is
 * exposed through isSelected and setSelected as a boolean property named selected.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so the JVM computes one from the class shape and any
 * field or method change alters it.
 */
public class StudentLevelVO implements Serializable
{
    /**
     * 选中状态
     */
    private boolean isSelected;
    /**
     * 等级ID
     */
    private int studentLevelId;
    /**
     * 等级名称
     */
    private String studentLevelName;

    public int getStudentLevelId()
    {
        return studentLevelId;
    }

    public String getStudentLevelName()
    {
        return studentLevelName;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public void setStudentLevelId(int studentLevelId)
    {
        this.studentLevelId = studentLevelId;
    }

    public void setStudentLevelName(String studentLevelName)
    {
        this.studentLevelName = studentLevelName;
    }
}
