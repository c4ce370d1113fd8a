package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A course comment as the server returns it; no field is read by the app. */
public class CourseCommentVO implements Serializable {
    private static final long serialVersionUID = 1L;
}
