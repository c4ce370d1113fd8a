/*
 * Three client-side network error kinds, each with a display message and an integer code from
 * 10000 to 10002, read through getCode.
 */
package com.bu54.teacher.net;

public enum ClientError {
	/**
	 * 网络连接错误
	 */
	normal("网络连接失败",10000),
	/**
	 * 网络未连接
	 */
	neterror("网络未连接",10001),
	/**
	 * 网络超时
	 */
	nettimeout("网络连接超时",10002);
	Integer code;
	String msg;
	
	ClientError(String msg,int code){
		this.code=code;
		this.msg=msg;
	}
	
	public int getCode(){
		return code;
	}
	
	public String getMsg(){
		return msg;
	}
}
