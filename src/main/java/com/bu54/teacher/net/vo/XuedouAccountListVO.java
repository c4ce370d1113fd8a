/*
 * Pairs a UserAccountInfoResponse with a list of XuedouAccountVO records.
 * ObjectMapper.convertValue fills the list from a JSON array and converts each element to
 * XuedouAccountVO, using the field's declared generic type.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

/** 
 * @Description: 我的学豆
 */
public class XuedouAccountListVO implements Serializable{
	
	private UserAccountInfoResponse info;
	
	private List<XuedouAccountVO> list;

	public UserAccountInfoResponse getInfo() {
		return info;
	}

	public List<XuedouAccountVO> getList() {
		return list;
	}

	public void setInfo(UserAccountInfoResponse info) {
		this.info = info;
	}

	public void setList(List<XuedouAccountVO> list) {
		this.list = list;
	}


}
