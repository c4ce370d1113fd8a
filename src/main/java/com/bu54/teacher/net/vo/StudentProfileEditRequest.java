/*
 * Collects the editable profile fields of a student, keyed by userId, as private fields with plain
 * getters and setters. Unlike the other beans here it does not implement Serializable. Its
 * birthdate is a String rather than a Date, so moving it into StudentDetail requires parsing.
 */
package com.bu54.teacher.net.vo;

public class StudentProfileEditRequest {
	/** 用户ID */
	private Integer userId;
	/** 别名 */
	private String stuAlias;
	/** 真实姓名 */
	private String cName;
	/** 省份 */
	private String province;
	/** 城市 */
	private String city;
	/** 区域 */
	private String area;
	/** 联系电话 */
	private String priMobile;
	/** 性别 */
	private String gender;
	/** 出生日期 */
	private String birthdate;
	/** 地址 */
	private String geoHash;

	
	public String getArea()
	{
	    return area;
	}

	public String getBirthdate()
	{
	    return birthdate;
	}

	public String getCity()
	{
	    return city;
	}

	public String getGender()
	{
	    return gender;
	}

	public String getGeoHash()
	{
	    return geoHash;
	}

	public String getPriMobile()
	{
	    return priMobile;
	}

	
	public String getProvince()
	{
	    return province;
	}

	public String getStuAlias()
	{
	    return stuAlias;
	}

	
	/**
	 * Boxed Integer, so an unset id comes back as null rather than zero.
	 */
	public Integer getUserId()
	{
	    return userId;
	}

	
	/**
	 * The lowercase-c accessor pair matches the field, so the property is seen as cName.
	 */
	public String getcName()
	{
	    return cName;
	}

	
	public void setArea(String area)
	{
	    this.area = area;
	}

	
	public void setBirthdate(String birthdate)
	{
	    this.birthdate = birthdate;
	}

	
	public void setCity(String city)
	{
	    this.city = city;
	}

	
	public void setGender(String gender)
	{
	    this.gender = gender;
	}

	
	public void setGeoHash(String geoHash)
	{
	    this.geoHash = geoHash;
	}

	
	public void setPriMobile(String priMobile)
	{
	    this.priMobile = priMobile;
	}

	
	public void setProvince(String province)
	{
	    this.province = province;
	}

	
	public void setStuAlias(String stuAlias)
	{
	    this.stuAlias = stuAlias;
	}

	
	public void setUserId(Integer userId)
	{
	    this.userId = userId;
	}

	
	public void setcName(String cName)
	{
	    this.cName = cName;
	}

	
}
