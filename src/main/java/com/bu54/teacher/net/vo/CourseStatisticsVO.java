/*
 * Carries three counts (flowers, students and total course hours) as strings with plain accessors.
 * The fields are also public, so they can be read or set directly. No parsing happens, so any
 * text, including null, is stored as given.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class CourseStatisticsVO implements Serializable {

    private static final long serialVersionUID = -901100295722366509L;

    public String flowerCount; // 鲜花数

    public String studentCount; // 学生数
    
    public String courseHourCount; //总课时数

    public String getFlowerCount() {
        return flowerCount;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public void setFlowerCount(String flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public String getCourseHourCount() {
        return courseHourCount;
    }

    public void setCourseHourCount(String courseHourCount) {
        this.courseHourCount = courseHourCount;
    }

}
