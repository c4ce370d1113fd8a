/*
 * Serializable page of ExceptionalVO items with a separate total count; total is set on its own,
 * defaults to 0, and is not derived from the list's size.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class ExceptionalVOList implements Serializable {
	private static final long serialVersionUID = 1L;
	List<ExceptionalVO> list;
	int total;
	
	public List<ExceptionalVO> getList() {
		return list;
	}
	public int getTotal() {
		return this.total;
	}
	public void setList(List<ExceptionalVO> list) {
		this.list = list;
	}
	public void setTotal(int total) {
		this.total = total;
	}
}
