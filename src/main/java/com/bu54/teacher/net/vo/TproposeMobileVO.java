/*
 * Holds one consultation or call record exchanged with the server: student, teacher, pricing,
 * refund and timing details as strings, plus one Date start time and a list of TeacherMostGoodVO
 * entries. Callers fill it through the setters and read it back through the getters, and no field
 * is checked or converted on the way in or out. The one piece of logic is getServeiceStatusName,
 * which turns the numeric service_status code into a display label, so the status values and that
 * method must stay in step.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, so the whole object graph reachable from its fields, including the
 * mostGoods list and the Date, is written out when an instance is serialized.
 */
public class TproposeMobileVO implements Serializable{
	/**
	 * Pinned so that a stream written by one build can be read by another, even where the
	 * compiler-generated ID would differ; change it only when the fields change incompatibly.
	 */
	private static final long serialVersionUID = -2364424371783824141L;
	private String agency_name;
	/**
	 * Money values such as amount, real_amount, refund_amount and xuedou_amount are kept as
	 * strings, so any arithmetic on them needs parsing by the caller, and a blank or null value
	 * must be handled there.
	 */
	private String amount;
	private String apply_time;
	private String appoint_long;
	private String area_id;
	private String city;
	private String city_id;
	private String consult_desc;
	private String consult_id;
	private String create_time;
	private String day_of_time;
	private String gender;
	/**
	 * id, order_id, record_id and consult_id are separate identifiers held side by side; the class
	 * does not tie one to another.
	 */
	private String id;
	private String major_name;
	private String mobile_time_end;
	private String mobile_time_start;
	private String order_id;
	private String price_level_id;
	private String price_teacher_type;
	private String province_id;
	private String rank_name;
	private String rate;
	private String real_amount;
	private String real_time;
	private String record_id;
	private String refund_amount;
	private String reject_reasion;
	
