/*
 * Screen for booking a seat in a live class that has not started yet: it shows the class title,
 * start time and a greeting, and offers rb_hudong and rb_pangguan at getInteract_money and
 * getPrice_online respectively. initViews decides which options appear from getInteract_num,
 * getHasinteract and getIs_observe, and updatePayButton keeps isFree and the button label in step
 * with the checked option. The pay button calls placeOrder, which posts an order of type "4" or
 * "5"; a paid order goes to PayUtil.pay, and the base class's onPaySuccess or onPayFail hooks
 * follow. Free orders and successful payments lead to judgeCanJoinLiveNew, which either opens a
 * started room through LiveUtil.handLiveData or finishes and sends a global message.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.TproposeMobileVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LocationUtil;
import com.bu54.teacher.util.PayUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import java.text.SimpleDateFormat;

public class LivePayActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read from the "mLiveOnlineVO" extra; onCreate finishes at once if it is missing, so the
     * other methods assume it is non-null.
     */
    private LiveOnlineVO mLiveOnlineVO;
    private LinearLayout ll_select;
    private TextView tv_start_time, tv_title, tv_content, tv_price;
    /**
     * Set only by updatePayButton; the pay button uses it to choose between the free and the paid
     * branch.
     */
    private boolean isFree;
    private RadioGroup rg;
    private RadioButton rb_pangguan, rb_hudong;
    private CustomTitle title;

    private void recheckRoom() {
        judgeCanJoinLiveNew();
    }
    /**
     * Only error codes 7501 and 7502 have an effect. For 7501 the screen closes when observing is
     * not allowed ("0"); otherwise it is locked to rb_pangguan. For 7502 the screen returns to
     * MainActivity with CLEAR_TOP and MOVE_FLAG 0.
     */
    private void handleJoinResult(int code) {
        if(code == 7501) {
            if("0".equals(mLiveOnlineVO.getIs_observe())) {
                finish();
            } else {
                rb_pangguan.setChecked(true);
                rb_hudong.setVisibility(View.GONE);
                rb_pangguan.setVisibility(View.VISIBLE);
                tv_price.setText("￥" + mLiveOnlineVO.getPrice_online());
                updatePayButton(false);
            }

        } else if(code == 7502){
            Intent intent1 = new Intent(LivePayActivity.this, MainActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.putExtra(MainActivity.MOVE_FLAG, 0);
            startActivity(intent1);
        }
    }

    /**
     * A price that is null or cannot be parsed stays 0 and counts as free. For example "9.9" gives
     * "去支付", while "0.00" gives "抢名额" for rb_hudong or "确定" for rb_pangguan.
     */
    private void updatePayButton(boolean isHudong) {
        String money = null;
        if(isHudong) {
            money = mLiveOnlineVO.getInteract_money();
            double price = 0;
            try {
                price = Double.parseDouble(money);
            } catch(Exception e){
                e.printStackTrace();
            }

            if(price > 0) {
                isFree = false;
                this.payButton.setText("去支付");
            } else {
                isFree = true;
                this.payButton.setText("抢名额");
            }
        } else {
            money = mLiveOnlineVO.getPrice_online();
            double price = 0;
            try {
                price = Double.parseDouble(money);
            } catch(Exception e){
                e.printStackTrace();
            }
            if(price > 0) {
                isFree = false;
                this.payButton.setText("去支付");
            } else {
                isFree = true;
                this.payButton.setText("确定");
            }
        }


    }
    /**
     * The activity finishes first. A background thread then waits 1200 ms and sends message 100012
     * with mLiveOnlineVO through the application, so the message is sent after this screen has
     * gone.
     */
    private void finishAndShowPrompt() {
        finish();
        new Thread(new Runnable(){

            @Override
            public void run() {
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                Message msg = new Message();
                msg.what = 100012;
                msg.obj = mLiveOnlineVO;
                Bu54Application.getInstance().sendGloalMessage(msg);
            }

        }).start();
    }
    /**
     * Must run before initViews, because setContentView here installs the layout that findViewById
     * searches.
     */
    private void initTitle() {
        title.getleftlay().setOnClickListener(this);
        title.setTitleText("选择服务");
        title.setContentLayout(R.layout.live_prompt_pay_view);
        setContentView(title.getMViewGroup());
    } 

    private void initViews() {

        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_price = (TextView) findViewById(R.id.tv_price);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb_hudong = (RadioButton) findViewById(R.id.rb_hudong);
        rb_pangguan = (RadioButton) findViewById(R.id.rb_pangguan);
        this.payButton = (Button) findViewById(R.id.button_pay);
        payButton.setOnClickListener(this);

        tv_title.setText(mLiveOnlineVO.getO_title());

        String nickname = mLiveOnlineVO.getUser_nickname();
        tv_content.setText("您好，欢迎您来到"
                + nickname
                + "的直播课堂，老师还没开始直播，您可以提前预约哦");

        // Without a start time the label keeps its layout default.
        if(mLiveOnlineVO.getStart_time() != null) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            tv_start_time.setText(sd.format(mLiveOnlineVO.getStart_time()));
        }



        // A null or non-numeric count is caught and stays 0, which leads to the rb_pangguan-only
        // branch below.
        String interact_num = mLiveOnlineVO.getInteract_num();
        int interact_num_int = 0;
        try {
            interact_num_int = Integer.parseInt(interact_num);
        } catch(Exception e) {
            e.printStackTrace();
        }
        if (interact_num_int > 0) {// 互动名额大于0
            ll_select.setVisibility(View.VISIBLE);
            String hasinteract = mLiveOnlineVO.getHasinteract();// 互动名额是否被抢光
            String is_observe = mLiveOnlineVO.getIs_observe();

            if ("0".equals(hasinteract)) {// 互动名额被抢光
                rb_pangguan.setChecked(true);
                rb_hudong.setVisibility(View.GONE);
                rb_pangguan.setVisibility(View.VISIBLE);
                tv_price.setText("￥" + mLiveOnlineVO.getPrice_online());
                updatePayButton(false);
                tv_content.setText("您好，欢迎您来到" + nickname + "的直播课堂，您来晚了，互动名额已被抢光了，您还可以选择旁听哦！");
            } else {// 互动名额没有被抢光
                // Anything other than "0" allows observing, including a null value.
                if (!"0".equals(is_observe)) {// 允许旁观
                    rb_hudong.setChecked(true);// 默认互动
                    rb_hudong.setVisibility(View.VISIBLE);
                    rb_pangguan.setVisibility(View.VISIBLE);
                    tv_price.setText("￥" + mLiveOnlineVO.getInteract_money());
                    updatePayButton(true);
                    tv_content.setText("您好，欢迎您来到" + nickname + "的直播课堂，您想选择互动呢？还是旁听？");
                } else {
                    rb_hudong.setChecked(true);// 默认互动
                    rb_pangguan.setVisibility(View.GONE);
                    rb_hudong.setVisibility(View.VISIBLE);
                    tv_price.setText("￥" + mLiveOnlineVO.getInteract_money());
                    updatePayButton(true);
                    tv_content.setText("您好，欢迎您来到"
                            + nickname
                            + "的直播课堂，老师还没开始直播，您可以提前预约哦");
                }
            }
        } else {// 互动名额等于0
            ll_select.setVisibility(View.GONE);
            rb_pangguan.setChecked(true);// 默认旁观
            rb_hudong.setVisibility(View.GONE);
            rb_pangguan.setVisibility(View.VISIBLE);
            tv_price.setText("￥" + mLiveOnlineVO.getPrice_online());
            updatePayButton(false);
            tv_content.setText("您好，欢迎您来到" + nickname + "的直播课堂，老师还没开始直播，您可以提前预约哦");
        }

        // Keeps the price label and isFree matched to whichever option the user checks.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if(checkedId == R.id.rb_pangguan) {
                    tv_price.setText("￥" + mLiveOnlineVO.getPrice_online());
                    updatePayButton(false);
                } else {
                    tv_price.setText("￥" + mLiveOnlineVO.getInteract_money());
                    updatePayButton(true);
                }

            }
        });
    }

    /**
     * A room with status "2" is passed to LiveUtil.handLiveData and the screen closes. Any other
     * status, a null body or a request error falls through to finishAndShowPrompt.
     */
    public void judgeCanJoinLiveNew() {
        showProgressDialog(false, false);
        ZJsonRequest request = ZJsonRequest.getDefault();
        // The search request carries only the room id; the response is cast to LiveOnlineVO.
        request.setData(mLiveOnlineVO.getRoom_id());
        HttpUtils_2.httpPost(this, "api/live/search/roomid/room", request, new BaseRequestCallback() {
            @Override
            public void onError(int errorcode, String errormsg) {
                dismissProgressDialog();
                finishAndShowPrompt();
            }

            @Override
            public void onSuccess(int responseCode, Object obj) {

                dismissProgressDialog();

                if(obj!=null) {
                    LiveOnlineVO liveOnlineVO = (LiveOnlineVO) obj;
                    if("2".equals(liveOnlineVO.getStatus())) {
                        LiveUtil.handLiveData(liveOnlineVO, LivePayActivity.this, null);
                        finish();
                        return;
                    }

                }

                finishAndShowPrompt();
            }
        });
    }
    /**
     * Assigned in initViews; updatePayButton dereferences it, so updatePayButton must not run
     * before initViews.
     */
    private Button payButton;

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs.
        if (Util.quickClick()) {
            return;
        }
        switch (v.getId()) {
        case R.id.ab_standard_leftlay:
            finish();
            break;
        case R.id.button_pay:
            if (isFree) {//价格为零

                // A free rb_pangguan order is posted without a progress dialog and its response is
                // ignored, and the room check starts at once. A free rb_hudong order instead waits
                // for placeOrder's success callback, where amount 0 leads to recheckRoom.
                if(rg.getCheckedRadioButtonId() == R.id.rb_pangguan) {
                    placeOrder(false, 0);
                    recheckRoom();
                } else {
                    placeOrder(true, 0);
                }

            } else {// 价格大于零
                if(rg.getCheckedRadioButtonId() == R.id.rb_pangguan) {
                    // This branch runs only when isFree is false, which means updatePayButton
                    // already parsed this same string to a value above 0.
                    placeOrder(true,Double.parseDouble(mLiveOnlineVO.getPrice_online()));
                } else {
                    placeOrder(true,Double.parseDouble(mLiveOnlineVO.getInteract_money()));
                }

            }

            break;
        default:
            break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        title = new CustomTitle(this, 5);

        mLiveOnlineVO = (LiveOnlineVO) getIntent().getSerializableExtra("mLiveOnlineVO");

        if(mLiveOnlineVO == null) {
            finish();
            return;
        }

        initTitle();


        initViews();
    }
    @Override
    protected void onPayFail(PayOrderResponseVO vo) {
        // A null response is left to the base class.
        if(vo == null) {
            super.onPayFail(vo);
            return;

        } else {
            // With a response, a class that allows observing is switched to rb_pangguan only and
            // hasinteract is set to "0" so the VO matches the screen; otherwise the screen closes.
            if(mLiveOnlineVO != null
                    && !"0".equals(mLiveOnlineVO.getIs_observe())) {
                mLiveOnlineVO.setHasinteract("0");

                rb_pangguan.setChecked(true);
                rb_hudong.setVisibility(View.GONE);
                rb_pangguan.setVisibility(View.VISIBLE);
                tv_price.setText("￥" + mLiveOnlineVO.getPrice_online());
                updatePayButton(false);
                tv_content.setText("您好，欢迎您来到" + mLiveOnlineVO.getUser_nickname() + "的直播课堂，您来晚了，互动名额已被抢光了，您还可以选择旁听哦！");

            } else {
                finish();
            }

        }
    }
    @Override
    protected void onPaySuccess(PayOrderResponseVO vo) {
        super.onPaySuccess(vo);
        // After the base class handles the payment, the room is checked again, which either enters
        // a started room or finishes with the delayed prompt.
        recheckRoom();
    }

    /**
     * showpay controls both the progress dialog and whether onSuccess acts at all; with false the
     * order response is ignored. amount decides between paying and the immediate room check.
     */
    public void placeOrder(final boolean showpay, final double amount) {//amount 价格
        if(showpay){
            showProgressDialog();
        }


        TproposeMobileVO request = new TproposeMobileVO();
        request.setTeacher_id(mLiveOnlineVO.getUser_id());
        // The student id comes from the cached account and the area from the current city code,
        // which is sent only when a location and its code exist.
        request.setStudent_id(GlobalCache.getInstance().getAccount().getUserId() + "");
        request.setConsult_id(mLiveOnlineVO.getO_id());
        if(LocationUtil.getCurrentLocation() != null) {
            if(LocationUtil.getCurrentLocation().getCityCode() != null) {
                request.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
            }
        }
        // The order type follows the checked button: "5" for rb_pangguan, "4" for anything else.
        if(rg.getCheckedRadioButtonId() == R.id.rb_pangguan) {
            request.setType("5");
        } else {
            request.setType("4");
        }


        ZJsonRequest jsonRequest = ZJsonRequest.getDefault();
        jsonRequest.setData(request);
        HttpUtils_2.httpPost(this, "get/save/live/online",
                jsonRequest, new BaseRequestCallback() {

                    @Override
                    public void onError(int errorcode, String errormsg) {
                        super.onError(errorcode, errormsg);
                        // The error code is passed on, so 7501 and 7502 from this endpoint change
                        // the screen as handleJoinResult describes.
                        handleJoinResult(errorcode);
                    }

                    @Override
                    public void onSuccess(int responseCode, Object obj) {
                        if (showpay && obj != null) {
                            TproposeMobileVO obj2 = (TproposeMobileVO) obj;
                            // A positive amount opens payment for the returned order id; with
                            // amount 0 the room is checked straight away.
                            if(amount > 0) {
                                PayUtil.pay(LivePayActivity.this, obj2.getOrder_id(), 2);
                            } else {
                                recheckRoom();
                            }
                        }
                    }

                    @Override
                    public void onFinshed(int responseCode, Object obj) {
                    }
                });

    }
}
