/*
 * Carries one account's profile as a mutable, serializable bag of values. Every field but
 * teacherDetail is a String, and each field has a plain getter and setter that read or write it
 * with no checks, conversion or defaults. About half the fields are public, so callers can bypass
 * the accessors; both routes hit the same storage. Several similar-looking pairs are stored
 * separately, and nothing here keeps them in step. Nested data lives in a single TeacherDetail
 * reference, held as given.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class TeacherInfoVO implements Serializable {
    /**
     * Pinned to 1L so serialized instances still load after fields are added or removed. Without
     * it, the runtime would derive a value from the class shape and reject older streams with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Because this field and the others like it are public, they can be set by direct assignment.
     * The matching getter then returns that same value, as both paths use one variable.
     */
    public String achievenum;
    public String avatar;
    /**
     * Separate from avatar: setting one leaves the other unchanged, so code that wants a fallback
     * between them must choose it itself.
     */
    private String avatar_new;
    public String birthdate;
    public String c_name;
    public String channel;
    public String gender;
    public String pwd;
    public String nickname;
    public String pri_mobile;
    public String status;
    public String teacherid;
    public String user_id;
    private String token;
    private String grade_group;
    public String studentid;
    /**
     * user_account and the private useraccount below are two independent fields with their own
     * accessors; a value stored in one is never visible through the other.
     */
    public String user_account;
    private String useraccount;
    /**
     * id_card_no and idcardnum are likewise separate storage, and nothing here copies between
     * them.
     */
    public String id_card_no;
    public String remark;
    private String file_sign;
    private String tls_sign;
    private String new_level;
    private String yid;
    /**
     * teacherlevel is held apart from the private new_level above, and each has its own accessors.
     */
    public String teacherlevel;

    private String chatUsername;
    private String chatPassword;
    public String role;
    private String chatMobileUsername;
    public String invite_code;
    private String buketname;
    public String idcardnum;
    public String from_id;

    public String tag;

    public String headStatus;//1未审核 2审核通过 3审核失败

    public String id_type;//身份类型 1学生 2班主任 3运营 4讲师

    /**
     * When an instance is serialized, a non-null teacherDetail is written with it, so
     * TeacherDetail must itself be serializable or ObjectOutputStream.writeObject throws
     * NotSerializableException. A null value is written as null.
     */
    private TeacherDetail teacherDetail;

    public String getAchievenum() {
        return achievenum;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * JavaBeans introspection turns getAvatar_new into a property named avatar_new, so underscored
     * field names surface unchanged as property names.
     */
    public String getAvatar_new() {
        return avatar_new;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getBuketname() {
        return buketname;
    }

    public String getC_name() {
        return c_name;
    }

    public String getChannel() {
        return channel;
    }

    public String getChatMobileUsername() {
        return chatMobileUsername;
    }

    public String getChatPassword() {
        return chatPassword;
    }

    public String getChatUsername() {
        return chatUsername;
    }

    public String getFile_sign() {
        return file_sign;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getGender() {
        return gender;
    }

    public String getGrade_group() {
        return grade_group;
    }

    public String getHeadStatus() {
        return headStatus;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public String getId_type() {
        return id_type;
    }

    public String getIdcardnum() {
        return idcardnum;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getNew_level() {
        return new_level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPri_mobile() {
        return pri_mobile;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRemark() {
        return remark;
    }

    public String getRole() {
        return role;
    }

    public String getStatus() {
        return status;
    }

    public String getStudentid() {
        return studentid;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the held reference, not a copy, so changes made through it show up in this object.
     */
    public TeacherDetail getTeacherDetail() {
        return teacherDetail;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public String getTeacherlevel() {
        return teacherlevel;
    }

    public String getTls_sign() {
        return tls_sign;
    }

    public String getToken() {
        return token;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUseraccount() {
        return useraccount;
    }

    public String getYid() {
        return yid;
    }

    /**
     * Setters store whatever they are given, including null or an empty string, so any validation
     * has to happen before the call.
     */
    public void setAchievenum(String achievenum) {
        this.achievenum = achievenum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_new(String avatar_new) {
        this.avatar_new = avatar_new;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setBuketname(String buketname) {
        this.buketname = buketname;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChatMobileUsername(String chatMobileUsername) {
        this.chatMobileUsername = chatMobileUsername;
    }

    public void setChatPassword(String chatPassword) {
        this.chatPassword = chatPassword;
    }

    public void setChatUsername(String chatUsername) {
        this.chatUsername = chatUsername;
    }

    public void setFile_sign(String file_sign) {
        this.file_sign = file_sign;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGrade_group(String grade_group) {
        this.grade_group = grade_group;
    }

    public void setHeadStatus(String headStatus) {
        this.headStatus = headStatus;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setIdcardnum(String idcardnum) {
        this.idcardnum = idcardnum;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setNew_level(String new_level) {
        this.new_level = new_level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPri_mobile(String pri_mobile) {
        this.pri_mobile = pri_mobile;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Stores the reference as passed, so the caller and this object then share one TeacherDetail.
     */
    public void setTeacherDetail(
            TeacherDetail teacherDetail) {
        this.teacherDetail = teacherDetail;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public void setTeacherlevel(String teacherlevel) {
        this.teacherlevel = teacherlevel;
    }

    public void setTls_sign(String tls_sign) {
        this.tls_sign = tls_sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }
}
