/*
 * Distinct int codes from 1 to 8 that identify kinds of events. Because they are matched by value,
 * each code must stay unique.
 */
package com.bu54.teacher.event;

public class EventConstant {
	public static final int EVENT_LANDSCAPE = 0x01;// 横竖屏切换
	public static final int EVENT_PORTRAIT = 0x02;// 横竖屏切换
	public static final int EVENT_NET_CHANGE = 0x03;// 网络切换监听
	public static final int EVENT_FOLLOW = 0x04;// 关注消息通知
	public static final int EVENT_MSG_BOTTOM = 0x05;// 私聊消息通知
	public static final int EVENT_VIDEO_EDIT = 0x06;// 视频发布
	public static final int EVENT_LIVE_INPUT = 0x07;
	public static final int EVENT_MSG_LOGIN = 0x08;
}
