/*
 * Carries a course's id, name and address plus the id and name of each level above it, from grade
 * to unit, as a serializable value object.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A course of a teaching plan with its place in the textbook tree (grade, version, volume, unit). */
public class CourseVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Course id, name and url are public fields read and written directly; the tree levels below
     * go through accessors.
     */
    public int courseId;
    public String courseName;
    public String url;
    /**
     * Each level is an id and name pair; the ids are primitive ints, so an unset level reads 0.
     */
    private int gradeId;
    private String gradeName;
    private int versionId;
    private String versionName;
    private int volumeId;
    private String volumeName;
    private int unitId;
    private String unitName;

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(int volumeId) {
        this.volumeId = volumeId;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
