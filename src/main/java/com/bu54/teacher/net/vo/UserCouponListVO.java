/*
 * Wraps a page of UserCouponVO entries together with a separate count, num, which the class does
 * not keep equal to the list size.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCouponListVO implements Serializable {
	private static final long serialVersionUID = -2348381852879312387L;
	private ArrayList<UserCouponVO> list;
	private int num;

	public ArrayList<UserCouponVO> getList() {
		return list;
	}

	public int getNum() {
		return num;
	}

	public void setList(ArrayList<UserCouponVO> list) {
		this.list = list;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
