/*
 * Shows a title bar with a back button and puts a PhoneAskFragment in its R.id.flContent frame.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.view.View;

import com.bu54.teacher.fragment.PhoneAskFragment;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomTitle;

/** "电话咨询": my phone-consultation orders (pending / ended / all) under the title bar. */
public class AskPhoneMyListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomTitle title = new CustomTitle(this, 5);
        title.setTitleText("电话咨询");
        title.getleftlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(title.getMViewGroup());
        // Added only on a fresh start; after recreation the fragment manager brings back the
        // existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContent, new PhoneAskFragment()).commit();
        }
    }
}
