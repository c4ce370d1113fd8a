/*
 * Builds a fullscreen dialog from a LiveOnlineVO that lets the user place an order for a live
 * session. initView picks one of two setups from interact_num: a two-choice setup with the
 * rb_hudong and rb_pangguan radio buttons, styled by setHudongDialog, or a single-price setup,
 * styled by setDialog. setButtonText reads the amount for the selected option and sets isQiangdan,
 * and the pay click handler uses that flag to decide how to call placeOrder. placeOrder posts the
 * order; the reply then starts payment or reports to the LivePayListener, and error code 7501 is
 * passed to noHudongFinish.
 */
package com.bu54.teacher.custom;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.TproposeMobileVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.FastBlur;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.LocationUtil;
import com.bu54.teacher.util.PayUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.LiveDialogBottomShareView;
import com.bu54.teacher.view.LiveDialogTopView;

/**
 * Every view is found with findViewById, so the setup methods work only after initView has called
 * setContentView.
 */
public class LivePayDialog extends Dialog {
    /**
     * Declared as a TextView, but both setups assign it the Button bt_to_replay; setButtonText
     * rewrites its label whenever the selected price changes.
     */
    private TextView mButtonPay;
    private View mButtonBack;
    private BaseActivity activity;

    /**
     * Defaults to true and is only read and written through is_look_at_end and setIs_look_at_end.
     */
    private boolean is_look_at_end = true;

    /**
     * Every handler reads this object; setPangguanView and noHudongFinish also change it by
     * setting hasinteract to "0".
     */
    private LiveOnlineVO liveData;

    private LiveDialogTopView liveDialogTopView;

    /**
     * Stays 0 when interact_num is missing or not an integer, and 0 or less selects the
     * single-price setup.
     */
    private int interactNum = 0;

    private LivePayListener livePayListener;

    /**
     * Set only by setButtonText: it is true when the amount for the current option is not above
     * zero. The interactive pay button reads it to skip payment.
     */
    private boolean isQiangdan;
    /**
     * Creates a non-cancelable dialog with the title visible.
     */
    public LivePayDialog(BaseActivity activity, LiveOnlineVO liveData) {
        super(activity,R.style.Dialog_Fullscreen);
        initView(activity, liveData,false,0);
    }

    /**
     * A removeTitle of 1 hides the top view's title; any other value keeps it.
     */
    public LivePayDialog(BaseActivity activity, LiveOnlineVO liveData, int removeTitle) {
        super(activity,R.style.Dialog_Fullscreen);
        initView(activity, liveData,false,removeTitle);
    }

    /**
     * The flag goes to setCancelable, and the title stays visible.
     */
    public LivePayDialog(BaseActivity activity, LiveOnlineVO liveData, boolean flag) {
        super(activity,R.style.Dialog_Fullscreen);
        initView(activity, liveData,flag,0);
    }

