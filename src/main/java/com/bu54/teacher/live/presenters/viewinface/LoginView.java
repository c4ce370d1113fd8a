/*
 * Two login outcome callbacks; neither carries a reason or error code.
 */
package com.bu54.teacher.live.presenters.viewinface;

public interface LoginView extends MvpView {

	void loginSucc();

	void loginFail();
	
}
