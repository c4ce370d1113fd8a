/*
 * Reports a location result as an error code, the lagitude and longtitude doubles, and an address.
 */
package com.bu54.teacher.live.presenters.viewinface;

public interface LocationView extends MvpView {

	void onLocationChanged(int error, double lagitude, double longtitude, String address);
}
