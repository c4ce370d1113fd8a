/*
 * Collects edited profile values in one object: location ids, coordinates, and contact and
 * descriptive strings, with tech_range_id and userId as Integer and latitude and longitude as
 * BigDecimal. Its fields are split between the top and the end of the class, which Java allows, so
 * the accessors in between already refer to is_finish_class, famous_tag, latitude, longitude and
 * userId. Only grade is public; the rest go through plain getters and setters that store values
 * unchecked.
 */
package com.bu54.teacher.net.vo;

import java.math.BigDecimal;

public class TeacherProfileEditRequest {

    /**
     * grade is public, so it can also be assigned directly, bypassing setGrade.
     */
    public String grade;
    private String subject;
    private String nickname;
    private String cName;
    private String displayAddr;
    private String ad_content;
    private String gender;
    private String priMobile;
    /**
     * Integer, not int, so an unset value is null; auto-unboxing it into an int throws
     * NullPointerException.
     */
    private Integer tech_range_id;
    private String birthdate;
    private String province_id;
    private String city_id;
    private String area_id;
    public String getAd_content() {
        return ad_content;
    }
    public String getArea_id() {
        return area_id;
    }
    public String getBirthdate() {
        return birthdate;
    }
    public String getCity_id() {
        return city_id;
    }
    public String getDisplayAddr() {
        return displayAddr;
    }
    public String getFamous_tag() {
        return famous_tag;
    }
    public String getGender() {
        return gender;
    }
    public String getGrade() {
        return grade;
    }
    public String getIs_finish_class() {
        return is_finish_class;
    }
    public BigDecimal getLatitude() {
        return latitude;
    }
    public BigDecimal getLongitude() {
        return longitude;
    }
    public String getNickname() {
        return nickname;
    }
    public String getPriMobile() {
        return priMobile;
    }
    public String getProvince_id() {
        return province_id;
    }
    public String getSubject() {
        return subject;
    }
    public Integer getTech_range_id() {
        return tech_range_id;
    }
    public Integer getUserId() {
        return userId;
    }
    /**
     * With a lowercase c, JavaBeans introspection reads getcName as property cName, matching the
     * field; a getCName accessor would yield CName instead.
     */
    public String getcName() {
        return cName;
    }
    public void setAd_content(String ad_content) {
        this.ad_content = ad_content;
    }
    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }
    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }
    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
    public void setDisplayAddr(String displayAddr) {
        this.displayAddr = displayAddr;
    }
    public void setFamous_tag(String famous_tag) {
        this.famous_tag = famous_tag;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public void setGrade(String grade) {
        this.grade = grade;
    }
    public void setIs_finish_class(String is_finish_class) {
        this.is_finish_class = is_finish_class;
    }
    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }
    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public void setPriMobile(String priMobile) {
        this.priMobile = priMobile;
    }
    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public void setTech_range_id(Integer tech_range_id) {
        this.tech_range_id = tech_range_id;
    }
    public void setUserId(Integer userId) {
        this.userId = userId;
    }
    public void setcName(String cName) {
        this.cName = cName;
    }
    private String is_finish_class;
    private String famous_tag;
    /**
     * BigDecimal keeps scale, so "121.00" parsed with new BigDecimal gives 121.00, which equals
     * 121 under compareTo but not under equals.
     */
    private BigDecimal latitude;
    private BigDecimal longitude;
    /**
     * Integer here, while TeacherInfoVO and TeacherProfile hold user_id as a String.
     * Integer.valueOf("10000004") bridges them, and values beyond 2147483647 raise
     * NumberFormatException.
     */
    private Integer userId;
}
