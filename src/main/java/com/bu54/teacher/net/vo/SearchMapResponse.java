/*
 * Serializable holder of one teacher result from a map-mode search, with scores, prices,
 * coordinates and names all kept as Strings. Most accessors only copy a field, but the display
 * alias is tied to c_name. setC_name writes a derived alias into teacher_alias, and
 * getTeacher_alias recomputes it from c_name on every call. The stored teacher_alias is returned
 * only when c_name is null or empty.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * 搜索老师地图模式返回的实体类
 */
public class SearchMapResponse implements Serializable{
	/**
	 * Fixed serialization id; changing it breaks deserialization of instances written with the
	 * current value.
	 */
	private static final long serialVersionUID = 4222738492779523207L;
	private String ad_weight;
	/**头像**/
	private String avatar;
	/**综合评分**/
	private String avg_score;
	/**教学姓名**/
	private String c_name;
	/**上课地址城市**/
	private String city;
	/**仪容仪表打分**/
	private String exterior_score;
	/**性别**/
	private String gender;
	/**年级**/
	private String grade;
	/**学费**/
	private String institutionprice;
	private String is_sign;
	/**纬度**/
	private String lat;
	/**教学水平打分**/
	private String lecture_score;
	/**技术等级**/
	private String level;
	/**经度**/
	private String lon;
	/**昵称**/
	private String nickname;
	/**服务打分**/
	private String service_score;
	/**在不在线**/
	private String status;
	/**学科**/
	private String subject;
	/**老师标签**/
	private String tag;
	/**老师名称**/
	private String teacher_alias;
	/**老师技术分类ID**/
	private String tech_range_id;
	/**老师ID**/
	private String user_id;
	
	public String getAd_weight() {
		return ad_weight;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getAvg_score() {
		return avg_score;
	}
	public String getC_name() {
		return c_name;
	}
	public String getCity() {
		return city;
	}
	public String getExterior_score() {
		return exterior_score;
	}
	public String getGender() {
		return gender;
	}
	public String getGrade() {
		return grade;
	}
	/**
	 * Returned as the raw string; no currency or numeric formatting is applied.
	 */
	public String getInstitutionprice() {
		return institutionprice;
	}
	public String getIs_sign() {
		return is_sign;
	}
	public String getLat() {
		return lat;
	}
	public String getLecture_score() {
		return lecture_score;
	}
	public String getLevel() {
		return level;
	}
	public String getLon() {
		return lon;
	}
	public String getNickname() {
		return nickname;
	}
	public String getService_score() {
		return service_score;
	}
	public String getStatus() {
		return status;
	}
	public String getSubject() {
		return subject;
	}
	public String getTag() {
		return tag;
	}
	/**
	 * Builds the alias from the first char of c_name followed by 老师, so c_name "ABC" gives "A老师".
	 * A non-empty c_name therefore overrides any value passed to setTeacher_alias. When c_name is
	 * null or "", the stored teacher_alias is returned, and that may itself be null.
	 */
	public String getTeacher_alias() {
		if(c_name != null && !"".equals(c_name)){
			return c_name.substring(0,1)+"老师";
		}
		return teacher_alias;
	}
	public String getTech_range_id() {
		return tech_range_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setAd_weight(String ad_weight) {
		this.ad_weight = ad_weight;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setAvg_score(String avg_score) {
		this.avg_score = avg_score;
	}
	/**
	 * Sets teacher_alias to the same derived value before storing c_name, so the field and the
	 * getter agree right after the call. A null or empty c_name leaves teacher_alias as it was
	 * instead of clearing it.
	 */
	public void setC_name(String c_name) {
		if(c_name != null && !"".equals(c_name)){
			this.teacher_alias = c_name.substring(0,1)+"老师";
		}
		this.c_name = c_name;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setExterior_score(String exterior_score) {
		this.exterior_score = exterior_score;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setInstitutionprice(String institutionprice) {
		this.institutionprice = institutionprice;
	}
	public void setIs_sign(String is_sign) {
		this.is_sign = is_sign;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLecture_score(String lecture_score) {
		this.lecture_score = lecture_score;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setService_score(String service_score) {
		this.service_score = service_score;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * The stored value shows through getTeacher_alias only while c_name is null or empty. Calling
	 * setC_name afterwards with a non-empty name overwrites it.
	 */
	public void setTeacher_alias(String teacher_alias) {
		this.teacher_alias = teacher_alias;
	}
	public void setTech_range_id(String tech_range_id) {
		this.tech_range_id = tech_range_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	
}
