/*
 * Query object with a whiteboard type, an o_id string and a courseware id; toString lists all
 * three and prints "null" for any unset one, e.g. "LiveQueryPicOrppt [type=1, o_id=null,
 * cw_id=null]".
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * ppt,互动白板 查询条件
 */
public class LiveQueryPicOrppt implements Serializable {
    private static final long serialVersionUID = 8943148122070054280L;
    /**
     * Integer, so an unset type stays null; only 1 and 2 are documented, yet other values are
     * stored unchecked.
     */
    private Integer type; // 类型，1为互动白板(ppt)，2为互动白板(画图)
    private String o_id;
    private Integer cw_id; // 课件id

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public Integer getCw_id() {
        return cw_id;
    }

    public String getO_id() {
        return o_id;
    }

    public Integer getType() {
        return type;
    }

    public void setCw_id(Integer cw_id) {
        this.cw_id = cw_id;
    }

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "LiveQueryPicOrppt [type=" + type + ", o_id=" + o_id + ", cw_id="
                + cw_id + "]";
    }
}
