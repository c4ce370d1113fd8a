/*
 * Shows the pay prompt when the free trial of a paid live broadcast ends, with the price taken
 * from the given LiveOnlineVO. A tap on the pay button posts an order request built from the
 * current host, the logged-in user and the live item's o_id. A non-null response hands its order
 * id to PayUtil.pay. The progress dialog opened before the request is closed in onFinshed. Callers
 * wire the back button through getButtonBack and may call setTasteDuration afterwards to rewrite
 * the tip.
 */
package com.bu54.teacher.custom;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.TproposeMobileVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.PayUtil;
import com.bu54.teacher.util.Util;

public class LiveTasteOverDialog extends Dialog {
    private  BaseActivity       activity;
    private View                mButtonBack,mButtonPay;
    private TextView payTips;
    private LiveOnlineVO liveData;
    private long tasteDuration = 0;
    public LiveTasteOverDialog(BaseActivity activity, LiveOnlineVO liveData) {
        super(activity, R.style.dialog);
        initView(activity, liveData, false);
    }
    public LiveTasteOverDialog(BaseActivity activity, LiveOnlineVO liveData, boolean cancelable) {
        super(activity, R.style.dialog);
        initView(activity, liveData, cancelable);
    }

    /**
     * Both constructors funnel here; the two-argument form passes false, so the dialog is not
     * cancelable unless asked for.
     */
    private void initView(BaseActivity activity, LiveOnlineVO liveData, boolean cancelable){
        this.liveData = liveData;
        this.activity = activity;
        setContentView(R.layout.dialog_live_taste_over);
        payTips = (TextView)  findViewById(R.id.tv_pay_tips);
        mButtonPay = findViewById(R.id.button_to_pay);
        mButtonBack = findViewById(R.id.btn_back);
        setCancelable(cancelable);
        // Default wording with a fixed trial length, replaced whenever setTasteDuration is called.
        payTips.setText("本课程是付费课程，您已体验5分钟您需\n要支付"+liveData.getPrice_online()+"元流量费才可以继续观看！");
        mButtonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Util.quickClick reports a repeated tap, the click is dropped so one press
                // cannot send two order requests.
                if(Util.quickClick()){
                    return;
                }
                // Needs a logged-in account in GlobalCache, since getUserId is called on it
                // directly.
                placeOrder(CurLiveInfo.getHostID()+"",GlobalCache.getInstance().getAccount().getUserId()+"",liveData.getO_id());
            }
        });
    }

    public View getButtonBack() {
        return mButtonBack;
    }

    public void placeOrder(String teacherId, String userId, String orderId) {
        // Paired with dismissProgressDialog in onFinshed below.
        activity.showProgressDialog();
        TproposeMobileVO tproposeMobile = new TproposeMobileVO();
        tproposeMobile.setTeacher_id(teacherId);
        tproposeMobile.setStudent_id(userId);
        tproposeMobile.setConsult_id(orderId);
        tproposeMobile.setType("1");
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(tproposeMobile);
        HttpUtils_2.httpPost(activity, "get/save/live/online", request,
                new BaseRequestCallback() {
                    @Override
                    public void onSuccess(int code, Object result) {
                        // With a null result no payment is started, but the progress dialog is
                        // still closed by onFinshed.
                        if (result != null) {
                            TproposeMobileVO resultVo = (TproposeMobileVO) result;
                            PayUtil.pay(activity, resultVo.getOrder_id());
                        }
                    }
                    @Override
                    public void onFinshed(int code, Object result) {
                        activity.dismissProgressDialog();
                    }
                    @Override
                    public void onError(int code, String errMsg) {
                    }
                });
    }

    public void setTasteDuration(long tasteDuration){
        this.tasteDuration = tasteDuration;
        // Zero or negative drops the trial minutes from the text; for example 3 yields a message
        // saying 3 free minutes were used.
        if(tasteDuration<=0){
            payTips.setText("本直播是付费产品，您需支付"+liveData.getPrice_online()+"元流量费才可以继续观看！");
        }else{
            payTips.setText("本直播是付费产品，您已免费体验" + tasteDuration+"分钟，需支付"+liveData.getPrice_online()+"元流量费才可以继续观看！");
        }
    }

}
