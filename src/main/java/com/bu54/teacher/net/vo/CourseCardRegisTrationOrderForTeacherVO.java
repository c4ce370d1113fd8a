package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * Holds one course-card order as shown to a teacher. Every scalar field is a String, so numbers,
 * flags and times keep whatever text form the sender used. Nothing here parses, converts or checks
 * them.
 */
public class CourseCardRegisTrationOrderForTeacherVO implements Serializable{
	
	/**
	 * Fixed so serialized instances stay readable after fields are added or removed. Changing it
	 * makes earlier serialized forms fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 2042513448721147572L;
	private String id;
	private String course_name;
	/**
	 * Despite its name this holds a single CourseCardTempVO; the card templates are in that
	 * object's own list. It is serialized with this order, so CourseCardTempVO and everything it
	 * holds must stay Serializable.
	 */
	private CourseCardTempVO list;
	/**
	 * create_time, update_time, come_time, door_time, sxtime and expiretime are plain text with no
	 * format enforced here. Parse or compare them only in the format whoever fills them uses.
	 */
	private String create_time;
	private String unit_hours;
	private String grade_code;
	private String grade_name;
	private String student_name;
	private String student_nick_name;
	private String student_gender;
	private String student_avatar;
	private String student_id;
	private String student_avatar_new;
	private String subject_code;
	private String subject_name;
	private String status;
	private String user_account;
	/**
	 * phone and student_mobile are separate fields, and the class never copies one into the other.
	 */
	private String phone;
	private String address;
	private String update_time;
	private String teacher_id;
	/**
	 * total_hours, unit_hours, timecount, total_price and reward are text. Parse them before any
	 * arithmetic, and expect null for any field the sender left out.
	 */
	private String total_hours;
	private String c_name;
	private String come_time;
	private String door_time;
	private String student_card_id;
	private String student_mobile;
	/**
	 * orderid is kept apart from id; nothing here links or checks the two.
	 */
	private String orderid;
	private String isread;
	private String description;
	private String rank;
	private String sxtime;
	private String reward;
	private String timecount;
	private String total_price;
	private String cancel_reason;
	private String level_name;
	/**
	 * Coordinates are stored as text with no range or format check.
	 */
	private String latitude;
	private String longitude;
	/**
	 * The role codes in the note are not enforced; any string can be set.
	 */
	private String role;// 1:老师    2：学生
	private String userId; // 登录人员id
	private String area_id;
	/**
	 * unit_price also exists on CourseCardTempVO, and this class never keeps the two in step.
	 */
	private String unit_price;
	
	private String coursesType;// 课程类型：1.一对一家教 2.一对多家教
	private String flag; // 评价标识：0.显示评价,1.不显示评价
	private String prosestatus; // 取消标识 10 1
	private String isshow;  //退款1  0
	/**
	 * A new instance starts at "0", the free-contact case in the note. setContact(null) still
	 * replaces it, so readers must allow for null.
	 */
	private String contact = "0"; // 0免费与学生联系 1 50金币与学生联系
	
	private String fdsubject;
	private String expiretime;
	
	public String getFdsubject() {
		return fdsubject;
	}

	public void setFdsubject(String fdsubject) {
		this.fdsubject = fdsubject;
	}

	public String getExpiretime() {
		return expiretime;
	}

