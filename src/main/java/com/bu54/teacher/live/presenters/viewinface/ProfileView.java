/*
 * Profile callbacks on TIMUserProfile: a result code with a list, or one profile; it does not
 * extend MvpView.
 */
package com.bu54.teacher.live.presenters.viewinface;

import com.tencent.TIMUserProfile;

import java.util.List;

public interface ProfileView {

	void updateUserInfo(int res, List<TIMUserProfile> timUserProfileArray);
	
	void updateProfileInfo(TIMUserProfile timUserProfile);
}
