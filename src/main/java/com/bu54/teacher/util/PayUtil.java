/*
 * Opens the payment screen for an order. pay posts the order number to the order-detail endpoint
 * and, on a non-null reply, builds an Intent with the price, trade info, order number, teacher id,
 * the full reply and a label-to-value summary, then starts PayActivity for a result. The string
 * constants are the Intent extra keys that PayActivity reads under the same names. Both launch
 * paths use request code 11001, so the calling activity's onActivityResult sees one code for
 * either.
 */
package com.bu54.teacher.util;

import android.content.Intent;
import android.text.TextUtils;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.PayActivity;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;

import java.util.HashMap;

public class PayUtil {


    public static final String tradeinfo = "tradeInfo";
    public static final String ORDERID = "tadeNum";
    public static final String EXTRA = "extra";
    public static final String ORDER_DETAIL = "orderDetail";
    public static final String AMOUNT = "tradePrice";
    public static final String TEACHERID = "teacherId";
    /**
     * 充值
     */
    public static final String Pay_Type_ChargeMoney = "1";
    /**
     * 电话咨询
     */
    public static final String Pay_Type_telphoneConsult = "4";
    /**
     * 打赏
     */
    public static final String Pay_Type_TelphoneReward = "2";
    /**
     * 在线咨询
     */
    public static final String Pay_Type_OnlineConsultReward = "3";


    public static final int PAY_TYPE_GETXUEDOU = 1;

    public static final int PAY_TYPE_LIVE = 2;

    /**
     * Public launch path for callers that already filled the Intent extras; setClass sends
     * whatever Intent is passed to PayActivity.
     */
    public static void jump2PayPage(BaseActivity context, Intent intent) {
        intent.setClass(context, PayActivity.class);
        context.startActivityForResult(intent, 11001);
    }

    /**
     * AMOUNT is filled from getMoney, while the summary's amount line uses getAmount, so the two
     * can differ if the reply sets them differently.
     */
    private static void jump2PayPage(BaseActivity context, String tradeInfo, String money, String orderNumber, PayOrderResponseVO orderResponseVO) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(AMOUNT, money);
        intent.putExtra(PayUtil.tradeinfo, tradeInfo);
        intent.putExtra(PayUtil.ORDERID, orderNumber);
        HashMap<String, String> hashMap = createOrderSummary(orderResponseVO);
        intent.putExtra(PayUtil.EXTRA, hashMap);
        intent.putExtra(TEACHERID, orderResponseVO.getTeacherId());
        intent.putExtra(ORDER_DETAIL, orderResponseVO);
        context.startActivityForResult(intent, 11001);
    }

    public static void pay(final BaseActivity activity, final String orderNum) {
        pay(activity, orderNum, 0);
    }

    /**
     * An empty or null orderNum returns at once with no request, so no progress dialog is
     * dismissed here in that case.
     */
    public static void pay(final BaseActivity activity, final String orderNum, int payType) {
        if (!TextUtils.isEmpty(orderNum)) {
            ZJsonRequest request = ZJsonRequest.getDefault();
            UserInfoRequest req = new UserInfoRequest();
            req.setPayOrderId(orderNum);
            request.setData(req);
            HttpUtils_2.httpPost(activity, "api/second/payorder/detail", request, new BaseRequestCallback() {

                @Override
                public void onSuccess(int requestCode, Object result) {
                    // A null reply is ignored: no page opens and this callback shows no message.
                    PayOrderResponseVO orderResponseVO = (PayOrderResponseVO) result;
                    if (orderResponseVO != null) {
                        String tradeInfo = orderResponseVO
                                .getPay_content();
                        String money = orderResponseVO.getMoney();
                        jump2PayPage(activity, tradeInfo, money, orderNum, orderResponseVO);
                    }
                }

                @Override
                public void onError(int requestCode, String result) {
                    super.onError(requestCode, result);

                }

                @Override
                public void onFinshed(int requestCode, Object result) {
                    // The progress dialog is dismissed here, in the finish callback, rather than
                    // in onSuccess or onError.
                    activity.dismissProgressDialog();
                }
            });
        }

    }

    /**
     * Keys are display labels padded with spaces for alignment. The amount line gets 元 appended,
     * so an amount of 30 shows as 30元. HashMap keeps no insertion order, so the three lines can
     * come back in any order.
     */
    private static HashMap<String, String> createOrderSummary(PayOrderResponseVO orderResponseVO) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("老师姓名：", orderResponseVO.getTeacherName());
        hashMap.put("直        播：", orderResponseVO.getTitle());
        hashMap.put("需  支  付：", orderResponseVO.getAmount() + "元");
        return hashMap;
    }
}
