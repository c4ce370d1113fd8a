/*
 * Pairs an int rank id with its display name; there are getters only, so rankId reads 0 until
 * something fills it.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A school rank choice. */
public class RankVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private int rankId;
    private String rankName;

    public int getRankId() {
        return rankId;
    }

    public String getRankName() {
        return rankName;
    }
}
