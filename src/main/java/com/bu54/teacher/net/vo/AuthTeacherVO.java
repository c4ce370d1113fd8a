/*
 * Holds one teacher's account, name, subject, grade, flag and tag codes, and identity card number,
 * all as strings behind plain accessors. Unlike most neighbouring value objects, it does not
 * implement Serializable.
 */
package com.bu54.teacher.net.vo;

/**
 * 认证教师
 * 
 */
public class AuthTeacherVO {

    /**
     * 老师账号
     */
    private String user_id;
    /**
     * 老师姓名
     */
    private String c_name;
    /**
     * 科目
     */
    private String subject;
    /**
     * 年级
     */
    private String grade;
    /**
     * 文化艺术 0不是、1是
     */
    private String famous_tag;
    /**
     * 学生是否有中小学教育经历0、无,1有
     */
    private String is_finish_class;
    /**
     * 标签1榜样2重点3特别4亲和
     */
    private String tag;

    /**
     * 关于身份证的相关信息
     */
    private String id_card_no;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Returns the flag as raw text. The documented values are "0" and "1", so test them with
     * equals, and expect null when the flag is unset.
     */
    public String getFamous_tag() {
        return famous_tag;
    }

    public void setFamous_tag(String famous_tag) {
        this.famous_tag = famous_tag;
    }

    public String getIs_finish_class() {
        return is_finish_class;
    }

    public void setIs_finish_class(String is_finish_class) {
        this.is_finish_class = is_finish_class;
    }

    /**
     * Returns the tag code as text, and nothing here checks that it is one of the four documented
     * codes.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The number is stored and returned unchanged, with no format check.
     */
    public String getId_card_no() {
        return id_card_no;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

}
