/* Stand-in for the UnionPay plug-in's pay screen: it closes at once with pay_result "cancel" (unpaid),
   unless a test set the next result with setNextResult ("success" or "fail"). A payment made is reported to
   the backend's notify_url in the tn's pay info (com.payprovider.PayNotify). */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static String nextResult;

    /** Test hook: the pay_result of the next payment. */
    public static synchronized void setNextResult(String payResult) {
        nextResult = payResult;
    }

    private static synchronized String takeResult() {
        String result = nextResult == null ? "cancel" : nextResult;
        nextResult = null;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = takeResult();
        if ("success".equals(result)) {
            com.payprovider.PayNotify.paid(getIntent().getStringExtra("tn"));
        }
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
