/*
 * Callback with one no-argument method, invoked when a share succeeds.
 */
package com.bu54.teacher.interfaces;

public interface Bu54ShareListener {
	public void onShareSuccess();
}
