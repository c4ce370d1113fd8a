/*
 * Reports soft-keyboard show and hide by watching this layout's bottom edge across layout passes.
 * The first pass reports KEYBOARD_STATE_INIT and records the bottom. Afterwards, a smaller bottom
 * reports SHOW, a larger one reports HIDE, and an equal one reports nothing.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class KeyboardLayout extends RelativeLayout {

  /**
   * 键盘的初始化状态
   */
  public static final byte KEYBOARD_STATE_INIT = -1;
  /**
   * 隐藏
   */
  public static final byte KEYBOARD_STATE_HIDE = -2;
  /**
   * 显示
   */
  public static final byte KEYBOARD_STATE_SHOW = -3;
  private boolean initialized = false;
  private static final String TAG = KeyboardLayout.class.getSimpleName();
  /**
   * Bottom coordinate from the previous onLayout, used as the baseline for comparison.
   */
  private int lastBottom;
  private onKybdsChangeListener stateListener;

  public KeyboardLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public KeyboardLayout(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
  }

  public KeyboardLayout(Context context) {
    super(context);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (!initialized) {
      initialized = true;
      lastBottom = b;
      if (stateListener != null) {
        stateListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
      }
    } else {
      // Relies on the view shrinking from below when the keyboard appears. For example, a bottom
      // of 1800 falling to 1000 reports SHOW.
      if (lastBottom > b) { // 键盘弹出
        if (stateListener != null) {
          stateListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
          Log.d("bbb", "show keyboard.......");
        }
      } else if (lastBottom < b) { // 键盘隐藏
        if (stateListener != null) {
          stateListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
          Log.d("bbb", "hide keyboard.......");
        }
      }
      // The baseline updates even when no listener is set.
      lastBottom = b;
    }
  }

  /**
   * A listener set after the first layout never receives KEYBOARD_STATE_INIT.
   */
  public void setOnkbdStateListener(onKybdsChangeListener listener) {
    stateListener = listener;
  }

  public interface onKybdsChangeListener {
    public void onKeyBoardStateChange(int state);
  }
}