	/**
	 * Compared as text by getServeiceStatusName; a value outside "0" to "7", or null, gives an
	 * empty label.
	 */
	private String service_status; //服务状态 0:待支付 1：待回拨 2：拒单 3：已完成 4：正在通话 5：已失效 6：已取消 7:已退费
	private String student_avatar;
	private String student_id;
	private String student_mobile;
	private String student_name;
	private String teacher_avatar;
	private String teacher_id;
	private String teacher_mobile;
	private String teacher_name;
	private String teacher_refund;
	/**
	 * The only Date-typed field; the other time values, such as create_time and apply_time, stay
	 * as unparsed strings.
	 */
	private Date time_start;
	private String title;
	private String title_name;
	private String type;
	private String unit_long;
	private String unit_price;
	private String update_time;
	private String xuedou_amount;
	/**
	 * Static accessor for the serialization ID; it returns the constant and says nothing about any
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getAgency_name() {
		return agency_name;
	}
	public String getAmount() {
		return amount;
	}
	public String getApply_time() {
		return apply_time;
	}
	public String getAppoint_long() {
		return appoint_long;
	}
	public String getArea_id() {
		return area_id;
	}
	public String getCity() {
		return city;
	}
	public String getCity_id() {
		return city_id;
	}
	public String getConsult_desc() {
		return consult_desc;
	}
	public String getConsult_id() {
		return consult_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getDay_of_time() {
		return day_of_time;
	}
	public String getGender() {
		return gender;
	}
	public String getId() {
		return id;
	}
	public String getMajor_name() {
		return major_name;
	}
	public String getMobile_time_end() {
		return mobile_time_end;
	}
	public String getMobile_time_start() {
		return mobile_time_start;
	}
	/**
	 * Returns the public mostGoods field declared at the end of the class; callers can also read
	 * or replace that field directly, bypassing this getter.
	 */
	public List<TeacherMostGoodVO> getMostGoods() {
		return mostGoods;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getPrice_level_id() {
		return price_level_id;
	}
	public String getPrice_teacher_type() {
		return price_teacher_type;
	}
	public String getProvince_id() {
		return province_id;
	}
	public String getRank_name() {
		return rank_name;
	}
	public String getRate() {
		return rate;
	}
	public String getReal_amount() {
		return real_amount;
	}
	public String getReal_time() {
		return real_time;
	}
	public String getRecord_id() {
		return record_id;
	}
	public String getRefund_amount() {
		return refund_amount;
	}
	public String getReject_reasion() {
		return reject_reasion;
	}
	/**
	 * Maps the service_status code to its Chinese label with a chain of string comparisons,
	 * testing "0" first and "7" last. Calling "0".equalsIgnoreCase(service_status) on the literal
	 * means a null status never throws and just falls through every test. Example: status "3"
	 * fails the first three tests and returns 已完成, while "8", " 3" or null reach the empty-string
	 * return.
	 */
	public  CharSequence getServeiceStatusName(){
		if ("0".equalsIgnoreCase(service_status)) {
			return "待支付";
		}else if ("1".equalsIgnoreCase(service_status)) {
			return "待回拨";
		}else if ("2".equalsIgnoreCase(service_status)) {
			return "拒单";
		}else if ("3".equalsIgnoreCase(service_status)) {
			return "已完成";
		}else if ("4".equalsIgnoreCase(service_status)) {
			return "正在通话";
		}else if ("5".equalsIgnoreCase(service_status)) {
			return "已失效";
		}else if ("6".equalsIgnoreCase(service_status)) {
			return "已取消";
		}else if ("7".equalsIgnoreCase(service_status)) {
			return "已退费";
		}
		// Fallback for null, unknown or padded codes, so callers get a non-null value in every
		// case.
		return "";
	}
	public String getService_status() {
		return service_status;
	}
	public String getStudent_avatar() {
		return student_avatar;
	}
	public String getStudent_id() {
		return student_id;
	}
	public String getStudent_mobile() {
		return student_mobile;
	}
	public String getStudent_name() {
		return student_name;
	}
	public String getTeacher_avatar() {
		return teacher_avatar;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	public String getTeacher_mobile() {
		return teacher_mobile;
	}
	public String getTeacher_name() {
		return teacher_name;
	}
	public String getTeacher_refund() {
		return teacher_refund;
	}
	public Date getTime_start() {
		return time_start;
	}
	public String getTitle() {
		return title;
	}
	public String getTitle_name() {
		return title_name;
	}
	public String getType() {
		return type;
	}
	public String getUnit_long() {
		return unit_long;
	}
	public String getUnit_price() {
		return unit_price;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public String getXuedou_amount() {
		return xuedou_amount;
	}
	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}
	public void setAppoint_long(String appoint_long) {
		this.appoint_long = appoint_long;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public void setConsult_desc(String consult_desc) {
		this.consult_desc = consult_desc;
	}
	public void setConsult_id(String consult_id) {
		this.consult_id = consult_id;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setDay_of_time(String day_of_time) {
		this.day_of_time = day_of_time;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMajor_name(String major_name) {
		this.major_name = major_name;
	}
	public void setMobile_time_end(String mobile_time_end) {
		this.mobile_time_end = mobile_time_end;
	}
	public void setMobile_time_start(String mobile_time_start) {
		this.mobile_time_start = mobile_time_start;
	}
	/**
	 * Stores the caller's list reference as given, so later changes to that list show through this
	 * object.
	 */
	public void setMostGoods(List<TeacherMostGoodVO> mostGoods) {
		this.mostGoods = mostGoods;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setPrice_level_id(String price_level_id) {
		this.price_level_id = price_level_id;
	}
	public void setPrice_teacher_type(String price_teacher_type) {
		this.price_teacher_type = price_teacher_type;
	}
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
	public void setRank_name(String rank_name) {
		this.rank_name = rank_name;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public void setReal_amount(String real_amount) {
		this.real_amount = real_amount;
	}
	public void setReal_time(String real_time) {
		this.real_time = real_time;
	}
	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}
	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}
	public void setReject_reasion(String reject_reasion) {
		this.reject_reasion = reject_reasion;
	}
	public void setService_status(String service_status) {
		this.service_status = service_status;
	}
	public void setStudent_avatar(String student_avatar) {
		this.student_avatar = student_avatar;
	}
	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}
	public void setStudent_mobile(String student_mobile) {
		this.student_mobile = student_mobile;
	}
	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}
	public void setTeacher_avatar(String teacher_avatar) {
		this.teacher_avatar = teacher_avatar;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public void setTeacher_mobile(String teacher_mobile) {
		this.teacher_mobile = teacher_mobile;
	}
	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}
	public void setTeacher_refund(String teacher_refund) {
		this.teacher_refund = teacher_refund;
	}
	public void setTime_start(Date time_start) {
		this.time_start = time_start;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUnit_long(String unit_long) {
		this.unit_long = unit_long;
	}
	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public void setXuedou_amount(String xuedou_amount) {
		this.xuedou_amount = xuedou_amount;
	}
	/**
	 * Public, unlike the other fields, and declared after the accessors; it stays null until
	 * setMostGoods or a direct assignment fills it.
	 */
	public List<TeacherMostGoodVO> mostGoods;
}
