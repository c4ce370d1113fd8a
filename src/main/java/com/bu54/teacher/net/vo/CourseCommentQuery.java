package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Query body of the course comment list; the server reads the envelope only. */
public class CourseCommentQuery implements Serializable {
    private static final long serialVersionUID = 1L;
}
