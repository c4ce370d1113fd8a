/*
 * Serializable bean holding a flat set of strings. These cover o_id and o_title, three amount
 * fields, the user's nickname, headUrl, user_id and schoolName, a title and person count, live and
 * room identifiers with two times, a follower figure, a price record and a famous tag. Every
 * value, counts and amounts included, is a String, so nothing here validates or parses numbers.
 * Callers that total or compare amount, amount_num or person_num must convert them and handle null
 * or non-numeric text. All fields start null.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class LiveEndResponseVO implements Serializable {
	/**
	 * A declared version number keeps stored instances loadable after recompiling. Changing it
	 * makes data written under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -1999779608498924064L;
	private String o_id;
	private String o_title;
	/**
	 * xuedou_amount, amount and amount_num are three independent strings. Setting one never
	 * updates the others, so any relation among them is kept by whoever fills the object.
	 */
	private String xuedou_amount;
	private String amount;
	private String amount_num;

	private String nickname;
	private String headUrl;
	private String user_id;
	private String title;
	/**
	 * A count held as text, so an empty or null value is stored and returned as is.
	 */
	private String person_num;
	private String schoolName;
	private String live_identification;
	/**
	 * create_time and save_time are plain strings with no format enforced here. Ordering them as
	 * text only matches time order if the producer uses a sortable layout.
	 */
	private String create_time;
	private String save_time;
	private String room_id;
	private String add_follower;

	private String price_record;
	/**
	 * famousTag uses camel case while most fields use underscores, and each accessor name follows
	 * its field exactly (getFamousTag versus getPrice_record). Code that maps keys to these
	 * accessors by name must match each spelling.
	 */
	private String famousTag;

	public String getAdd_follower() {
		return add_follower;
	}

	public String getAmount() {
		return amount;
	}

	public String getAmount_num() {
		return amount_num;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getFamousTag() {
		return famousTag;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getLive_identification() {
		return live_identification;
	}

	public String getNickname() {
		return nickname;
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

	public String getPrice_record() {
		return price_record;
	}

	public String getRoom_id() {
		return room_id;
	}

	public String getSave_time() {
		return save_time;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getTitle() {
		return title;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getXuedou_amount() {
		return xuedou_amount;
	}

	public void setAdd_follower(String add_follower) {
		this.add_follower = add_follower;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAmount_num(String amount_num) {
		this.amount_num = amount_num;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setFamousTag(String famousTag) {
		this.famousTag = famousTag;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setLive_identification(String live_identification) {
		this.live_identification = live_identification;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public void setPrice_record(String price_record) {
		this.price_record = price_record;
	}

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}

	public void setSave_time(String save_time) {
		this.save_time = save_time;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setXuedou_amount(String xuedou_amount) {
		this.xuedou_amount = xuedou_amount;
	}

}
