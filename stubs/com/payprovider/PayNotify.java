/* Stand-in for the payment providers' servers (Alipay, WeChat pay, UnionPay): when a payment stand-in SDK has a
   payment made, the provider tells the merchant's backend, as the real servers do, by posting the trade number to
   the notify_url in the pay info the backend handed out (out_trade_no="..."&total_fee="..."&notify_url="..."). */
package com.payprovider;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PayNotify {
    private PayNotify() {
    }

    /** Posts out_trade_no and trade_status=TRADE_SUCCESS to the pay info's notify_url; returns once answered. */
    public static void paid(String payInfo) {
        final String url = field(payInfo, "notify_url"), tradeNo = field(payInfo, "out_trade_no");
        if (url == null || tradeNo == null) {
            return;
        }
        Thread post = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    c.getOutputStream().write(("out_trade_no=" + URLEncoder.encode(tradeNo, "UTF-8")
                            + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
                    InputStream in = c.getInputStream();
                    while (in.read() >= 0) {
                        // the answer is not needed
                    }
                    in.close();
                } catch (IOException e) {
                    // the backend is not reached: the order stays unpaid
                }
            }
        });
        post.start();
        try {
            post.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String field(String info, String key) {
        Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(String.valueOf(info));
        return m.find() ? m.group(1) : null;
    }
}
