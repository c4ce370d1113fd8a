/*
 * Serializable bean for a courseware item. It holds an id, name, url, extension, size, type,
 * create and update times and owner as strings, plus a list of LiveCoursewareDetailVO entries and
 * a selection flag. Size and the times are plain strings, so any numeric or chronological handling
 * must parse them first, and comparing them as text follows character order.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class LiveCoursewareVO implements Serializable {
    private static final long serialVersionUID = -5401559432710771238L;
    private String cw_id;
    private String cw_name;
    private String url;
    private String extension;
    private String size;
    private String type;
    private String create_time;
    private String update_time;
    private String user_id;
    /**
     * setList stores the given reference and getList returns it, so the list is shared, not
     * copied. It is null until setList is called, so callers check before iterating. Each element
     * carries its own cw_id, and nothing here checks that it equals this item's cw_id.
     */
    private List<LiveCoursewareDetailVO> list;
    /**
     * Starts false on every instance and is not transient, so a selection made before
     * serialization survives a round trip.
     */
    private boolean isSelected = false;

    public String getCreate_time() {
        return create_time;
    }

    public String getCw_id() {
        return cw_id;
    }

    public String getCw_name() {
        return cw_name;
    }

    public String getExtension() {
        return extension;
    }

    public List<LiveCoursewareDetailVO> getList() {
        return list;
    }

    public String getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCw_id(String cw_id) {
        this.cw_id = cw_id;
    }

    public void setCw_name(String cw_name) {
        this.cw_name = cw_name;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setList(List<LiveCoursewareDetailVO> list) {
        this.list = list;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


}
