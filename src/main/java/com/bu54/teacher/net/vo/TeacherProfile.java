/*
 * Holds a profile record whose fields follow the sample in the header comment, plus contact_tel,
 * email, display_addr, lecture_addr, teacher_alias and status, which the sample lacks. Every field
 * is public and all but update_dt are Strings, so numbers such as the sample's scores, coordinates
 * and prices stay as text until a caller parses them. The getters and setters only read and write
 * those fields, so direct field access and accessor calls are interchangeable.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

//id:0,
//coach_type:0,
//user_id:10000004,
//tech_range_id:1,
//subject:"english",
//avg_score:3.00,
//latitude:31.00,
//longitude:121.00,
//level:"特A",
//charge_rate:0.80,
//geo_hash:"01010101",
//lecture_price:33.00,
//lecture_score:450,
//exterior_score:62,
//self_assessment:"encourage",
//student_count:0,
//service_score:88,
//update_user_id:88888888,
//update_dt:1409401911334,
//cert_no:"no_test",
//ad_weight:10000000,
//ad_content:"some messy code",

public class TeacherProfile implements Serializable {
    /**
     * The class declares no serialVersionUID, so the runtime derives one from its structure.
     * Adding, removing or retyping a field changes that value, and previously serialized profiles
     * then fail to load with InvalidClassException.
     */
    public String id;
    public String coach_type;
    public String user_id;
    /**
     * tech_range_id is a String here but an Integer in TeacherProfileEditRequest. Moving it
     * between the two needs Integer.valueOf, which rejects text such as "1.0" with
     * NumberFormatException.
     */
    public String tech_range_id;
    public String subject;
    /**
     * Numeric values arrive as text: the sample's 3.00 is stored as "3.00", and String comparison
     * orders "10.00" before "3.00", so parse before comparing or summing.
     */
    public String avg_score;
    /**
     * latitude and longitude are Strings here but BigDecimal in TeacherProfileEditRequest. Copying
     * the sample's "31.00" across needs new BigDecimal("31.00"), which throws
     * NumberFormatException for an empty or malformed string and NullPointerException for null.
     */
    public String latitude;
    public String longitude;
    public String level;
    public String contact_tel;
    public String email;
    /**
     * charge_rate and lecture_price come as "0.80" and "33.00" in the sample; parse them into
     * BigDecimal for arithmetic to keep the two-place scale exact.
     */
    public String charge_rate;
    public String geo_hash;
    public String lecture_price;
    public String display_addr;
    public String lecture_score;
    public String exterior_score;
    public String self_assessment;
    public String student_count;
    public String service_score;
    public String update_user_id;
    /**
     * update_dt is the only non-String field. The getter and setter pass the same mutable Date
     * instance, so changing it through either one alters this profile.
     */
    public Date update_dt;
    public String cert_no;
    public String ad_weight;
    public String ad_content;
    public String lecture_addr;
    /**
     * teacher_alias, contact_tel, email, display_addr and lecture_addr are absent from the sample
     * record, so they stay null unless something sets them.
     */
    public String teacher_alias;
    public String status;//1,在职  2,离职

    public String getAd_content() {
        return ad_content;
    }

    public String getAd_weight() {
        return ad_weight;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public String getCert_no() {
        return cert_no;
    }

    public String getCharge_rate() {
        return charge_rate;
    }

    public String getCoach_type() {
        return coach_type;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public String getDisplay_addr() {
        return display_addr;
    }

    public String getEmail() {
        return email;
    }

    public String getExterior_score() {
        return exterior_score;
    }

    public String getGeo_hash() {
        return geo_hash;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLecture_addr() {
        return lecture_addr;
    }

    public String getLecture_price() {
        return lecture_price;
    }

    public String getLecture_score() {
        return lecture_score;
    }

    public String getLevel() {
        return level;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSelf_assessment() {
        return self_assessment;
    }

    public String getService_score() {
        return service_score;
    }

    public String getStatus() {
        return status;
    }

    public String getStudent_count() {
        return student_count;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacher_alias() {
        return teacher_alias;
    }

    public String getTech_range_id() {
        return tech_range_id;
    }

    public Date getUpdate_dt() {
        return update_dt;
    }

    public String getUpdate_user_id() {
        return update_user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Setters assign without checks, so null and empty strings are stored as given.
     */
    public void setAd_content(String ad_content) {
        this.ad_content = ad_content;
    }

    public void setAd_weight(String ad_weight) {
        this.ad_weight = ad_weight;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public void setCert_no(String cert_no) {
        this.cert_no = cert_no;
    }

    public void setCharge_rate(String charge_rate) {
        this.charge_rate = charge_rate;
    }

    public void setCoach_type(String coach_type) {
        this.coach_type = coach_type;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }

    public void setDisplay_addr(String display_addr) {
        this.display_addr = display_addr;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExterior_score(String exterior_score) {
        this.exterior_score = exterior_score;
    }

    public void setGeo_hash(String geo_hash) {
        this.geo_hash = geo_hash;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLecture_addr(String lecture_addr) {
        this.lecture_addr = lecture_addr;
    }

    public void setLecture_price(String lecture_price) {
        this.lecture_price = lecture_price;
    }

    public void setLecture_score(String lecture_score) {
        this.lecture_score = lecture_score;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setSelf_assessment(String self_assessment) {
        this.self_assessment = self_assessment;
    }

    public void setService_score(String service_score) {
        this.service_score = service_score;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTeacher_alias(String teacher_alias) {
        this.teacher_alias = teacher_alias;
    }

    public void setTech_range_id(String tech_range_id) {
        this.tech_range_id = tech_range_id;
    }

    public void setUpdate_dt(Date update_dt) {
        this.update_dt = update_dt;
    }

    public void setUpdate_user_id(String update_user_id) {
        this.update_user_id = update_user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
