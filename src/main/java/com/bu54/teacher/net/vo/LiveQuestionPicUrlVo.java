/*
 * Pairs an o_id with a pic string; both start null and are set and read only through the
 * accessors, with a static getter exposing the serialization id.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class LiveQuestionPicUrlVo implements Serializable {
    private static final long serialVersionUID = 8943148122070054280L;

    private String o_id;

    private String pic;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getO_id() {
        return o_id;
    }

    public String getPic() {
        return pic;
    }

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}
