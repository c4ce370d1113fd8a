/*
 * Configures the chat SDK model to turn on debug mode and use the SDK's roster; everything else is
 * inherited from DefaultHXSDKModel.
 */
package com.bu54.teacher.chat.model;

import android.content.Context;

/**
 * 本应用的环信SDK数据层配置
 */
public class Bu54HXSDKModel extends DefaultHXSDKModel {
	public Bu54HXSDKModel(Context context) {
		super(context);
	}

	/**
	 * 开启调试模式
	 */
	@Override
	public boolean isDebugMode() {
		return true;
	}

	@Override
	public boolean getUseHXRoster() {
		return true;// 使用环信通讯录
	}

}
