package com.bu54.teacher.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order through the Alipay SDK. The SDK call blocks, so it runs on a worker thread; its
 * result string ("resultStatus={9000};memo={...};result={...}", 9000 = paid) is handed to the
 * caller's handler as message 1.
 */
public class PayHelper {
    private static final int MSG_ALIPAY_RESULT = 1;

    public static void payByAlipay(final Activity activity, final Handler handler, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                Message msg = handler.obtainMessage(MSG_ALIPAY_RESULT, result);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
