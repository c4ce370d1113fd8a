/*
 * Holds one teacher summary: identity, profile text, avatar, expert and course or consultation
 * flags, counts, area, school, unitPay, and a list of GoodVO entries, plus total, page and
 * pageSize. All values are stored and returned as given, with no checks or conversions. Most are
 * Strings, so callers compare flags and parse counts themselves. It is Serializable, so writing an
 * instance also writes its mostGoods list and every GoodVO in it.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class TeacherVO implements Serializable {

    /**
     * Explicit version id of 1. Keeping it fixed lets streams from earlier builds still load, with
     * any newly added fields coming back null.
     */
    private static final long serialVersionUID = 1L;

    private String teacherId;
    private String name;// 姓名
    private String profile;//简介
    private String headUrl;//头像
    private String nickName;
    /**
     * This flag and the ones below are Strings, not booleans, so an unset flag is null and callers
     * must compare the text.
     */
    private String isExpert;//是否专家

    private String hasOnlineCourse;
    private String hasOfflineCourse;
    private String hasTelConsult;
    private String hasOnlineConsult;

    /**
     * Counts and age are text; parse them before arithmetic and handle null.
     */
    private String onlineCount;// 网络课数量
    private String genderStr;// 性别
    private String age;// 年龄
    private String defaultTime;// 默认时间
    private String areaCode;// 地区
    private String schoolName;// 学校

    private String famousTag;// 名师标签
    private String attentionCount;//关注量
    private String todayAttentionCount;//今日关注量
    private String lowestTime; // 最低时间
    private String extraCount;
    private String areaCodeName;// 地区名
    private String unitPay;// 单节课费用
    private String goodName;// 好课名字
    /**
     * Nullable Integers for paging. Unboxing an unset value into an int, for example in page *
     * pageSize, throws NullPointerException, so check for null first.
     */
    private Integer total;
    private Integer page;
    private Integer pageSize;


    public String getAge() {
        return age;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaCodeName() {
        return areaCodeName;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public String getDefaultTime() {
        return defaultTime;
    }

    public String getExtraCount() {
        return extraCount;
    }

    public String getFamousTag() {
        return famousTag;
    }

    public String getGenderStr() {
        return genderStr;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getHasOfflineCourse() {
        return hasOfflineCourse;
    }

    public String getHasOnlineConsult() {
        return hasOnlineConsult;
    }

    public String getHasOnlineCourse() {
        return hasOnlineCourse;
    }

    public String getHasTelConsult() {
        return hasTelConsult;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getIsExpert() {
        return isExpert;
    }

    public String getLowestTime() {
        return lowestTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this
     * object.
     */
    public List<GoodVO> getMostGoods() {
        return mostGoods;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOnlineCount() {
        return onlineCount;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getProfile() {
        return profile;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTodayAttentionCount() {
        return todayAttentionCount;
    }

    public Integer getTotal() {
        return total;
    }

    public String getUnitPay() {
        return unitPay;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaCodeName(String areaCodeName) {
        this.areaCodeName = areaCodeName;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setDefaultTime(String defaultTime) {
        this.defaultTime = defaultTime;
    }

    public void setExtraCount(String extraCount) {
        this.extraCount = extraCount;
    }

    public void setFamousTag(String famousTag) {
        this.famousTag = famousTag;
    }

    public void setGenderStr(String genderStr) {
        this.genderStr = genderStr;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setHasOfflineCourse(String hasOfflineCourse) {
        this.hasOfflineCourse = hasOfflineCourse;
    }

    public void setHasOnlineConsult(String hasOnlineConsult) {
        this.hasOnlineConsult = hasOnlineConsult;
    }

    public void setHasOnlineCourse(String hasOnlineCourse) {
        this.hasOnlineCourse = hasOnlineCourse;
    }

    public void setHasTelConsult(String hasTelConsult) {
        this.hasTelConsult = hasTelConsult;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIsExpert(String isExpert) {
        this.isExpert = isExpert;
    }

    public void setLowestTime(String lowestTime) {
        this.lowestTime = lowestTime;
    }

    /**
     * Keeps the caller's list by reference. Passing null is accepted and later returned by
     * getMostGoods.
     */
    public void setMostGoods(List<GoodVO> mostGoods) {
        this.mostGoods = mostGoods;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTodayAttentionCount(String todayAttentionCount) {
        this.todayAttentionCount = todayAttentionCount;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setUnitPay(String unitPay) {
        this.unitPay = unitPay;
    }

    /**
     * Declared after the accessors that use it, which Java permits. For Java serialization, the
     * list implementation and each GoodVO element must themselves be serializable, or writing this
     * object fails with NotSerializableException.
     */
    private List<GoodVO> mostGoods;

}
