/*
 * Bean of six private string fields with getters and setters. Its main method fills four of them
 * and wraps the object as the data of a ZJsonResponse.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.net.zjson.ZJsonResponse;

public class AddcardPayRequest {

	private String type;
	private String cardName;
	private String cardNum;
	private String openName;
	private String userId;
	
	private String cName;
			
	/**
	 * openName and cName stay null here, and the wrapper is only built in memory.
	 */
	public static void main(String[] args){
		AddcardPayRequest acp = new AddcardPayRequest();
		acp.setUserId("11");
		acp.setCardName("招商银行");
		acp.setCardNum("6111111111111111111");
		acp.setType("1");
		
		ZJsonResponse<AddcardPayRequest> zd = new ZJsonResponse<AddcardPayRequest>();
		zd.setData(acp);
	}
	public String getCardName() {
		return cardName;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getOpenName() {
		return openName;
	}

	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * The accessor names getcName and setcName keep the field's lower-case first letter as it
	 * stands.
	 */
	public String getcName() {
		return cName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public void setOpenName(String openName) {
		this.openName = openName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}


}
