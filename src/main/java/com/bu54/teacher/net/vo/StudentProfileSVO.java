/*
 * Holds a student's list-index profile as a serializable bean: user id, nickname, old and new
 * avatar and background image, coordinates, real name, gender, contact phone, introduction, area,
 * geohash, grade id and name, birth date, chat username and subject name. Fields are private, and
 * each accessor reads or writes one field with no checks or derived values. Coordinates use
 * BigDecimal so their decimal digits are kept exactly, while the grade is a boxed Integer that may
 * be null. A class constant holds the type string for background images.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 列表索引资料
 * */
public class StudentProfileSVO implements Serializable
{
    /** 用户id */
    private Integer user_id;
    /** 别名 */
    private String nickname;
    /** 头像 */
    private String avatar;
    /** 新头像 */
    private String avatar_new;
    /** 地图经纬度 */
    private BigDecimal latitude;
    /**
     * Paired with latitude; neither setter checks range or that both are set together.
     */
    private BigDecimal longitude;
    /** 真实姓名 */
    private String c_name;
    /** 性别 */
    private String gender;
    private String purpose_class;
    /** 联系电话 */
    private String pri_mobile;
    /** 个性签名 */
    private String introduction;
    /** API的创建人 */
    private String from_id;
    /** 区域 */
    private String area;
    /** 地理位置 */
    private String geo_hash;
    /** 当前年级 */
    private Integer current_grade;
    /** 年级名称 */
    private String grade_name;
    /** 生日 */
    private String birthdate;
    /** 背景图片 */
    private String source_uri;
    /** 更新背景图片 */
    private String source_uri_new;
    
    /**
     * Named in camelCase while the other fields use underscores, so any name-based mapping must
     * match each spelling as written.
     */
    private String chatUsername;

    public String getArea()
    {
        return area;
    }

    
    public String getAvatar()
    {
        return avatar;
    }

    
    /**
     * avatar and avatar_new are independent fields, as are source_uri and source_uri_new; no
     * getter falls back from one to the other.
     */
    public String getAvatar_new()
    {
        return avatar_new;
    }

    
    /**
     * A String here, while StudentDetail keeps birthdate as a Date.
     */
    public String getBirthdate()
    {
        return birthdate;
    }

    
    public String getC_name()
    {
        return c_name;
    }

    
    /**
     * Boxed Integer, so unboxing an unset grade throws NullPointerException; grade_name is stored
     * separately and is not looked up from this id.
     */
    public Integer getCurrent_grade()
    {
        return current_grade;
    }

    
    public String getFrom_id()
    {
        return from_id;
    }

    
    public String getGender()
    {
        return gender;
    }

    
    public String getGeo_hash()
    {
        return geo_hash;
    }

    
    public String getGrade_name()
    {
        return grade_name;
    }

    
    public String getIntroduction()
    {
        return introduction;
    }

    
    /**
     * Returns the stored BigDecimal itself; BigDecimal is immutable, so callers cannot alter it
     * through this reference.
     */
    public BigDecimal getLatitude()
    {
        return latitude;
    }

    
    public BigDecimal getLongitude()
    {
        return longitude;
    }

    
    public String getNickname()
    {
        return nickname;
    }

    
    public String getPri_mobile()
    {
        return pri_mobile;
    }

    
    public String getPurpose_class()
    {
        return purpose_class;
    }

    
    public String getSource_uri()
    {
        return source_uri;
    }

    
    public String getSource_uri_new()
    {
        return source_uri_new;
    }


    
    /**
     * Declared among the accessors but an ordinary private field like the rest, with its own plain
     * getter and setter.
     */
    private String subjectname;
    
    public String getSubjectname()
    {
        return subjectname;
    }

    
    public void setSubjectname(String subjectname)
    {
        this.subjectname = subjectname;
    }


    public Integer getUser_id()
    {
        return user_id;
    }


    
    public void setArea(String area)
    {
        this.area = area;
    }


    
    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }


    
    public void setAvatar_new(String avatar_new)
    {
        this.avatar_new = avatar_new;
    }


    
    public void setBirthdate(String birthdate)
    {
        this.birthdate = birthdate;
    }


    
    public void setC_name(String c_name)
    {
        this.c_name = c_name;
    }


    
    public void setCurrent_grade(Integer current_grade)
    {
        this.current_grade = current_grade;
    }


    
    public void setFrom_id(String from_id)
    {
        this.from_id = from_id;
    }


    
    public void setGender(String gender)
    {
        this.gender = gender;
    }


    
    public void setGeo_hash(String geo_hash)
    {
        this.geo_hash = geo_hash;
    }


    
    public void setGrade_name(String grade_name)
    {
        this.grade_name = grade_name;
    }


    
    public void setIntroduction(String introduction)
    {
        this.introduction = introduction;
    }


    
    public void setLatitude(BigDecimal latitude)
    {
        this.latitude = latitude;
    }


    
    public void setLongitude(BigDecimal longitude)
    {
        this.longitude = longitude;
    }


    
    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }


    
    public void setPri_mobile(String pri_mobile)
    {
        this.pri_mobile = pri_mobile;
    }


    
    public void setPurpose_class(String purpose_class)
    {
        this.purpose_class = purpose_class;
    }


    
    public void setSource_uri(String source_uri)
    {
        this.source_uri = source_uri;
    }


    
    public void setSource_uri_new(String source_uri_new)
    {
        this.source_uri_new = source_uri_new;
    }


    
    public void setUser_id(Integer user_id)
    {
        this.user_id = user_id;
    }

    public String getChatUsername() {
        return chatUsername;
    }

    public void setChatUsername(String chatUsername) {
        this.chatUsername = chatUsername;
    }

    /**
     * 背景图片
     */
    public static final String CERT_TYPE = "backgroundImg";

}
