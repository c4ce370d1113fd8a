/*
 * Holds an institution's id and display name as a serializable value object.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A teaching institution the teacher can belong to. */
public class AgencyVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Integer rather than int, so an absent id stays null.
     */
    private Integer agencyId;
    private String agencyName;

    public Integer getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(Integer agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }
}
