/*
 * Shows an about screen inside a CustomTitle frame. onCreate builds the frame and sets it as the
 * content view, then initViews fills in the version and introduction text and registers this
 * activity as the click listener on five rows, and initTitle does the same for the left title
 * area. Every tap comes to onClick, which either closes the screen or passes a phone number to
 * Util.call.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.UpdateManager;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitle titleBar;
    private TextView introduceView;
    private TextView versionView;

    /**
     * Each of these four numbers is dialled by its matching tall_ row in onClick, while
     * linear_setting_4 uses the one-argument Util.call instead.
     */
    private final String phoneBj = "01000000000";
    private final String phoneTj = "02200000000";
    private final String phoneWf = "05300000000";
    private final String phoneXa = "02900000000";


    private void initViews() {
        introduceView = (TextView) findViewById(R.id.about_introduce);
        versionView = (TextView) findViewById(R.id.about_version);
        // The version name is read through UpdateManager for this context.
        versionView.setText(UpdateManager.getLocalVersionName(this));
        findViewById(R.id.linear_setting_4).setOnClickListener(this);
        findViewById(R.id.tall_bj).setOnClickListener(this);
        findViewById(R.id.tall_tj).setOnClickListener(this);
        findViewById(R.id.tall_wf).setOnClickListener(this);
        findViewById(R.id.tall_xa).setOnClickListener(this);
        introduceView.setText(R.string.introduce);
    }

    private void initTitle() {
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.setTitleText("关于我们");
    }

    @Override
    public void onClick(View v) {
        // Any id without a case here is ignored.
        switch (v.getId()) {
            // This is the title bar's left area, wired in initTitle, and it closes
            // the screen.
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.linear_setting_4:
                Util.call(this);
                break;
            case R.id.tall_bj:
                Util.call(this, phoneBj);
                break;
            case R.id.tall_tj:
                Util.call(this, phoneTj);
                break;
            case R.id.tall_wf:
                Util.call(this, phoneWf);
                break;
            case R.id.tall_xa:
                Util.call(this, phoneXa);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.about);
        // Views are looked up in the frame's view group, so initViews and initTitle only work
        // after this line.
        setContentView(titleBar.getMViewGroup());
        initViews();
        initTitle();
    }

}
