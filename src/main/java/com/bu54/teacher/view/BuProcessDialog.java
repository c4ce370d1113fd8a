package com.bu54.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** The app's loading spinner: a small borderless dialog with a progress wheel. */
public class BuProcessDialog extends Dialog {

    private BuProcessDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static BuProcessDialog showDialog(Context context) {
        return showDialog(context, false);
    }

    /** Shows a spinner; a freezing one cannot be cancelled with back or an outside touch. */
    public static BuProcessDialog showDialog(Context context, boolean isFreeze) {
        BuProcessDialog dialog = new BuProcessDialog(context);
        dialog.setCancelable(!isFreeze);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
