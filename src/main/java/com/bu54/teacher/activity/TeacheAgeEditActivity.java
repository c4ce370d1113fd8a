/*
 * Lets the teacher edit a teaching age as free text and returns it to the caller. The incoming
 * value is read from the EXTRA key and placed in the edit box with the cursor at its end. The OK
 * button checks that the trimmed text is not empty and returns it under the same key with
 * RESULT_OK, while the title bar's left button finishes without a result.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomTitle;

public class TeacheAgeEditActivity extends BaseActivity implements
                                                       View.OnClickListener {

    /**
     * Key used both to read the starting value and to return the edited one.
     */
    public static final String EXTRA      = "teach_age";

    private CustomTitle        title;

    private String             teachAge;
    private EditText           editText;

    private void readExtras() {
        teachAge = getIntent().getStringExtra(EXTRA);
    }

    private void initViews() {
        title.getleftlay().setOnClickListener(this);
        title.setTitleText("教龄");
        findViewById(R.id.buttonok).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.edittext);

        editText.setText(teachAge);

        // put the cursor at the end of the text
        Editable text = editText.getText();
        // Moving the selection to text.length() puts the cursor after the last character, so
        // typing appends to the existing value.
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, text.length());
        }

    }

    private boolean validateInput() {
        // The value is trimmed, so " 5 " becomes "5" and text made only of spaces counts as empty.
        teachAge = editText.getText().toString().trim();

        if (TextUtils.isEmpty(teachAge)) {
            Toast.makeText(this, "请输入教龄", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = new CustomTitle(this, 7);
        title.setContentLayout(R.layout.activity_teacheage_edit);
        setContentView(title.getMViewGroup());
        // readExtras runs first because initViews writes teachAge into the edit box.
        readExtras();
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Breaking out of the switch reaches finish() with no result set, so the caller
            // receives RESULT_CANCELED.
            case R.id.ab_standard_leftlay:
                break;
            case R.id.buttonok:
                if (!validateInput()) {
                    return;
                }

                Intent lIntent = new Intent();
                lIntent.putExtra(EXTRA, teachAge);

                setResult(RESULT_OK, lIntent);
                break;
            default:
                // Clicks from any other view return here without finishing the activity.
                return;
        }

        finish();
    }

}
