/*
 * Pairs a list of TeacherProfileVO items with an int total that is set separately, so total need
 * not equal the list size.
 */
package com.bu54.teacher.net.vo;

import java.util.List;

public class TeacherProfileVOList {
	private int total;
	private List<TeacherProfileVO> list;

	public List<TeacherProfileVO> getList() {
		return list;
	}

	public int getTotal() {
		return total;
	}

	public void setList(List<TeacherProfileVO> list) {
		this.list = list;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
