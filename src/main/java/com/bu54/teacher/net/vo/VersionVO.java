/*
 * Pairs an int textbook version id with its display name; there are getters only, so versionId
 * reads 0 until something fills it.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A textbook version of the teaching-plan service. */
public class VersionVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private int versionId;
    private String versionName;

    public int getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }
}
