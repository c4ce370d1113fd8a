/*
 * Holds one teacher profile as a flat set of values that a caller fills through setters or direct
 * field access and reads back through getters. No method computes, converts or validates anything,
 * so each getter returns exactly what was last assigned to its field. Nearly every value,
 * including counts, scores, prices and coordinates, is kept as a String; only birthdate and
 * update_dt are Date objects. Fields hot and comments start with non-null defaults and every other
 * field starts null. The class is Serializable, so instances can go through Java object
 * serialization together with their Strings and Dates.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Each field has a matching plain getter and setter. Many fields are also public, so code may
 * write them directly, and both routes touch the same storage. Several similar-looking names are
 * separate fields whose values are never linked.
 */
public class TeacherProfileVO implements Serializable {

    /**
     * Declared explicitly, so adding or removing fields does not change the serialization identity
     * and older streams still load. Fields missing from such a stream come back null because
     * deserialization does not run field initializers, so hot and comments lose their defaults in
     * that case. Changing this number makes previously written streams fail to load.
     */
    private static final long serialVersionUID = -3455637758888664641L;

    /**
     * These private fields are reachable only through their accessors, unlike the public fields
     * declared further down.
     */
    private String area_name;
    /**
     * The follower and follow counts and page_view are Strings, so a caller that needs a number
     * must parse them and handle null or non-numeric text itself.
     */
    private String follower;// 粉丝数
    private String myfollow;// 我关注的数
    private String page_view;// 页面访问量
    private String province_name;
    /**
     * Starts as "1", so a new profile reports that value from getHot before any assignment.
     * setHot(null) replaces it with null rather than restoring the default.
     */
    private String hot = "1";// 热度
    /**
     * Public, so it can be assigned directly without setLecture_price. Both paths write this same
     * field and no format is enforced.
     */
    public String lecture_price;// 授课费用
    private String xuedou_amount;// 学豆金额
    private String title_name;// 职称名称
    private String newLevel;
    private String schoolName;
    private String major_name;
    private String satisfaction;
    public String msg;
    /**
     * The three score fields are independent Strings. Nothing in this class combines them into
     * avg_score, which is stored and set separately.
     */
    public String exterior_score;
    public String lecture_score;
    public String service_score;


    public String getExterior_score() {
        return exterior_score;
    }

    public void setExterior_score(String exterior_score) {
        this.exterior_score = exterior_score;
    }

    public String getLecture_score() {
        return lecture_score;
    }

    public void setLecture_score(String lecture_score) {
        this.lecture_score = lecture_score;
    }

    public String getService_score() {
        return service_score;
    }

    public void setService_score(String service_score) {
        this.service_score = service_score;
    }
    /**
     * Reads msgType, which is declared just below these accessors; Java allows a method to use a
     * field declared later in the class.
     */
    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
    public String msgType;
    /**
     * 推送,唯一标签（后面为字符串）
     */
    public String pushtag;
    /**
     * 推送,唯一ID
     */
    public String pushuserid;
    /**
     * 推送,唯一频道号
     */
    public String pushchannelid;
    /**
     * id and user_id are separate fields; setting one leaves the other untouched.
     */
    public String id;
    /**
     * Capitalized field name. getInvite_code and setInvite_code are its only accessors, and the
     * setter's parameter invite_code is a different variable because Java names are
     * case-sensitive.
     */
    public String Invite_code;
    public String user_id;
    /**
     * user_account and useraccount are two independent fields with their own accessors, so a value
     * written through one is not visible through the other.
     */
    public String user_account;
    public String useraccount;
    /**
     * cname and c_name below are likewise separate; filling one does not populate the other.
     */
    public String cname;
    public String email;
    public String pwd;
    public String role;
    public String nickname;
    public String status;
    public String area_id;
    public String c_name;
    public String gender;
    /**
     * A mutable Date held by reference. getBirthdate returns this same instance and setBirthdate
     * stores the caller's instance, so later changes to either object change this profile's value.
     */
    public Date birthdate;
    public String contact_tel;
    public String coach_type;
    public String tech_range_id;
    public String grade;
    public String lecture_addr;
    public String display_addr;
    /**
     * Coordinates are Strings with no range or format check. geo_hash is a separate field and is
     * not recomputed when latitude or longitude change.
     */
    public String latitude;
    public String longitude;
    public String geo_hash;
    public String pri_mobile;
    public String avatar;
    public String ad_content;
    public String ad_weight;
    public String cert_no;
    public String teachercertpicpath;
    public String idpicpath;
    public String educationcertpicpath;
    public String titlecertpicpath;
    public String student_count;
    public String avg_score;
    public String level;
    public String self_assessment;
    /**
     * Held by reference like birthdate. dateTime below is an unrelated String field, and neither
     * is derived from the other.
     */
    public Date update_dt;
    public String update_user_id;
    public String id_type;
    public String id_card_no;
    public String tag;
    public String in_school;
    public String protection;
    /**
     * famous_tag and the private famousTag further down are distinct fields with distinct
     * accessors, so populate whichever one the reading code uses.
     */
    public String famous_tag;
    public String charge_rate;
    public String is_sign;// 是否已经签到
    public String dateTime;
    public String teacher_alias;

