/*
 * Holds one price record that mirrors the sample in the header comment. grade and id are boxed
 * Integers; price, coordinates and labels are String text; reduce_stars_price is a BigDecimal; and
 * the timestamps are Dates. The accessors read and write the private fields with no checks, so any
 * field may stay null, as several do in the sample.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

//"grade": 1,
//"lat": null,
//"area_id": null,
//"price": 99.00,
//"newLevel": "测试特级A",
//"update_time": null,
//"lon": null,
//"url": null,
//"level": "特级A",
//"subject_code": "shuxue",
//"id": 1,
//"create_time": null,
//"teacherCount": null

public class TeacherPriceVO implements Serializable {
    private static final long serialVersionUID = 557755732684338502L;
    /**
     * Integer rather than int, so a missing value can stay null; unboxing a null grade or id into
     * an int throws NullPointerException.
     */
    private Integer grade;
    private String lat;
    private String area_id;
    /**
     * Kept as text, so the sample's 99.00 arrives as "99.00" with its two decimals. new
     * BigDecimal(price) gives 99.00 at scale 2, while Double.parseDouble drops the trailing zeros.
     */
    private String price;
    /**
     * BigDecimal holds decimal amounts exactly, unlike double, where 0.1 + 0.2 yields
     * 0.30000000000000004.
     */
    private BigDecimal reduce_stars_price;
    private String newLevel;
    /**
     * Date is mutable and the accessors pass the same instance in and out, so calling setTime on a
     * returned value alters this object.
     */
    private Date update_time;
    private String lon;
    private String url;
    private String level;
    private String subject_code;
    private Integer id;
    private Date create_time;
    private String teacherCount;
    private String youmeng;
    /**
     * url_new is stored apart from url, and neither setter touches the other.
     */
    private String url_new;

    public String getArea_id() {
        return area_id;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public Integer getGrade() {
        return grade;
    }

    public Integer getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public String getLon() {
        return lon;
    }

    public String getNewLevel() {
        return newLevel;
    }

    public String getPrice() {
        return price;
    }

    public BigDecimal getReduce_stars_price() {
        return reduce_stars_price;
    }

    public String getSubject_code() {
        return subject_code;
    }

    public String getTeacherCount() {
        return teacherCount;
    }

    public Date getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_new() {
        return url_new;
    }

    public String getYoumeng() {
        return youmeng;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setNewLevel(String newLevel) {
        this.newLevel = newLevel;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReduce_stars_price(BigDecimal reduce_stars_price) {
        this.reduce_stars_price = reduce_stars_price;
    }

    public void setSubject_code(String subject_code) {
        this.subject_code = subject_code;
    }

    public void setTeacherCount(String teacherCount) {
        this.teacherCount = teacherCount;
    }

    public void setUpdate_time(Date update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl_new(String url_new) {
        this.url_new = url_new;
    }

    public void setYoumeng(String youmeng) {
        this.youmeng = youmeng;
    }
}
