/*
 * Serializable bean for one entry of a courseware item, holding its own id, a url, an s_type
 * string and a cw_id. LiveCoursewareVO carries a field with the same name and keeps a list of
 * objects of this type. All four values are strings that start null.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class LiveCoursewareDetailVO implements Serializable {
    /**
     * A declared version number keeps stored instances loadable after the class is recompiled, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = -6542789076223330525L;
    private String id;
    private String url;
    private String s_type;
    private String cw_id;

    public String getCw_id() {
        return cw_id;
    }

    public String getId() {
        return id;
    }

    public String getS_type() {
        return s_type;
    }

    public String getUrl() {
        return url;
    }

    public void setCw_id(String cw_id) {
        this.cw_id = cw_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setS_type(String s_type) {
        this.s_type = s_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