    /**
     * liveData and activity must be assigned first, because both setup methods and setButtonText
     * read them.
     */
    private void initView(BaseActivity activity, LiveOnlineVO liveData2, boolean flag, int removeTitle) {
        liveData = liveData2;
        this.activity = activity;
        String interactNumStr = liveData.getInteract_num();
        // Integer.parseInt throws on null or on text such as "2.5"; the catch then leaves
        // interactNum at 0.
        try{
            interactNum =  Integer.parseInt(interactNumStr);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Both branches inflate the same layout. The interactive branch keeps hudong_layout
        // visible, while setDialog hides it.
        if(interactNum > 0){
            setContentView(R.layout.live_pay_hudong_dialog);
            setHudongDialog();
            TextView tv = (TextView)findViewById(R.id.tv_count);
            tv.setText(liveData.getPerson_num());
            final TextView tvPrice = (TextView)findViewById(R.id.tv_price);
            liveDialogTopView = (LiveDialogTopView) findViewById(R.id.ldtv);
            liveDialogTopView.setBigTitle("试看结束");
            // Exposed through getButtonBack; this class attaches no click handler to it.
            mButtonBack = findViewById(R.id.bt_back);
            mButtonPay = (Button)findViewById(R.id.bt_to_replay);

            String hasinteract = liveData.getHasinteract();
            String is_observe = liveData.getIs_observe();
            final RadioGroup radioGroup = (RadioGroup)findViewById(R.id.rg1);
            final RadioButton rb_hudong = (RadioButton)findViewById(R.id.rb_hudong);
            final RadioButton rb_pangguan = (RadioButton)findViewById(R.id.rb_pangguan);
            // When hasinteract is "0", only rb_pangguan is offered and it is priced with
            // price_online.
            if("0".equals(hasinteract)){
                rb_pangguan.setChecked(true);
                rb_hudong.setVisibility(View.GONE);
                rb_pangguan.setVisibility(View.VISIBLE);
                tvPrice.setText(liveData.getPrice_online());
                setButtonText(false);
            }else{
                // When is_observe is "0", only rb_hudong is offered. Its left margin from
                // setHudongDialog (64 × uiHeightMultiple) is reset to 0 because no rb_pangguan
                // sits beside it.
                if("0".equals(is_observe)){
                    rb_hudong.setChecked(true);
                    rb_pangguan.setVisibility(View.GONE);
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) rb_hudong
                            .getLayoutParams();
                    lp2.leftMargin = 0;
                    rb_hudong.setLayoutParams(lp2);
                    rb_hudong.setVisibility(View.VISIBLE);
                }else{
                    rb_hudong.setChecked(true);
                    rb_hudong.setVisibility(View.VISIBLE);
                    rb_pangguan.setVisibility(View.VISIBLE);
                }
                tvPrice.setText(liveData.getInteract_money());
                setButtonText(true);
            }
            // The listener is registered after the initial setChecked calls, so it reacts only to
            // later changes; the initial price and label were set by hand above. Any id other than
            // rb_pangguan is treated as rb_hudong.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if(checkedId == R.id.rb_pangguan){
                        tvPrice.setText(LivePayDialog.this.liveData.getPrice_online());
                        setButtonText(false);
                    }else{
                        tvPrice.setText(LivePayDialog.this.liveData.getInteract_money());
                        setButtonText(true);
                    }
                }
            });

            mButtonPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(Util.quickClick()) return;
                    // isQiangdan matches the checked option here, because setButtonText runs on
                    // every selection change.
                    if(isQiangdan){//如果是抢单，则直接进入直播观看
                        // For rb_pangguan with a zero amount, the order is posted without a
                        // progress dialog, so placeOrder's onSuccess does nothing. paySuccess is
                        // then reported right away with interaction type "1", without waiting for
                        // the server.
                        if(radioGroup.getCheckedRadioButtonId() == R.id.rb_pangguan){
                            placeOrder(false, toMoney(LivePayDialog.this.liveData.getPrice_online()), true);
                            if(livePayListener != null){
                                PayOrderResponseVO vo = new PayOrderResponseVO();
                                vo.setInteraction_type("1");
                                livePayListener.paySuccess(vo);
                            }
                            return;
                        }
                    }else{
                        // Double.parseDouble can be used directly here: isQiangdan being false
                        // means setButtonText already parsed price_online to a positive number.
                        if(radioGroup.getCheckedRadioButtonId() == R.id.rb_pangguan){
                            placeOrder(true, Double.parseDouble(LivePayDialog.this.liveData.getPrice_online()), true);
                            return;
                        }
                    }
                    // Both branches fall through to here for rb_hudong. A zero interact_money
                    // still goes through placeOrder with progress, and onSuccess then reports
                    // paySuccess instead of paying. isPayOrNot false sends order type "3".
                    placeOrder(true, toMoney(LivePayDialog.this.liveData.getInteract_money()), false);
                }
            });
        }else {
            setContentView(R.layout.live_pay_hudong_dialog);
            setDialog();
            TextView tv = (TextView)findViewById(R.id.tv_count);
            // person_num is shown as text, but the whole count row is hidden just below.
            tv.setText(liveData.getPerson_num());

            LinearLayout linear_count = (LinearLayout) findViewById(R.id.linear_count);
            linear_count.setVisibility(View.GONE);

            TextView tvPrice = (TextView)findViewById(R.id.tv_price);
            tvPrice.setText(liveData.getPrice_online());

            liveDialogTopView = (LiveDialogTopView) findViewById(R.id.ldtv);
            liveDialogTopView.setBigTitle("试看结束");

            mButtonBack = findViewById(R.id.bt_back);
            mButtonPay = (Button)findViewById(R.id.bt_to_replay);
            // This label is replaced at once by setButtonText(false), which also sets isQiangdan
            // from price_online.
            mButtonPay.setText("去支付");
            setButtonText(false);

            mButtonPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(Util.quickClick()) return;
                    // Always posts with a progress dialog. A zero or unparseable price_online
                    // becomes 0, so onSuccess reports paySuccess instead of opening payment.
                    placeOrder(true, toMoney(LivePayDialog.this.liveData.getPrice_online()), true);
                }
            });
        }

        // Runs for both setups after all views are wired.
        this.setCancelable(flag);
        if(removeTitle == 1){
            liveDialogTopView.setTitleVisiable(false);
        }
    }

    /**
     * Acts only on error 7501; other codes leave the dialog as it was after the toast. If
     * is_observe is "0", the listener gets payFail. Otherwise the dialog drops to the
     * rb_pangguan-only state by the same steps as setPangguanView.
     */
    private void noHudongFinish(int errorCode){
        if(errorCode == 7501){
            String is_observe = liveData.getIs_observe();
            if("0".equals(is_observe)){
                if(livePayListener != null){
                    livePayListener.payFail(errorCode);
                }
            }else{
                liveData.setHasinteract("0");
                RadioButton rb_pangguan = (RadioButton)findViewById(R.id.rb_pangguan);
                rb_pangguan.setChecked(true);

                RadioButton rb_hudong = (RadioButton)findViewById(R.id.rb_hudong);
                rb_hudong.setVisibility(View.GONE);
                rb_pangguan.setVisibility(View.VISIBLE);

                TextView tvPrice = (TextView)findViewById(R.id.tv_price);
                tvPrice.setText(liveData.getPrice_online());
                setButtonText(false);
            }
        }
    }

    /** An amount that is missing or won't parse counts as 0. */
    private static double toMoney(String amount){
        // Example: "12.5" gives 12.5, while null makes parseDouble throw a NullPointerException,
        // which is caught and gives 0.
        try{
            return Double.parseDouble(amount);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Parses interact_money or price_online, depending on isInteract, and sets both the pay label
     * and isQiangdan. Example: "0" or "abc" gives 0, so isQiangdan becomes true; "19.9" makes it
     * false.
     */
    private void setButtonText(boolean isInteract){
        if(isInteract){
            String interactMoneyStr = liveData.getInteract_money();
            double money  = 0;
            try{
                money  = Double.parseDouble(interactMoneyStr);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Written as !(money > 0) so that negative amounts and NaN (from the text "NaN") are
            // treated like zero.
            if(!(money > 0)){//说明是抢单
                isQiangdan = true;
                mButtonPay.setText("抢名额");
            }else{
                isQiangdan = false;
                mButtonPay.setText("去支付");
            }
        }else{
            String priceOnlineStr = liveData.getPrice_online();
            double price  = 0;
            try{
                price  = Double.parseDouble(priceOnlineStr);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!(price > 0)){//说明是抢单
                isQiangdan = true;
                // The zero-price label for rb_pangguan differs from the one for rb_hudong.
                mButtonPay.setText("确定");
            }else{
                isQiangdan = false;
                mButtonPay.setText("去支付");
            }
        }
    }

    /**
     * Styles the single-price setup. It hides hudong_layout, sizes the root to the screen, and
     * scales margins, padding and text by uiHeightMultiple. Example: with a multiple of 1.5, the
     * button's portrait top margin is (int)(40 × 1.5) = 60 px.
     */
    private void setDialog(){
        float screenW = Util.getScreenWidth(activity);
        float screenH = Util.getScreenHeights(activity);
        float uiHeightMultiple = GlobalCache.getInstance().getUiHeightMultiple();
        Configuration config = activity.getResources().getConfiguration();

        View hudong_layout = findViewById(R.id.hudong_layout);
        hudong_layout.setVisibility(View.GONE);

        RelativeLayout ll_root = (RelativeLayout) findViewById(R.id.ll_root);
        // The root takes the full screen width and height in pixels, as reported by Util.
        LinearLayout.LayoutParams paramsll = new LinearLayout.LayoutParams((int)screenW, (int)screenH);
        ll_root.setLayoutParams(paramsll);

        final TextView tv_count = (TextView) findViewById(R.id.tv_count);
        TextView tv_count_p = (TextView)findViewById(R.id.tv_count_p);
        TextView tv_price = (TextView)findViewById(R.id.tv_price);
        TextView tv_price_p = (TextView)findViewById(R.id.tv_price_p);

        liveDialogTopView = (LiveDialogTopView) findViewById(R.id.ldtv);

        final ImageView head_blur = (ImageView) findViewById(R.id.head_blur);

        // The blurred head image arrives asynchronously. A null bitmap, a blur exception or onFail
        // all leave head_blur unchanged.
        ImageLoader.getInstance(activity).downLoadBitmap(liveData.getHeadUrl(), new ImageLoader.ImageLoadCallBack(){

            @Override
            public void onComplete(Bitmap bitmap, String imageUrl) {
                if(bitmap != null){
                    try{
                        Bitmap blur = FastBlur.blur(bitmap);
                        head_blur.setImageBitmap(blur);
                    }catch(Exception e){

                    }
                }

            }

            @Override
            public void onFail(String errorMsg) {


            }

        } , true);
        liveDialogTopView.setData(liveData.getUser_nickname(), liveData.getSchoolName(),liveData.getFamousTag(),liveData.getO_title(),liveData.getHeadUrl(),"回放结束");

        Button bt_back = (Button)findViewById(R.id.bt_back);
        Button bt_to_replay = (Button)findViewById(R.id.bt_to_replay);
        // The pay button's margin changes only in portrait; landscape keeps the layout's value.
        if(config.orientation != Configuration.ORIENTATION_LANDSCAPE){
            LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) bt_to_replay
                    .getLayoutParams();
            btnParams.topMargin = (int)(40 * uiHeightMultiple);
            bt_to_replay.setLayoutParams(btnParams);
        }

        Util.setLiveDialogStyle(bt_to_replay);

        LiveDialogBottomShareView ldbsv = (LiveDialogBottomShareView)findViewById(R.id.ldbsv);

        ldbsv.setRoomid(liveData.getRoom_id());
        ldbsv.setShareType("105");

        LinearLayout rl1 = (LinearLayout)findViewById(R.id.rl1);
        int padding1 = (int)(30 * uiHeightMultiple);
        rl1.setPadding(padding1, 0 , padding1, 0);
        // rl1's params are cast to RelativeLayout params in landscape and to LinearLayout params
        // in portrait. Each orientation's layout must place rl1 under that parent type, or the
        // cast throws ClassCastException.
        if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
            RelativeLayout.LayoutParams rl1_params = (RelativeLayout.LayoutParams) rl1.getLayoutParams();

            rl1_params.bottomMargin = (int)(37 * uiHeightMultiple);
            rl1.setLayoutParams(rl1_params);
        }else{
            LinearLayout.LayoutParams rl1_params = (LinearLayout.LayoutParams) rl1.getLayoutParams();
            rl1_params.topMargin = (int)(39 * uiHeightMultiple);
            rl1.setLayoutParams(rl1_params);
        }

        // Sizes are raw pixels (COMPLEX_UNIT_PX) scaled by uiHeightMultiple, so 24 at a multiple
        // of 2 becomes 48 px. The shadow is a 1-unit blur, offset 1 unit down, in semi-transparent
        // black.
        tv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * uiHeightMultiple);
        tv_price.setShadowLayer(1 * uiHeightMultiple, 0, 1 * uiHeightMultiple, Color.parseColor("#80000000"));
        tv_price_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiHeightMultiple);
        tv_price_p.setShadowLayer(1 * uiHeightMultiple, 0, 1 * uiHeightMultiple, Color.parseColor("#80000000"));
        tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * uiHeightMultiple);
        tv_count.setShadowLayer(1 * uiHeightMultiple, 0, 1 * uiHeightMultiple, Color.parseColor("#80000000"));
        tv_count_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiHeightMultiple);
        tv_count_p.setShadowLayer(1 * uiHeightMultiple, 0, 1 * uiHeightMultiple, Color.parseColor("#80000000"));

        LinearLayout.LayoutParams btn_params = (LinearLayout.LayoutParams) bt_back.getLayoutParams();
        btn_params.topMargin = (int)(16 * uiHeightMultiple);
        bt_back.setLayoutParams(btn_params);

        Util.setLiveDialogStyle(bt_back);
    }

    /**
     * Styles the two-choice setup. It uses the same root sizing, blurred head image and text
     * scaling as setDialog, plus rounded radio buttons, and it leaves hudong_layout visible.
     */
    private void setHudongDialog(){
        float uiHeightMultiple = GlobalCache.getInstance().getUiHeightMultiple();
        Configuration config = activity.getResources().getConfiguration();
        float screenW = Util.getScreenWidth(activity);
        float screenH = Util.getScreenHeights(activity);

        RelativeLayout ll_root = (RelativeLayout) findViewById(R.id.ll_root);
        LinearLayout.LayoutParams paramsll = new LinearLayout.LayoutParams((int)screenW, (int)screenH);
        ll_root.setLayoutParams(paramsll);

        final TextView tv_count = (TextView) findViewById(R.id.tv_count);
        TextView tv_count_p = (TextView)findViewById(R.id.tv_count_p);
        TextView tv_price = (TextView)findViewById(R.id.tv_price);
        TextView tv_price_p = (TextView)findViewById(R.id.tv_price_p);
        TextView tv_pay_p = (TextView)findViewById(R.id.tv_pay_p);
        liveDialogTopView = (LiveDialogTopView) findViewById(R.id.ldtv);

        final ImageView head_blur = (ImageView) findViewById(R.id.head_blur);

        // As in setDialog, a failed load or blur leaves head_blur unchanged.
        ImageLoader.getInstance(activity).downLoadBitmap(liveData.getHeadUrl(), new ImageLoader.ImageLoadCallBack(){

            @Override
            public void onComplete(Bitmap bitmap, String imageUrl) {
                if(bitmap != null){
                    try{
                        Bitmap blur = FastBlur.blur(bitmap);
                        head_blur.setImageBitmap(blur);
                    }catch(Exception e){

                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {


            }

        } , true);
        liveDialogTopView.setData(liveData.getUser_nickname(), liveData.getSchoolName(),liveData.getFamousTag(),liveData.getO_title(),liveData.getHeadUrl(),"回放结束");

        Button bt_back = (Button)findViewById(R.id.bt_back);
        Button bt_to_replay = (Button)findViewById(R.id.bt_to_replay);

        LinearLayout rl1 = (LinearLayout)findViewById(R.id.rl1);
        int padding1 = (int)(30 * uiHeightMultiple);
        rl1.setPadding(padding1, 0 , padding1, 0);
        if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
            RelativeLayout.LayoutParams rl1_params = (RelativeLayout.LayoutParams) rl1.getLayoutParams();

            rl1_params.bottomMargin = (int)(37 * uiHeightMultiple);
            rl1.setLayoutParams(rl1_params);
        }else{
            LinearLayout.LayoutParams rl1_params = (LinearLayout.LayoutParams) rl1.getLayoutParams();
            // The portrait top margin here is 15 units, against 39 in setDialog.
            rl1_params.topMargin = (int)(15 * uiHeightMultiple);
            rl1.setLayoutParams(rl1_params);
        }

        RadioButton rb_hudong = (RadioButton) findViewById(R.id.rb_hudong);
        RadioButton rb_pangguan = (RadioButton) findViewById(R.id.rb_pangguan);

        LiveDialogBottomShareView ldbsv = (LiveDialogBottomShareView)findViewById(R.id.ldbsv);

        ldbsv.setRoomid(liveData.getRoom_id());
        ldbsv.setShareType("105");

        tv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * uiHeightMultiple);
        tv_price.setShadowLayer(1 * uiHeightMultiple, 0, 1 * uiHeightMultiple, Color.parseColor("#80000000"));
        tv_price_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiHeightMultiple);
        tv_price_p.setShadowLayer(1 * uiHeightMultiple, 0, 1 * uiHeightMultiple, Color.parseColor("#80000000"));
        tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * uiHeightMultiple);
        tv_count.setShadowLayer(1 * uiHeightMultiple, 0, 1 * uiHeightMultiple, Color.parseColor("#80000000"));
        tv_count_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiHeightMultiple);
        tv_count_p.setShadowLayer(1 * uiHeightMultiple, 0, 1 * uiHeightMultiple, Color.parseColor("#80000000"));

        // The params are reapplied in both orientations, but only portrait changes the top margin.
        LinearLayout.LayoutParams tvpayParms = (LinearLayout.LayoutParams) tv_pay_p.getLayoutParams();
        if(config.orientation != Configuration.ORIENTATION_LANDSCAPE){
            tvpayParms.topMargin = (int)(14 * uiHeightMultiple);
        }
        tv_pay_p.setLayoutParams(tvpayParms);
        tv_pay_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * uiHeightMultiple);
        tv_pay_p.setShadowLayer(1 * uiHeightMultiple, 0, 1 * uiHeightMultiple, Color.parseColor("#80000000"));

        // Both radio buttons share topMargin, width and height. Example: a multiple of 1.5 gives
        // (int)16.5 = 16, 105 and 45 px.
        LinearLayout.LayoutParams pangguanParms = (LinearLayout.LayoutParams) rb_pangguan.getLayoutParams();
        int topMargin = (int)(11 * uiHeightMultiple);
        int width = (int)(70 * uiHeightMultiple);
        int height = (int)(30 * uiHeightMultiple);
        pangguanParms.topMargin = topMargin;
        pangguanParms.width = width;
        pangguanParms.height = height;
        rb_pangguan.setLayoutParams(pangguanParms);
        rb_pangguan.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * uiHeightMultiple);

        int pangguanBorderWidth = (int)(1 * uiHeightMultiple);
        int pangguanCheckColor = Color.parseColor("#FFFFFF");
        int pangguanUnCheckColor = Color.parseColor("#66FFFFFF");
        int pangguanBgColor = Color.parseColor("#33000000");
        GradientDrawable gdPangguanSelect = new GradientDrawable();
        gdPangguanSelect.setColor(pangguanBgColor);
        // The 15-unit corner radius is half the 30-unit height, which rounds the ends fully; with
        // a multiple of 1.5 it is (int)22.5 = 22.
        gdPangguanSelect.setCornerRadius((int)(15 * uiHeightMultiple));
        gdPangguanSelect.setStroke(pangguanBorderWidth, pangguanCheckColor);
        GradientDrawable gdPangguanUnSelect = new GradientDrawable();
        gdPangguanUnSelect.setColor(pangguanBgColor);
        gdPangguanUnSelect.setCornerRadius((int)(15 * uiHeightMultiple));
        gdPangguanUnSelect.setStroke(pangguanBorderWidth, pangguanUnCheckColor);

        // The checked entry must come before the empty state set. StateListDrawable uses the first
        // matching entry, and an empty set matches every state, so the reverse order would always
        // show the unchecked border.
        StateListDrawable pangguanStateListDrawable = new StateListDrawable();
        pangguanStateListDrawable.addState(new int[] {android.R.attr.state_checked }, gdPangguanSelect);
        pangguanStateListDrawable.addState(new int[] { }, gdPangguanUnSelect);
        rb_pangguan.setBackgroundDrawable(pangguanStateListDrawable);
        rb_pangguan.setShadowLayer(1 * uiHeightMultiple, 0, 1 * uiHeightMultiple, Color.parseColor("#80000000"));

        LinearLayout.LayoutParams hudongParams = (LinearLayout.LayoutParams) rb_hudong.getLayoutParams();
        hudongParams.topMargin = topMargin;
        // This margin spaces rb_hudong from rb_pangguan; initView sets it to 0 when rb_hudong is
        // shown alone.
        int hudongLeftMargin = (int)(64 * uiHeightMultiple);
        hudongParams.leftMargin = hudongLeftMargin;
        hudongParams.width = width;
        hudongParams.height = height;
        rb_hudong.setLayoutParams(hudongParams);
        rb_hudong.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * uiHeightMultiple);

        int hudongBorderWidth = (int)(1 * uiHeightMultiple);
        int hudongCheckColor = Color.parseColor("#FFFFFF");
        int hudongUnCheckColor = Color.parseColor("#66FFFFFF");
        int hudongBgColor = Color.parseColor("#33000000");
        GradientDrawable gdHudongSelect = new GradientDrawable();
        gdHudongSelect.setColor(hudongBgColor);
        gdHudongSelect.setCornerRadius((int)(15 * uiHeightMultiple));
        gdHudongSelect.setStroke(hudongBorderWidth, hudongCheckColor);
        GradientDrawable gdHudongUnSelect = new GradientDrawable();
        gdHudongUnSelect.setColor(hudongBgColor);
        gdHudongUnSelect.setCornerRadius((int)(15 * uiHeightMultiple));
        gdHudongUnSelect.setStroke(hudongBorderWidth, hudongUnCheckColor);

        StateListDrawable hudongStateListDrawable = new StateListDrawable();
        hudongStateListDrawable.addState(new int[] {android.R.attr.state_checked }, gdHudongSelect);
        hudongStateListDrawable.addState(new int[] { }, gdHudongUnSelect);
        rb_hudong.setBackgroundDrawable(hudongStateListDrawable);
        rb_hudong.setShadowLayer(1 * uiHeightMultiple, 0, 1 * uiHeightMultiple, Color.parseColor("#80000000"));

        // Unlike setDialog, the pay button's 35-unit top margin applies in both orientations.
        LinearLayout.LayoutParams btn_params = (LinearLayout.LayoutParams) bt_to_replay.getLayoutParams();
        btn_params.topMargin = (int)(35 * uiHeightMultiple);
        bt_to_replay.setLayoutParams(btn_params);

        Util.setLiveDialogStyle(bt_to_replay);

        LinearLayout.LayoutParams btn_params2 = (LinearLayout.LayoutParams) bt_back.getLayoutParams();
        btn_params2.topMargin = (int)(16 * uiHeightMultiple);
        bt_back.setLayoutParams(btn_params2);

        Util.setLiveDialogStyle(bt_back);
    }
    /**
     * Callers attach their own handler, since this class sets none on it.
     */
    public View getButtonBack() {
        return mButtonBack;
    }

    public LivePayListener getLivePayListener() {
        return livePayListener;
    }

    public boolean is_look_at_end() {
        return is_look_at_end;
    }

    /**
     * Posts a TproposeMobileVO to "get/save/live/online". isProgress both shows the progress
     * dialog and enables handling in onSuccess; when it is false the reply is ignored. isPayOrNot
     * picks type "1" when true and "3" when false.
     */
    public void placeOrder(final boolean isProgress, final double price, boolean isPayOrNot){
        if(isProgress){
            activity.showProgressDialog(false,false);
        }

        TproposeMobileVO vo = new TproposeMobileVO();
        // The teacher id comes from the current live host and the student id from the logged-in
        // account, both turned into strings.
        vo.setTeacher_id(CurLiveInfo.getHostID() + "");
        vo.setStudent_id(GlobalCache.getInstance().getAccount().getUserId() + "");
        vo.setConsult_id(liveData.getO_id());
        // The area id is sent only when a location with a city code exists; otherwise the field is
        // left unset.
        if(LocationUtil.getCurrentLocation() != null && LocationUtil.getCurrentLocation().getCityCode()!=null){
            vo.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
        }
        vo.setType(isPayOrNot ? "1" : "3");

        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        HttpUtils_2.httpPost(activity, "get/save/live/online", request, new BaseRequestCallback() {
            @Override
            public void onSuccess(int tag, Object result) {
                // When price is above 0, payment starts with the returned order id and the method
                // returns, leaving the progress dialog up. When price is 0 or below, the listener
                // gets paySuccess with interaction type "0". A null result skips both and only
                // dismisses the dialog.
                if(isProgress) {
                    if (result != null){
                        TproposeMobileVO mobileVO = (TproposeMobileVO) result;
                        if(price > 0){
                            PayUtil.pay(activity,mobileVO.getOrder_id(),2);
                            return;
                        }else{
                            if (livePayListener != null){
                                PayOrderResponseVO vo = new PayOrderResponseVO();
                                vo.setInteraction_type("0");
                                livePayListener.paySuccess(vo);
                            }
                        }
                    }
                    activity.dismissProgressDialog();

                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Every error shows the server message and dismisses the progress dialog, even
                // when none was shown. noHudongFinish then handles code 7501.
                Toast.makeText(activity,errorMsg,Toast.LENGTH_SHORT).show();
                activity.dismissProgressDialog();
                noHudongFinish(errorCode);
            }

            @Override
            public void onFinshed(int tag, Object result) {

            }
        });
    }

    public void setIs_look_at_end(boolean is_look_at_end) {
        this.is_look_at_end = is_look_at_end;
    }

    /**
     * May be null; every use in this class checks for null first.
     */
    public void setLivePayListener(LivePayListener livePayListener) {
        this.livePayListener = livePayListener;
    }

    /**
     * 切换到旁观的View
     */
    public void setPangguanView(){
        // setChecked fires the checked-change listener in the two-choice setup, which also updates
        // the price and label. The explicit updates below also cover the single-price setup, where
        // no listener is registered.
        liveData.setHasinteract("0");
        RadioButton rb_pangguan = (RadioButton)findViewById(R.id.rb_pangguan);
        rb_pangguan.setChecked(true);

        RadioButton rb_hudong = (RadioButton)findViewById(R.id.rb_hudong);
        rb_hudong.setVisibility(View.GONE);
        rb_pangguan.setVisibility(View.VISIBLE);

        TextView tvPrice = (TextView)findViewById(R.id.tv_price);
        tvPrice.setText(liveData.getPrice_online());
        setButtonText(false);
    }
    /**
     * paySuccess gets interaction type "1" for a zero-price rb_pangguan choice and "0" after a
     * successful zero-price order. payFail gets 7501 when is_observe is "0".
     */
    public interface LivePayListener {
        public void paySuccess(PayOrderResponseVO vo);

        public void payFail(int erroCode);

    }
}
