package com.bu54.teacher.activity;

import android.os.Bundle;

import com.bu54.teacher.fragment.ContactsPagerFragment;

/** The message centre: the conversation list page, full screen (the page has its own back button). */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ContactsPagerFragment()).commit();
        }
    }
}
