/*
 * Single-method callback that passes a boolean toggle for a sliding menu.
 */
package com.bu54.teacher.handler;

public interface ISlidingMenuCallback {
    void toggleSlidingMenu(boolean toggle);
}
