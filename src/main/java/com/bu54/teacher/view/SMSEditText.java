/*
 * Subclasses EditText with the three standard constructors passed straight to the superclass,
 * adding no behaviour of its own.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SMSEditText extends EditText {

	public SMSEditText(Context context) {
		super(context);
	}

	public SMSEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SMSEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
