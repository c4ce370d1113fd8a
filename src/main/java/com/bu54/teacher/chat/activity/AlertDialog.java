/*
 * Builds a small confirmation screen in code from its launching Intent and reports the user's
 * choice back as the activity result. The layout is a vertical stack: an optional title, the
 * message, then a row of equally weighted buttons. OK copies the incoming "position" extra into
 * the result so the caller can tell which item was confirmed.
 */
package com.bu54.teacher.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm box as an Activity: shows "msg" (and "title" unless "titleIsCancel"), with OK and, when
 * "cancel" is set, Cancel. OK returns RESULT_OK carrying "position" back.
 */
public class AlertDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(40, 40, 40, 20);
        String title = intent.getStringExtra("title");
        // The title is shown only when it is present and "titleIsCancel" is false or absent.
        if (title != null && !intent.getBooleanExtra("titleIsCancel", false)) {
            TextView titleView = new TextView(this);
            titleView.setText(title);
            content.addView(titleView);
        }
        TextView message = new TextView(this);
        message.setText(intent.getStringExtra("msg"));
        message.setPadding(0, 20, 0, 20);
        content.addView(message);
        LinearLayout buttons = new LinearLayout(this);
        if (intent.getBooleanExtra("cancel", false)) {
            Button cancel = new Button(this);
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing without setResult leaves the default RESULT_CANCELED, the same
                    // result the back key gives.
                    finish();
                }
            });
            // Width 0 with weight 1 splits the row evenly between Cancel and OK; when there is no
            // Cancel, OK fills the whole row.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing "position" extra is returned as -1.
                setResult(RESULT_OK, new Intent().putExtra("position", intent.getIntExtra("position", -1)));
                finish();
            }
        });
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        setContentView(content);
    }
}
