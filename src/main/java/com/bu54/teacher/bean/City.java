/*
 * Serializable area entry with public fields for code, name, pinyin, first letter and abc, read
 * and written directly.
 */
package com.bu54.teacher.bean;

import java.io.Serializable;

public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 地区编码
	 */
	public String areaCode;
	/**
	 * 地区名称
	 */
	public String areaName;
	/**
	 * 拼音
	 */
	public String pinyin;
	/**
	 * 拼音首字母
	 */
	public String fristWord;
	public String abc;
}
