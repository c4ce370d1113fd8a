/*
 * Serializable page of praise records plus a total kept apart from the list; total is a primitive
 * int that reads 0 until set and is never computed from the list size.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class PraiseListVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PraiseVO> list;

	// 总条数
	private int total;

	public List<PraiseVO> getList() {
		return this.list;
	}

	public int getTotal() {
		return this.total;
	}

	public void setList(List<PraiseVO> list) {
		this.list = list;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
