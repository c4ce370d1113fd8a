package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * One course-card template, with a mix of public and private fields. Reading the public
 * total_hours directly skips the formatting that getTotal_hours applies.
 */
public class CourseCardVO implements Serializable {

	private static final long serialVersionUID = 864514714081586850L;
	private BigDecimal amount;// 购卡的金额
	private BigDecimal bonus;// 赠送的课时价值金额（优惠）
	public  String card_name;// 卡名称（标识）

	public  String card_temp_id;
	public  String create_time;
	public  String description;// 描述/说明
	public  String discount;// 折扣
	private Date end_date;// 有效期止
	private Integer hour;
	public  String id;// 卡模版id
	private String isselect;// 是否被选择 1选择 0 没被选择
	private BigDecimal orgprice;// 原价
	/**
	 * New instances start at zero, so getReward_money works before a discount is set. A later
	 * setReward_discount(null) is still handled in that getter.
	 */
	private BigDecimal reward_discount = new BigDecimal(0);// 任务折扣
	private BigDecimal reward_money = new BigDecimal(0);// 任务奖励
	private Date start_date;// 有效期起
	public  String status;// 0:不可用;1:可用;默认1

	private String tag;// 标签
	/**
	 * Stored as text as received; only the getter reformats it.
	 */
	public  String total_hours;// 总课时数
	private BigDecimal total_price;// 总费用

	public  String type; // 类型，1：一对一；2：一对多
	public  String unit_hours;// 起订课时

	private BigDecimal unitprice;// 单价

	public  String update_time;
	public  String user_id;// userId
	private Integer week;// 周
	private String zk;// 折扣(用于页面显示)

	/**
	 * @return the amount
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * @return the bonus
	 */
	public BigDecimal getBonus() {
		return bonus;
	}

	/**
	 * @return the card_name
	 */
	public String getCard_name() {
		return card_name;
	}

	/**
	 * @return the card_temp_id
	 */
	public String getCard_temp_id() {
		return card_temp_id;
	}

	/**
	 * @return the create_time
	 */
	public String getCreate_time() {
		return create_time;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the discount
	 */
	public String getDiscount() {
		return discount;
	}

	/**
	 * @return the end_date
	 */
	public Date getEnd_date() {
		return end_date;
	}

	/**
	 * @return the hour
	 */
	public Integer getHour() {
		return hour;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the isselect
	 */
	public String getIsselect() {
		return isselect;
	}

	/**
	 * @return the orgprice
	 */
	public BigDecimal getOrgprice() {
		return orgprice;
	}

	/**
	 * @return the reward_discount
	 */
	public BigDecimal getReward_discount() {
		return reward_discount;
	}

	/**
	 * @return the reward_money
	 */
	public BigDecimal getReward_money() {
		// Derived on each call as unitprice times reward_discount, with a null discount treated as
		// zero. unitprice must be set first, or this throws NullPointerException. Example:
		// unitprice 100 and reward_discount 0.2 give 20.0, scale 1 from the multiply.
		return unitprice.multiply(reward_discount == null ? new BigDecimal("0")
				: reward_discount);
	}

	/**
	 * @return the start_date
	 */
	public Date getStart_date() {
		return start_date;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @return the total_hours
	 */
	public String getTotal_hours() {
		// Drops the fraction using DecimalFormat's default half-even rounding and no grouping.
		// "12.0" gives "12", "12.5" gives "12", "13.5" gives "14", and 12345 stays "12345". Null
		// or empty is returned as is; other non-numeric text throws NumberFormatException.
		DecimalFormat  format=new DecimalFormat("####");
		if( total_hours!= null && !"".equals(total_hours) ){
			return  format.format(new Double(total_hours));
			}else {
				return total_hours;
			}
	}

	/**
	 * @return the total_price
	 */
	public BigDecimal getTotal_price() {
		return total_price;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the unit_hours
	 */
	public String getUnit_hours() {
		return unit_hours;
	}

	/**
	 * @return the unitprice
	 */
	public BigDecimal getUnitprice() {
		return unitprice;
	}

	/**
	 * @return the update_time
	 */
	public String getUpdate_time() {
		return update_time;
	}

	/**
	 * @return the user_id
	 */
	public String getUser_id() {
		return user_id;
	}

	/**
	 * @return the week
	 */
	public Integer getWeek() {
		return week;
	}

	/**
	 * @return the zk
	 */
	public String getZk() {
		// Builds the display label from discount, read as a fraction of the full price. "0.85"
		// becomes 8.5, so "8.5折", and "0.8" gives "8折". Null, "1", and any value that formats as
		// "10" (such as "1.0" or "0.999") yield "". The decimal separator follows the default
		// locale.
		DecimalFormat df=new DecimalFormat("#.#"); 
		String s;
		if (discount != null && !"1".equals(discount)) {
			// Non-numeric discount text throws NumberFormatException here.
			s=df.format(new Double(discount)*10);
		} else {
			s = "";
		}
		if (!"".equals(s) && !"10".equals(s)) {
			return s + "折";
		}
		return "";
	}


	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * @param bonus
	 *            the bonus to set
	 */
	public void setBonus(BigDecimal bonus) {
		this.bonus = bonus;
	}

	/**
	 * @param card_name
	 *            the card_name to set
	 */
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	/**
	 * @param card_temp_id
	 *            the card_temp_id to set
	 */
	public void setCard_temp_id(String card_temp_id) {
		this.card_temp_id = card_temp_id;
	}

	/**
	 * @param create_time
	 *            the create_time to set
	 */
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param discount
	 *            the discount to set
	 */
	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * @param end_date
	 *            the end_date to set
	 */
	public void setEnd_date(Date end_date) {
		this.end_date = end_date;
	}

	/**
	 * @param hour
	 *            the hour to set
	 */
	public void setHour(Integer hour) {
		this.hour = hour;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param isselect
	 *            the isselect to set
	 */
	public void setIsselect(String isselect) {
		this.isselect = isselect;
	}

	/**
	 * @param orgprice
	 *            the orgprice to set
	 */
	public void setOrgprice(BigDecimal orgprice) {
		this.orgprice = orgprice;
	}

	/**
	 * @param reward_discount
	 *            the reward_discount to set
	 */
	public void setReward_discount(BigDecimal reward_discount) {
		this.reward_discount = reward_discount;
	}

	/**
	 * @param reward_money
	 *            the reward_money to set
	 */
	public void setReward_money(BigDecimal reward_money) {
		this.reward_money = reward_money;
	}

	/**
	 * @param start_date
	 *            the start_date to set
	 */
	public void setStart_date(Date start_date) {
		this.start_date = start_date;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param tag
	 *            the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * @param total_hours
	 *            the total_hours to set
	 */
	public void setTotal_hours(String total_hours) {
		this.total_hours = total_hours;
	}

	/**
	 * @param total_price
	 *            the total_price to set
	 */
	public void setTotal_price(BigDecimal total_price) {
		this.total_price = total_price;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @param unit_hours
	 *            the unit_hours to set
	 */
	public void setUnit_hours(String unit_hours) {
		this.unit_hours = unit_hours;
	}

	/**
	 * @param unitprice
	 *            the unitprice to set
	 */
	public void setUnitprice(BigDecimal unitprice) {
		this.unitprice = unitprice;
	}

	/**
	 * @param update_time
	 *            the update_time to set
	 */
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * @param user_id
	 *            the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * @param week
	 *            the week to set
	 */
	public void setWeek(Integer week) {
		this.week = week;
	}

	/**
	 * @param zk
	 *            the zk to set
	 */
	public void setZk(String zk) {
		this.zk = zk;
	}

}
