/*
 * Hands a members dialog the whole member list as one ArrayList at once.
 */
package com.bu54.teacher.live.presenters.viewinface;

import com.bu54.teacher.live.model.MemberInfo;

import java.util.ArrayList;

public interface MembersDialogView extends MvpView {

	void showMembersList(ArrayList<MemberInfo> response);
	
}
