/*
 * Maps a teaching-experience id to a constant that carries a display label.
 */
package com.bu54.teacher.net.vo;

public enum TeachRange {
	
	one	(1, "一年"),
	tow	(2, "两年"),
	three	(3, "三年"),
	four	(4, "四年"),
	five	(5, "五年以上"),
	eight	(8, "八年以上"),
	ten	(10, "十年以上");

	int id = 0;
	String value;

	TeachRange(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/**
	 * Only 1, 2, 3, 4, 5, 8 and 10 have their own constants; any other id falls back to one, so
	 * fromId(6) and fromId(0) both return one.
	 */
	public static TeachRange fromId(int id) {
		switch (id) {
		case 1:
			return one;
		case 2:
			return tow;
		case 3:
			return three;
		case 4:
			return four;
		case 5:
			return five;
		case 8:
			return eight;
		case 10:
			return ten;
		default:
			return one;
		}
	}

	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
