/*
 * Pairs an int unit id with its display name; there are getters only, so unitId reads 0 until
 * something fills it.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A textbook unit of the teaching-plan service. */
public class UnitVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private int unitId;
    private String unitName;

    public int getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }
}
