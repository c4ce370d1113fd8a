/* Stand-in for the UnionPay plug-in's UPPayAssistEx: starts the given pay screen with the tn for a result (request 10);
   see com.unionpay.uppay.PayActivity for the answer. */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", tn), 10);
        return 0;
    }
}
