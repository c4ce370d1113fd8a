/*
 * Holds the user id and rating type for a ratings request, both strings that are written through
 * setters and read by no getter.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Asks for the ratings of a user. */
public class SnRatingParamVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