	public void setExpiretime(String expiretime) {
		this.expiretime = expiretime;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the course_name
	 */
	public String getCourse_name() {
		return course_name;
	}

	/**
	 * @param course_name the course_name to set
	 */
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	
	/**
	 * @return the list
	 */
	public CourseCardTempVO getList() {
		// Returns the held object itself, so changes made through it show up in this order.
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(CourseCardTempVO list) {
		this.list = list;
	}

	/**
	 * @return the create_time
	 */
	public String getCreate_time() {
		return create_time;
	}

	/**
	 * @param create_time the create_time to set
	 */
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * @return the unit_hours
	 */
	public String getUnit_hours() {
		return unit_hours;
	}

	/**
	 * @param unit_hours the unit_hours to set
	 */
	public void setUnit_hours(String unit_hours) {
		this.unit_hours = unit_hours;
	}

	/**
	 * @return the grade_code
	 */
	public String getGrade_code() {
		return grade_code;
	}

	/**
	 * @param grade_code the grade_code to set
	 */
	public void setGrade_code(String grade_code) {
		this.grade_code = grade_code;
	}

	/**
	 * @return the grade_name
	 */
	public String getGrade_name() {
		return grade_name;
	}

	/**
	 * @param grade_name the grade_name to set
	 */
	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	/**
	 * @return the student_name
	 */
	public String getStudent_name() {
		return student_name;
	}

	/**
	 * @param student_name the student_name to set
	 */
	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	/**
	 * @return the student_nick_name
	 */
	public String getStudent_nick_name() {
		return student_nick_name;
	}

	/**
	 * @param student_nick_name the student_nick_name to set
	 */
	public void setStudent_nick_name(String student_nick_name) {
		this.student_nick_name = student_nick_name;
	}

	/**
	 * @return the student_gender
	 */
	public String getStudent_gender() {
		return student_gender;
	}

	/**
	 * @param student_gender the student_gender to set
	 */
	public void setStudent_gender(String student_gender) {
		this.student_gender = student_gender;
	}

	/**
	 * @return the student_avatar
	 */
	public String getStudent_avatar() {
		return student_avatar;
	}

	/**
	 * @param student_avatar the student_avatar to set
	 */
	public void setStudent_avatar(String student_avatar) {
		this.student_avatar = student_avatar;
	}

	/**
	 * @return the student_id
	 */
	public String getStudent_id() {
		return student_id;
	}

	/**
	 * @param student_id the student_id to set
	 */
	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	/**
	 * @return the student_avatar_new
	 */
	public String getStudent_avatar_new() {
		return student_avatar_new;
	}

	/**
	 * @param student_avatar_new the student_avatar_new to set
	 */
	public void setStudent_avatar_new(String student_avatar_new) {
		this.student_avatar_new = student_avatar_new;
	}

	/**
	 * @return the subject_code
	 */
	public String getSubject_code() {
		return subject_code;
	}

	/**
	 * @param subject_code the subject_code to set
	 */
	public void setSubject_code(String subject_code) {
		this.subject_code = subject_code;
	}

	/**
	 * @return the subject_name
	 */
	public String getSubject_name() {
		return subject_name;
	}

	/**
	 * @param subject_name the subject_name to set
	 */
	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the user_account
	 */
	public String getUser_account() {
		return user_account;
	}

	/**
	 * @param user_account the user_account to set
	 */
	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the update_time
	 */
	public String getUpdate_time() {
		return update_time;
	}

	/**
	 * @param update_time the update_time to set
	 */
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * @return the teacher_id
	 */
	public String getTeacher_id() {
		return teacher_id;
	}

	/**
	 * @param teacher_id the teacher_id to set
	 */
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	/**
	 * @return the total_hours
	 */
	public String getTotal_hours() {
		return total_hours;
	}

	/**
	 * @param total_hours the total_hours to set
	 */
	public void setTotal_hours(String total_hours) {
		this.total_hours = total_hours;
	}

	/**
	 * @return the c_name
	 */
	public String getC_name() {
		return c_name;
	}

	/**
	 * @param c_name the c_name to set
	 */
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	/**
	 * @return the come_time
	 */
	public String getCome_time() {
		return come_time;
	}

	/**
	 * @param come_time the come_time to set
	 */
	public void setCome_time(String come_time) {
		this.come_time = come_time;
	}

	/**
	 * @return the door_time
	 */
	public String getDoor_time() {
		return door_time;
	}

	/**
	 * @param door_time the door_time to set
	 */
	public void setDoor_time(String door_time) {
		this.door_time = door_time;
	}

	/**
	 * @return the student_card_id
	 */
	public String getStudent_card_id() {
		return student_card_id;
	}

	/**
	 * @param student_card_id the student_card_id to set
	 */
	public void setStudent_card_id(String student_card_id) {
		this.student_card_id = student_card_id;
	}

	/**
	 * @return the student_mobile
	 */
	public String getStudent_mobile() {
		return student_mobile;
	}

	/**
	 * @param student_mobile the student_mobile to set
	 */
	public void setStudent_mobile(String student_mobile) {
		this.student_mobile = student_mobile;
	}

	/**
	 * @return the orderid
	 */
	public String getOrderid() {
		return orderid;
	}

	/**
	 * @param orderid the orderid to set
	 */
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	/**
	 * @return the isread
	 */
	public String getisread() {
		// The accessor pair for isread keeps a lower-case name after get and set. Callers use
		// these exact spellings, so renaming them changes the accessor names.
		return isread;
	}

	/**
	 * @param isread the isread to set
	 */
	public void setisread(String isread) {
		this.isread = isread;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the rank
	 */
	public String getRank() {
		return rank;
	}

	/**
	 * @param rank the rank to set
	 */
	public void setRank(String rank) {
		this.rank = rank;
	}

	/**
	 * @return the sxtime
	 */
	public String getSxtime() {
		return sxtime;
	}

	/**
	 * @param sxtime the sxtime to set
	 */
	public void setSxtime(String sxtime) {
		this.sxtime = sxtime;
	}

	/**
	 * @return the reward
	 */
	public String getReward() {
		return reward;
	}

	/**
	 * @param reward the reward to set
	 */
	public void setReward(String reward) {
		this.reward = reward;
	}

	/**
	 * @return the timecount
	 */
	public String getTimecount() {
		return timecount;
	}

	/**
	 * @param timecount the timecount to set
	 */
	public void setTimecount(String timecount) {
		this.timecount = timecount;
	}

	/**
	 * @return the total_price
	 */
	public String getTotal_price() {
		return total_price;
	}

	/**
	 * @param total_price the total_price to set
	 */
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	/**
	 * @return the cancel_reason
	 */
	public String getCancel_reason() {
		return cancel_reason;
	}

	/**
	 * @param cancel_reason the cancel_reason to set
	 */
	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}

	/**
	 * @return the level_name
	 */
	public String getLevel_name() {
		return level_name;
	}

	/**
	 * @param level_name the level_name to set
	 */
	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the role
	 */
	public String getRole() {
		return role;
	}

	/**
	 * @param role the role to set
	 */
	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the area_id
	 */
	public String getArea_id() {
		return area_id;
	}

	/**
	 * @param area_id the area_id to set
	 */
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	/**
	 * @return the unit_price
	 */
	public String getUnit_price() {
		return unit_price;
	}

	/**
	 * @param unit_price the unit_price to set
	 */
	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	/**
	 * @return the coursesType
	 */
	public String getCoursesType() {
		return coursesType;
	}

	/**
	 * @param coursesType the coursesType to set
	 */
	public void setCoursesType(String coursesType) {
		this.coursesType = coursesType;
	}

	public String getProsestatus() {
		return prosestatus;
	}

	public void setProsestatus(String prosestatus) {
		this.prosestatus = prosestatus;
	}
	
}
