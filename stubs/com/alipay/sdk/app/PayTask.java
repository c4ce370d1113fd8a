/* Stand-in for the Alipay SDK's PayTask. There is no Alipay: pay answers resultStatus 6001 (cancelled,
   unpaid) unless a test set the next status with setNextResult ("9000" = paid, e.g. "4000" = failed).
   A payment made is reported to the backend's notify_url in the order info (com.payprovider.PayNotify). */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** Test hook: the resultStatus of the next payment. */
    public static synchronized void setNextResult(String resultStatus) {
        nextStatus = resultStatus;
    }

    /** Blocks like the SDK would; the result names the order only when it was paid. */
    public String pay(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus == null ? "6001" : nextStatus;
            nextStatus = null;
        }
        if ("9000".equals(status)) {
            com.payprovider.PayNotify.paid(orderInfo);
        }
        return "resultStatus={" + status + "};memo={};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
    }
}
