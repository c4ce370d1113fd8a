/*
 * Describes one coupon a user holds or can use: its identity, issuing activity, limits, value and
 * validity dates, plus a selected flag. Fields mix public and private access. Dates are Date
 * objects, while money, limits and counts are mostly strings. Every field is set and read through
 * plain accessors, and nothing is validated, converted or derived here, so checks such as expiry
 * against the current time belong to callers.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable with a fixed ID, so the Date fields and all the strings are written with the
 * instance.
 */
public class UserCouponVO implements Serializable {
	private static final long serialVersionUID = -3162346514385907158L;

	/**
	 * The public fields here can be assigned directly as well as through setters; both paths write
	 * the same field.
	 */
	public String activity_id; // 活动ID
	private String amount_limit;
	private String area_id;
	private String consume_type;
	public String coupon_id; // 优惠券ID
	private String course_type;
	public Date create_time; // 优惠券创建时间
	private String current_num;
	private String description;
	/**
	 * expire_time and start_time are Date values, while valid_days and yxday are strings the class
	 * never reconciles with those dates.
	 */
	private Date expire_time; // 过期时间
	public String from_id;
	/**
	 * fyy_num and yy_num are ints that read 0 when never set, while the other counts, such as
	 * current_num, limit_num and total_num, are strings that read null.
	 */
	private int fyy_num;
	public String id;
	private String img_url;
	/**
	 * Held on the coupon itself, so a selection state set on one instance travels with it,
	 * including through serialization.
	 */
	private boolean isSelected;
	private Date issue_time;
	private String limit_num;
	/**
	 * Face value kept as a string; comparing it with amount_limit or summing coupons needs parsing
	 * by the caller.
	 */
	private String money; // 面值
	public String order_id;
	private String remark;
	public String share_code;
	private Date start_time; // 开始时间
	private String status;
	public String teacher_id;
	private String title;
	private String total_num;
	private String type;
	public Date used_time;
	public String user_id; // 用户ID
	private String valid_days;
	private String yxday;
	private int yy_num;

	public String getActivity_id() {
		return activity_id;
	}

	public String getAmount_limit() {
		return amount_limit;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getConsume_type() {
		return consume_type;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getCourse_type() {
		return course_type;
	}

	public Date getCreate_time() {
		return create_time;
	}

	public String getCurrent_num() {
		return current_num;
	}

	public String getDescription() {
		return description;
	}

	public Date getExpire_time() {
		return expire_time;
	}

	public String getFrom_id() {
		return from_id;
	}

	public int getFyy_num() {
		return fyy_num;
	}

	public String getId() {
		return id;
	}

	public String getImg_url() {
		return img_url;
	}

	public Date getIssue_time() {
		return issue_time;
	}

	public String getLimit_num() {
		return limit_num;
	}

	public String getMoney() {
		return money;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getRemark() {
		return remark;
	}

	public String getShare_code() {
		return share_code;
	}

	public Date getStart_time() {
		return start_time;
	}

	public String getStatus() {
		return status;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public String getTitle() {
		return title;
	}

	public String getTotal_num() {
		return total_num;
	}

	public String getType() {
		return type;
	}

	public Date getUsed_time() {
		return used_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getValid_days() {
		return valid_days;
	}

	public String getYxday() {
		return yxday;
	}

	public int getYy_num() {
		return yy_num;
	}

	/**
	 * The accessor pair isSelected/setSelected drops the "is" prefix, so a bean-style property
	 * named selected maps onto the isSelected field.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public void setAmount_limit(String amount_limit) {
		this.amount_limit = amount_limit;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setConsume_type(String consume_type) {
		this.consume_type = consume_type;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public void setCourse_type(String course_type) {
		this.course_type = course_type;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}

	public void setCurrent_num(String current_num) {
		this.current_num = current_num;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExpire_time(Date expire_time) {
		this.expire_time = expire_time;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

	public void setFyy_num(int fyy_num) {
		this.fyy_num = fyy_num;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setIssue_time(Date issue_time) {
		this.issue_time = issue_time;
	}

	public void setLimit_num(String limit_num) {
		this.limit_num = limit_num;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Overwrites the flag unconditionally and does not touch other instances, so single selection
	 * among coupons must be kept by the caller.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setShare_code(String share_code) {
		this.share_code = share_code;
	}

	public void setStart_time(Date start_time) {
		this.start_time = start_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUsed_time(Date used_time) {
		this.used_time = used_time;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setValid_days(String valid_days) {
		this.valid_days = valid_days;
	}

	public void setYxday(String yxday) {
		this.yxday = yxday;
	}

	public void setYy_num(int yy_num) {
		this.yy_num = yy_num;
	}

}
