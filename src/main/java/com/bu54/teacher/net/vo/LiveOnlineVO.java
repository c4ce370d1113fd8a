/*
 * Carries what is shown about one live or recorded course: ids and title, stream addresses, room
 * access, prices and counters, teacher profile text, viewer flags for the current student and
 * several Dates. Playback data nests two levels down, from fileSet to each LiveOnlinePlayVO and
 * then its playSet of LiveOnlinePlayDetailVO variants. The class only stores values; setters
 * accept anything, including codes outside the ranges noted beside the fields, and getters hand
 * back the same object references they were given. Most numbers, such as counts and money, are
 * held as Strings, so any arithmetic needs parsing first.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class LiveOnlineVO implements Serializable {
    private static final long serialVersionUID = 8943148122070054280L;

    private String o_id;
    private String o_title;
    private String user_id;

    /**
     * flv, hls and rtmp are three separate address strings; nothing here picks one, so the caller
     * decides which its player uses.
     */
    private String flv;

    private String hls;
    private String rtmp;

    /**
     * One of three public fields, with is_try_look and is_user; code may bypass the accessors and
     * still see the same value. As an int it reads 0 when never set.
     */
    public int live_free_time;//试听时长

    private String push_flow_mode;

    private String interact_money;

    private String room_id;
    private String room_pwd;

    /**
     * Independent of is_try_see below; setting one never changes the other, so code checking trial
     * access must read the field it means.
     */
    public String is_try_look; // 是否可以试看，1可以，0不可以
    private String live_length;

    private String o_content;
    /**
     * Null until setFileSet is called; each entry's getPlaySet supplies the variants whose
     * definition codes getDes and getVideoType turn into a label and stream type.
     */
    private List<LiveOnlinePlayVO> fileSet;

    private String type;
    /**
     * These counters are Strings, so sums or comparisons need parsing; Integer.parseInt on a null
     * or "" value throws NumberFormatException.
     */
    private String show_num;// 展示人数
    private String rorder_num; // 录播课程数
    private String lorder_num; // 直播课程数
    private String forder_num;
    /**
     * status and time_status are separate fields, and no link between them is kept here.
     */
    private String status; // 直播状态，0未完结，1已完结

    private String views_num; // 观看数

    private String student_user_id;
    private String room_type;

    private String is_follow;
    private String is_observe;
    public String is_user;//判断是否在room里

    /**
     * bjSign and signature are two separate strings with no relation checked in this class.
     */
    private String bjSign;// 免费课老师用户的大班签名
    private String signature;

    private String hasinteract;

    private String canComplain; // 是否可以投诉
    private String platform_type;
    /**
     * Testing with "1".equals(is_no_speak) avoids a NullPointerException when the field was never
     * set.
     */
    private String is_no_speak; // 是否被禁言，1为被禁言

    private String price_online;
    private String price_record;
    /**
     * Stored by reference; getVideoIds returns the same list, not a copy.
     */
    private List<String> videoIds;
    /**
     * The Date fields keep the instance passed to the setter, and getters return it, so mutating
     * that Date later changes what this object reports.
     */
    private Date start_time;
    private Date end_time;
    private Date yugao_start_time;
    private Date predict_end_time;// 回放的结束时间
    private Date record_create_time;
    private String interact_num; // 互动数
    private String is_exception; // 是否异常课程，1为异常课程

    private String live_cover; // 直播封面
    private String time_status;
    private String is_admin_tb; // 是否是管理员淘宝账号，是1，否0
    private String amount; // 课程金额

    /**
     * This field and the eight after it start as "", so their getters return an empty string
     * rather than null until a setter stores something else, including null.
     */
    private String waiting_duration = ""; // 已等待时长

    private String gain_xuedou_amount = ""; // 老师获得的学豆的金额

    private String video_duration = ""; // 回放时长

    /**
     * The 1~8 seat range is only noted; nothing stops a larger or negative number from being
     * stored.
     */
    private String person_num = ""; // 有视频的直播人数,话筒1~8号位

    private String light_num = ""; // 赠送灯泡数

    private String famousTag = ""; // 名师标签
    private String schoolName = ""; // 学校
    private String genderStr = ""; // 性别
    private String headUrl = ""; // 头像URL

    private String topic_subject;
    private String topic_grade;

    private String area_id;

    private String user_nickname;

    private String city_name;

    private String city_code;

    private String pre_live_count; // 预告数

    private String predict_enter_time; // 预告时，学生点开直播详情是否可进入教室，1可进入，0不可进
    /**
     * is_sells and is_call_m give "0" and "1" opposite senses per their notes, so each must be
     * read by its own meaning.
     */
    private String is_sells; // 该老师课程是否已推荐，0为未推荐，1为已推荐
    private String is_call_m; // 该学生是否可以关注该老师，0可以，1不可以
    private String is_try_see;//是否可以试看，是否老学员有order，off_line的试听课
    /**
     * A raw string; unlike LiveOnlinePlayDetailVO.getDes, nothing here maps it to a label.
     */
    private String definition; // 播放清晰度

    public String getAmount() {
        return amount;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getBjSign() {
        return bjSign;
    }

    public String getCanComplain() {
        return canComplain;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDefinition() {
        return definition;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public String getFamousTag() {
        return famousTag;
    }

    /**
     * Returns the stored list reference, or null when never set; callers iterating it should check
     * for null first.
     */
    public List<LiveOnlinePlayVO> getFileSet() {
        return fileSet;
    }

    public String getFlv() {
        return flv;
    }

    public String getForder_num() {
        return forder_num;
    }

    /**
     * Returns "" by default through the field initializer; a numeric amount must be parsed before
     * use.
     */
    public String getGain_xuedou_amount() {
        return gain_xuedou_amount;
    }

    public String getGenderStr() {
        return genderStr;
    }

    public String getHasinteract() {
        return hasinteract;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getHls() {
        return hls;
    }

    public String getInteract_money() {
        return interact_money;
    }

    public String getInteract_num() {
        return interact_num;
    }

    public String getIs_admin_tb() {
        return is_admin_tb;
    }

    public String getIs_call_m() {
        return is_call_m;
    }

    public String getIs_exception() {
        return is_exception;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getIs_no_speak() {
        return is_no_speak;
    }

    public String getIs_observe() {
        return is_observe;
    }

    public String getIs_sells() {
        return is_sells;
    }

    /**
     * Reads the public field, so it reflects writes made directly on is_try_look as well as
     * through setIs_try_look.
     */
    public String getIs_try_look() {
        return is_try_look;
    }

    public String getIs_try_see() {
        return is_try_see;
    }

    public String getIs_user() {
        return is_user;
    }

    public String getLight_num() {
        return light_num;
    }

    public String getLive_cover() {
        return live_cover;
    }

    /**
     * Returns 0 both for an unset value and for an explicit zero trial length.
     */
    public int getLive_free_time() {
        return live_free_time;
    }

    public String getLive_length() {
        return live_length;
    }

    public String getLorder_num() {
        return lorder_num;
    }

    public String getO_content() {
        return o_content;
    }

    public String getO_id() {
        return o_id;
    }

    public String getO_title() {
        return o_title;
    }

    public String getPerson_num() {
        return person_num;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public String getPre_live_count() {
        return pre_live_count;
    }

    /**
     * May be null; it is separate from end_time, so callers must choose which end they compare
     * against.
     */
    public Date getPredict_end_time() {
        return predict_end_time;
    }

    public String getPredict_enter_time() {
        return predict_enter_time;
    }

    public String getPrice_online() {
        return price_online;
    }

    public String getPrice_record() {
        return price_record;
    }

    public String getPush_flow_mode() {
        return push_flow_mode;
    }

    public Date getRecord_create_time() {
        return record_create_time;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_pwd() {
        return room_pwd;
    }

    public String getRoom_type() {
        return room_type;
    }

    public String getRorder_num() {
        return rorder_num;
    }

    public String getRtmp() {
        return rtmp;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getShow_num() {
        return show_num;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Returns the same Date object the setter received, or null if never set.
     */
    public Date getStart_time() {
        return start_time;
    }

    /**
     * Returns the raw code; per the field note "1" means finished, and any other value, including
     * null, is left for the caller to handle.
     */
    public String getStatus() {
        return status;
    }

    public String getStudent_user_id() {
        return student_user_id;
    }

    public String getTime_status() {
        return time_status;
    }

    public String getTopic_grade() {
        return topic_grade;
    }

    public String getTopic_subject() {
        return topic_subject;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public List<String> getVideoIds() {
        return videoIds;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public String getViews_num() {
        return views_num;
    }

    /**
     * Starts as "", so this is non-null unless setWaiting_duration was given null.
     */
    public String getWaiting_duration() {
        return waiting_duration;
    }

    public Date getYugao_start_time() {
        return yugao_start_time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setBjSign(String bjSign) {
        this.bjSign = bjSign;
    }

    public void setCanComplain(String canComplain) {
        this.canComplain = canComplain;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setEnd_time(Date end_time) {
        this.end_time = end_time;
    }

    public void setFamousTag(String famousTag) {
        this.famousTag = famousTag;
    }

    /**
     * Keeps the caller's list; later additions to it are visible here.
     */
    public void setFileSet(List<LiveOnlinePlayVO> fileSet) {
        this.fileSet = fileSet;
    }

    public void setFlv(String flv) {
        this.flv = flv;
    }

    public void setForder_num(String forder_num) {
        this.forder_num = forder_num;
    }

    public void setGain_xuedou_amount(String gain_xuedou_amount) {
        this.gain_xuedou_amount = gain_xuedou_amount;
    }

    public void setGenderStr(String genderStr) {
        this.genderStr = genderStr;
    }

    public void setHasinteract(String hasinteract) {
        this.hasinteract = hasinteract;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Overwrites only hls; flv and rtmp keep their own values.
     */
    public void setHls(String hls) {
        this.hls = hls;
    }

    public void setInteract_money(String interact_money) {
        this.interact_money = interact_money;
    }

    public void setInteract_num(String interact_num) {
        this.interact_num = interact_num;
    }

    public void setIs_admin_tb(String is_admin_tb) {
        this.is_admin_tb = is_admin_tb;
    }

    public void setIs_call_m(String is_call_m) {
        this.is_call_m = is_call_m;
    }

    public void setIs_exception(String is_exception) {
        this.is_exception = is_exception;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_no_speak(String is_no_speak) {
        this.is_no_speak = is_no_speak;
    }

    public void setIs_observe(String is_observe) {
        this.is_observe = is_observe;
    }

    public void setIs_sells(String is_sells) {
        this.is_sells = is_sells;
    }

    /**
     * Writes the same public field that code may also assign directly.
     */
    public void setIs_try_look(String is_try_look) {
        this.is_try_look = is_try_look;
    }

    public void setIs_try_see(String is_try_see) {
        this.is_try_see = is_try_see;
    }

    public void setIs_user(String is_user) {
        this.is_user = is_user;
    }

    public void setLight_num(String light_num) {
        this.light_num = light_num;
    }

    public void setLive_cover(String live_cover) {
        this.live_cover = live_cover;
    }

    /**
     * A plain int store; negative values are accepted unchanged.
     */
    public void setLive_free_time(int live_free_time) {
        this.live_free_time = live_free_time;
    }

    public void setLive_length(String live_length) {
        this.live_length = live_length;
    }

    public void setLorder_num(String lorder_num) {
        this.lorder_num = lorder_num;
    }

    public void setO_content(String o_content) {
        this.o_content = o_content;
    }

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }

    public void setO_title(String o_title) {
        this.o_title = o_title;
    }

    public void setPerson_num(String person_num) {
        this.person_num = person_num;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

    public void setPre_live_count(String pre_live_count) {
        this.pre_live_count = pre_live_count;
    }

    public void setPredict_end_time(Date predict_end_time) {
        this.predict_end_time = predict_end_time;
    }

    public void setPredict_enter_time(String predict_enter_time) {
        this.predict_enter_time = predict_enter_time;
    }

    public void setPrice_online(String price_online) {
        this.price_online = price_online;
    }

    public void setPrice_record(String price_record) {
        this.price_record = price_record;
    }

    public void setPush_flow_mode(String push_flow_mode) {
        this.push_flow_mode = push_flow_mode;
    }

    public void setRecord_create_time(Date record_create_time) {
        this.record_create_time = record_create_time;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRoom_pwd(String room_pwd) {
        this.room_pwd = room_pwd;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public void setRorder_num(String rorder_num) {
        this.rorder_num = rorder_num;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setShow_num(String show_num) {
        this.show_num = show_num;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Stores the reference as given with no copy taken, so a caller that later mutates the Date
     * changes this object's start time.
     */
    public void setStart_time(Date start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudent_user_id(String student_user_id) {
        this.student_user_id = student_user_id;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public void setTopic_grade(String topic_grade) {
        this.topic_grade = topic_grade;
    }

    public void setTopic_subject(String topic_subject) {
        this.topic_subject = topic_subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    /**
     * Keeps the given list reference; passing null makes getVideoIds return null.
     */
    public void setVideoIds(List<String> videoIds) {
        this.videoIds = videoIds;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public void setViews_num(String views_num) {
        this.views_num = views_num;
    }

    /**
     * Passing null replaces the "" default, so getWaiting_duration can then return null.
     */
    public void setWaiting_duration(String waiting_duration) {
        this.waiting_duration = waiting_duration;
    }

    /**
     * Like the other Date setters, stores the reference unchanged; null clears the value.
     */
    public void setYugao_start_time(Date yugao_start_time) {
        this.yugao_start_time = yugao_start_time;
    }
}
