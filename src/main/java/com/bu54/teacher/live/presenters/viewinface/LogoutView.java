/*
 * Two logout outcome callbacks; neither carries a reason or error code.
 */
package com.bu54.teacher.live.presenters.viewinface;

public interface LogoutView extends MvpView {

	void logoutSucc();

	void logoutFail();

}
