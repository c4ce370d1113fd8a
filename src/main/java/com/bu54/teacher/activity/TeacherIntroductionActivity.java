/*
 * Shows a teacher's introduction passed in the intent, under a title made from the passed name
 * plus "的简介", with a back action that closes the screen.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomTitle;

public class TeacherIntroductionActivity extends BaseActivity {

    public static final String EXTRA_INTRODUCTION = "introduction";
    public static final String EXTRA_NAME = "nikName";
    private CustomTitle titleBar;

    private void initTitleBar() {
        Intent intent = getIntent();
        // If the name extra is missing, getStringExtra returns null and string concatenation makes
        // the title "null的简介".
        titleBar.setTitleText(intent.getStringExtra(EXTRA_NAME) + "的简介");
        titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherIntroductionActivity.this.finish();
            }
        });
    }

    private void showIntroduction() {
        TextView contentText = (TextView) findViewById(R.id.textview_content1);
        Intent intent = getIntent();
        // Without the introduction extra, the text view keeps whatever the layout gives it.
        if (intent.hasExtra(EXTRA_INTRODUCTION)) {
            String introduction = intent.getStringExtra(EXTRA_INTRODUCTION);
            contentText.setText(introduction);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.activity_introduction);
        // Must run before showIntroduction, whose findViewById searches this view tree.
        setContentView(titleBar.getMViewGroup());
        initTitleBar();
        showIntroduction();
    }
}
