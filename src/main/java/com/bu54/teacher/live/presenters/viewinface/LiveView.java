/*
 * Declares the live room view callbacks: member join and quit, screenshots as a Bitmap, IM
 * business elements with their sender, chat and barrage text, thumb-up refresh, stream push and
 * stop results, and per-id video view changes.
 */
package com.bu54.teacher.live.presenters.viewinface;

import android.graphics.Bitmap;

import com.bu54.teacher.live.model.MemberInfo;
import com.tencent.TIMElem;
import com.tencent.av.TIMAvManager;

public interface LiveView extends MvpView {

	void memberJoin(MemberInfo memberInfo);

	void memberQuit(String id, String reason);

	void onScreenShot(Bitmap bmp);

	/**
	 * Passes the raw TIMElem from the Tencent IM library together with the sender as a MemberInfo.
	 */
	void handBusinessMsg(TIMElem elem, MemberInfo sender);

	void showHostInteractionReqDialog(MemberInfo sender);

	void hideInviteDialog();

	void changeIndifineResult(boolean succ);

	void refreshText(String text, String senderName, String senderId);

	void displayBarrage(String avatarUrl, String senderName, String content);

	void refreshThumbUp();

	void readyToQuit(boolean byPurpose);

	void pushStreamSucc(TIMAvManager.StreamRes streamRes);

	void stopStreamSucc();

	void refreshUI(String id);

	void showVideoView(boolean isLocal, String id);

	void cancelInviteView(String id);

	void cancelMemberView(String id);

	void cancelRequestInteractView();

}
