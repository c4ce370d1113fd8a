/*
 * Declares the callbacks for entering and leaving a room: completion, member join, quit and
 * already-present id lists, errors split into type, code and text, and disconnects.
 */
package com.bu54.teacher.live.presenters.viewinface;

import com.bu54.teacher.net.vo.LiveEndResponseVO;

public interface EnterQuiteRoomView extends MvpView {
	
	void enterRoomComplete();
	
	void quiteRoomComplete();

	void catchLiveDetailOnEnding(LiveEndResponseVO result);
	
	void memberQuiteLive(String[] identifiers);

	void memberJoinLive(String[] identifiers);

	void alreadyInLive(String[] identifiers);

	void enterRoomError(int errorType, int errorCode, String errorInfo);

	void quiteRoomError(int errorType, int errorCode, String errorInfo);
	
	void onRoomDisconnect(int errorCode, String errorInfo);
}