    private String is_follow;
    private String is_follow_me;
    /**
     * Starts as "0", so an unset profile reports zero comments as text. As with hot, setting it to
     * null overwrites the default.
     */
    private String comments = "0";// 评论数
    private String famousTag;

    /**
     * Both blocking flags are Strings with no default, so an unset flag reads as null, not as any
     * value meaning false.
     */
    private String is_myblack;// 我屏蔽了他
    private String is_blackme; // 他屏蔽了我

    public String subject;
    /**
     * avatar_new is kept alongside avatar; neither getter falls back to the other when its own
     * field is null.
     */
    public String avatar_new;

    public String getAvatar_new() {
        return avatar_new;
    }

    public void setAvatar_new(String avatar_new) {
        this.avatar_new = avatar_new;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAd_content() {
        return ad_content;
    }

    public String getAd_weight() {
        return ad_weight;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public String getC_name() {
        return c_name;
    }

    public String getCert_no() {
        return cert_no;
    }

    public String getCharge_rate() {
        return charge_rate;
    }

    public String getCname() {
        return cname;
    }

    public String getCoach_type() {
        return coach_type;
    }

    public String getComments() {
        return comments;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDisplay_addr() {
        return display_addr;
    }

    public String getEducationcertpicpath() {
        return educationcertpicpath;
    }

    public String getEmail() {
        return email;
    }

    public String getFamousTag() {
        return famousTag;
    }

    public String getFamous_tag() {
        return famous_tag;
    }

    public String getFollower() {
        return follower;
    }

    public String getGender() {
        return gender;
    }

    public String getGeo_hash() {
        return geo_hash;
    }

    public String getGrade() {
        return grade;
    }

    public String getHot() {
        return hot;
    }

    public String getId() {
        return id;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public String getId_type() {
        return id_type;
    }

    public String getIdpicpath() {
        return idpicpath;
    }

    public String getIn_school() {
        return in_school;
    }

    public String getInvite_code() {
        return Invite_code;
    }

    public String getIs_blackme() {
        return is_blackme;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getIs_follow_me() {
        return is_follow_me;
    }

    public String getIs_myblack() {
        return is_myblack;
    }

    public String getIs_sign() {
        return is_sign;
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

    public String getLevel() {
        return level;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMajor_name() {
        return major_name;
    }

    public String getMyfollow() {
        return myfollow;
    }

    public String getNewLevel() {
        return newLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPage_view() {
        return page_view;
    }

    public String getPri_mobile() {
        return pri_mobile;
    }

    public String getProtection() {
        return protection;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getPushchannelid() {
        return pushchannelid;
    }

    public String getPushtag() {
        return pushtag;
    }

    public String getPushuserid() {
        return pushuserid;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRole() {
        return role;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSelf_assessment() {
        return self_assessment;
    }

    public String getStatus() {
        return status;
    }

    public String getStudent_count() {
        return student_count;
    }

    public String getTag() {
        return tag;
    }

    public String getTeacher_alias() {
        return teacher_alias;
    }

    public String getTeachercertpicpath() {
        return teachercertpicpath;
    }

    public String getTech_range_id() {
        return tech_range_id;
    }

    public String getTitle_name() {
        return title_name;
    }

    public String getTitlecertpicpath() {
        return titlecertpicpath;
    }

    public Date getUpdate_dt() {
        return update_dt;
    }

    public String getUpdate_user_id() {
        return update_user_id;
    }

    public String getUser_account() {
        return user_account;
    }
    public  String getUser_id() {
        return user_id;
    }

    public String getUseraccount() {
        return useraccount;
    }

    public String getXuedou_amount() {
        return xuedou_amount;
    }

    public void setAd_content(String ad_content) {
        this.ad_content = ad_content;
    }

    public void setAd_weight(String ad_weight) {
        this.ad_weight = ad_weight;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setCert_no(String cert_no) {
        this.cert_no = cert_no;
    }

    public void setCharge_rate(String charge_rate) {
        this.charge_rate = charge_rate;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCoach_type(String coach_type) {
        this.coach_type = coach_type;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDisplay_addr(String display_addr) {
        this.display_addr = display_addr;
    }

    public void setEducationcertpicpath(String educationcertpicpath) {
        this.educationcertpicpath = educationcertpicpath;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamousTag(String famousTag) {
        this.famousTag = famousTag;
    }

    public void setFamous_tag(String famous_tag) {
        this.famous_tag = famous_tag;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGeo_hash(String geo_hash) {
        this.geo_hash = geo_hash;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * No validation: any text, including empty or null, is stored and later returned unchanged by
     * getHot.
     */
    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setIdpicpath(String idpicpath) {
        this.idpicpath = idpicpath;
    }

    public void setIn_school(String in_school) {
        this.in_school = in_school;
    }

    public void setInvite_code(String invite_code) {
        this.Invite_code = invite_code;
    }

    public void setIs_blackme(String is_blackme) {
        this.is_blackme = is_blackme;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_follow_me(String is_follow_me) {
        this.is_follow_me = is_follow_me;
    }

    public void setIs_myblack(String is_myblack) {
        this.is_myblack = is_myblack;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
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

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    public void setMyfollow(String myfollow) {
        this.myfollow = myfollow;
    }

    public void setNewLevel(String newLevel) {
        this.newLevel = newLevel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPage_view(String page_view) {
        this.page_view = page_view;
    }

    public void setPri_mobile(String pri_mobile) {
        this.pri_mobile = pri_mobile;
    }

    public void setProtection(String protection) {
        this.protection = protection;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setPushchannelid(String pushchannelid) {
        this.pushchannelid = pushchannelid;
    }

    public void setPushtag(String pushtag) {
        this.pushtag = pushtag;
    }

    public void setPushuserid(String pushuserid) {
        this.pushuserid = pushuserid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSelf_assessment(String self_assessment) {
        this.self_assessment = self_assessment;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTeacher_alias(String teacher_alias) {
        this.teacher_alias = teacher_alias;
    }

    public void setTeachercertpicpath(String teachercertpicpath) {
        this.teachercertpicpath = teachercertpicpath;
    }

    public void setTech_range_id(String tech_range_id) {
        this.tech_range_id = tech_range_id;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    public void setTitlecertpicpath(String titlecertpicpath) {
        this.titlecertpicpath = titlecertpicpath;
    }

    public void setUpdate_dt(Date update_dt) {
        this.update_dt = update_dt;
    }

    public void setUpdate_user_id(String update_user_id) {
        this.update_user_id = update_user_id;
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

    /**
     * Like the other setters, stores the value unchecked. xuedou_amount has no initializer, so it
     * reads null until set.
     */
    public void setXuedou_amount(String xuedou_amount) {
        this.xuedou_amount = xuedou_amount;
    }
}
