/*
 * Callback for sending a text message or a barrage message in a live session.
 */
package com.bu54.teacher.interfaces;

public interface LiveSendMsgInterface {
    public void sendMsg(String msg);
    
	public void sendBarrage(String msg);
}
