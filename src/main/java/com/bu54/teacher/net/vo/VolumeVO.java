/*
 * Pairs an int textbook volume id with its display name; there are getters only, so volumeId reads
 * 0 until something fills it.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A textbook volume of the teaching-plan service. */
public class VolumeVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private int volumeId;
    private String volumeName;

    public int getVolumeId() {
        return volumeId;
    }

    public String getVolumeName() {
        return volumeName;
    }
}
