/*
 * Hides the soft keyboard whenever the text length equals a maximum read from an attached
 * InputFilter.LengthFilter. The maximum is read by reflection at construction time, and a
 * TextWatcher checks it after every change.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bu54.teacher.util.LogUtil;

import java.lang.reflect.Field;

/**
 * An EditText that hides the soft keyboard once the text reaches its LengthFilter maximum.
 */
public class KeyboardControlEditText extends EditText {

    private Context context;
    /**
     * Stays 0 when no LengthFilter is found, in which case the keyboard is hidden whenever the
     * text becomes empty.
     */
    private int maxLength = 0;

    public KeyboardControlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readMaxLength();
        addTextChangedListener(new MaxLengthWatcher());
    }

    public KeyboardControlEditText(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readMaxLength();
        addTextChangedListener(new MaxLengthWatcher());
    }

    public KeyboardControlEditText(Context context) {
        super(context);
        this.context = context;
        readMaxLength();
        addTextChangedListener(new MaxLengthWatcher());
    }

    /**
     * Runs only in the constructors, so filters installed later through setFilters are never read.
     */
    private void readMaxLength() {
        try {
            InputFilter[] arrayOfInputFilter = getFilters();
            for (int i = 0; i < arrayOfInputFilter.length; i++) {
                InputFilter inputFilter = arrayOfInputFilter[i];
                Class<?> c = inputFilter.getClass();
                // The filter is matched by class name and its private mMax field. Any reflection
                // failure is logged, and maxLength keeps its previous value.
                if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] arrayOfFields = c.getDeclaredFields();
                    for (Field field : arrayOfFields) {
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            maxLength = (Integer) (field.get(inputFilter));
                        }
                    }
                }
            }

        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }

    }

    class MaxLengthWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            String strTemp = KeyboardControlEditText.this.getText().toString();
            // Exact equality: the keyboard hides only at the moment the length reaches the
            // maximum.
            if (strTemp.length() == maxLength) {
                InputMethodManager imm = (InputMethodManager) context
                        .getApplicationContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow only hides. HIDE_NOT_ALWAYS is passed as its
                // hide flag.
                imm.hideSoftInputFromWindow(KeyboardControlEditText.this.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏输入法
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }
}
