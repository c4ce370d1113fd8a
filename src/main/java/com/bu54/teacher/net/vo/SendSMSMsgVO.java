/*
 * Carries one message record: a mobile number and content, plus sender and target ids, display
 * data and several free extension slots, all as strings. Every field is set and read through plain
 * bean accessors with no checks, so null and empty values pass through unchanged. It is
 * Serializable, so instances can be written out and read back whole.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class SendSMSMsgVO implements Serializable {
    /**
     * Keep this value when fields change if older serialized instances must still load; a mismatch
     * makes deserialization fail.
     */
    private static final long serialVersionUID = 2806011721964453383L;
    /**
     * mobile and content are public, so code may assign them directly, bypassing setMobile and
     * setContent; both paths reach the same field.
     */
    public String mobile;
    public String content;
    /**
     * From here on the fields are private and reachable only through the accessors below.
     */
    private String id;
    private String type;
    private String nickname;
    private String avatar;
    private String status;
    private String img;
    private String title;// title: title of the message 
    private String remark;// remark:the description of the message
    /**
     * user_id, tar_user_id and teacher_id are three separate fields; setting one never fills
     * another.
     */
    private String user_id;
    private String action;
    private String tar_user_id; // 目标用户ID

    /**
     * Plain string with no range or format enforced in this class.
     */
    private String snrating;
    private String level; //级别
    private String tag;
    /**
     * Six untyped extension slots; this class gives them no meaning, so their content depends
     * entirely on the caller that fills them.
     */
    private String extend_string; 
    private String extend2_string;
    private String extend3_string;
    private String extend4_string;
    private String extend5_string;
    private String extend6_string;
    /**
     * Stored as a string, so any flag meaning is left to the reader rather than checked here.
     */
    private String isrecommend;
    private String edu_age; 
    private String subject; 
    /**
     * Name kept as spelled; the accessors getFuncation and setFuncation follow it, and renaming
     * them changes the bean property name.
     */
    private String funcation; 
    private String order_id;
    private String teacher_id; // 老师ID
    private String descrip; // 描述
    private String style;
    /**
     * Getters return the stored reference with no default, so each yields null until its setter or
     * a direct assignment runs.
     */
    public String getAction() {
        return action;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getDescrip() {
        return descrip;
    }

    public String getEdu_age() {
        return edu_age;
    }

    public String getExtend2_string() {
        return extend2_string;
    }

    public String getExtend3_string() {
        return extend3_string;
    }

    public String getExtend4_string() {
        return extend4_string;
    }

    public String getExtend5_string() {
        return extend5_string;
    }

    public String getExtend6_string() {
        return extend6_string;
    }

    public String getExtend_string() {
        return extend_string;
    }

    public String getFuncation() {
        return funcation;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIsrecommend() {
        return isrecommend;
    }

    public String getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getRemark() {
        return remark;
    }

    public String getSnrating() {
        return snrating;
    }

    public String getStatus() {
        return status;
    }

    public String getStyle() {
        return style;
    }

    public String getSubject() {
        return subject;
    }

    public String getTag() {
        return tag;
    }

    public String getTar_user_id() {
        return tar_user_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Setters store the argument as given, with no trimming, validation or conversion.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public void setEdu_age(String edu_age) {
        this.edu_age = edu_age;
    }

    public void setExtend2_string(String extend2_string) {
        this.extend2_string = extend2_string;
    }

    public void setExtend3_string(String extend3_string) {
        this.extend3_string = extend3_string;
    }

    public void setExtend4_string(String extend4_string) {
        this.extend4_string = extend4_string;
    }

    public void setExtend5_string(String extend5_string) {
        this.extend5_string = extend5_string;
    }

    public void setExtend6_string(String extend6_string) {
        this.extend6_string = extend6_string;
    }

    public void setExtend_string(String extend_string) {
        this.extend_string = extend_string;
    }

    public void setFuncation(String funcation) {
        this.funcation = funcation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsrecommend(String isrecommend) {
        this.isrecommend = isrecommend;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSnrating(String snrating) {
        this.snrating = snrating;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTar_user_id(String tar_user_id) {
        this.tar_user_id = tar_user_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
