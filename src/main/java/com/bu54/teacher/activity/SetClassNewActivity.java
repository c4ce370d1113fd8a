/*
 * Lets a teacher choose how many class hours to set for a registration order and hands that number
 * back to the calling screen. onCreate asks for two things in parallel: the teacher's sale tiers,
 * stored in sales, and the order's course cards, which showOrder turns into up to 16 radio
 * buttons. The shared field classNum is set by the card buttons, the add and subtract buttons and
 * typing in numberEdit. A TextWatcher keeps it between 2 and 999 and shows a per-hour reward tip
 * from the first sale tier that matches. Saving returns classNum in the result intent.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CourseCardRegisTrationOrderForTeacherVO;
import com.bu54.teacher.net.vo.CourseCardTempVO;
import com.bu54.teacher.net.vo.CourseCardVO;
import com.bu54.teacher.net.vo.TSale;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherPriceVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.FlowRadioGroup1;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SetClassNewActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitle titleBar;
    private FlowRadioGroup1 radioGroup;
    private ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
    private TextView rewardTip;
    private EditText numberEdit;
    private ImageView addButton;
    private ImageView subtractButton;
    private CourseCardRegisTrationOrderForTeacherVO order;
    /**
     * The value returned on save. It stays 10 if the user saves before the order loads, because
     * the listeners that change it are only attached in showOrder.
     */
    private int classNum = 10;
    private String orderId;
    /**
     * Stays null until the getSale request succeeds. Until then, and also if that request fails,
     * the text watcher shows no reward tip.
     */
    private ArrayList<TSale> sales;

    /**
     * Loads the order for orderId and only then builds the card buttons, because
     * showOrder reads order. On error the buttons keep their layout defaults.
     */
    private void requestOrder() {
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(orderId);
        showProgressDialog();
        HttpUtils_2.httpPost(this,
                "/api/registrationOrders/getInfoByOrderId", request,
                new BaseRequestCallback() {
                    @Override
                    public void onSuccess(int what, Object object) {
                        dismissProgressDialog();
                        order = (CourseCardRegisTrationOrderForTeacherVO) object;
                        showOrder();
                    }

                    @Override
                    public void onError(int what, String object) {
                        super.onError(what, object);
                        dismissProgressDialog();
                    }
                });
    }


    /**
     * Asks for the sale tiers that match the logged-in teacher's area, level and grade. It does
     * nothing when there is no account or teacher detail, so sales stays null.
     */
    private void requestSales() {
        if (GlobalCache.getInstance().getAccount() == null
                || GlobalCache.getInstance().getAccount().getTeacherDetail() == null) {
            return;
        }

        ZJsonRequest request = ZJsonRequest.getDefault();
        TeacherPriceVO vo = new TeacherPriceVO();
        Account acc = GlobalCache.getInstance().getAccount();
        if (acc != null) {
            TeacherDetail detail = acc.getTeacherDetail();
            if (detail != null) {
                vo.setArea_id(detail.getArea_id());
            }
        }
        vo.setLevel(GlobalCache.getInstance().getAccount().getTeacherDetail().getNew_level());


        // Uses only the first character of the grade string as the grade number, so a grade string
        // starting with "3" sends 3. A non-digit first character makes parseInt throw.
        vo.setGrade(Integer.parseInt(GlobalCache.getInstance().getAccount().getTeacherDetail().getGrade().substring(0, 1)));
        request.setData(vo);
        HttpUtils_2.httpPost(SetClassNewActivity.this,
                "/api/tsale/getSale", request,
                new BaseRequestCallback() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(int what, Object object) {
                        sales = (ArrayList<TSale>) object;
                    }

                    @Override
                    public void onError(int what, String object) {
                        super.onError(what, object);
                    }
                });
    }

    /**
     * Runs only after the order has arrived. It wires the controls that change classNum and then
     * fills the radio buttons from order.getList(), which must not be null.
     */
    private void showOrder() {
        addButton.setOnClickListener(this);
        subtractButton.setOnClickListener(this);
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is rewritten to "2". That setText fires this watcher again with
                // "2", which then takes the normal branch below.
                if (s == null || "".equals(s.toString().trim())) {
                    numberEdit.setText("2");
                    classNum = 2;
                    rewardTip.setVisibility(View.GONE);
                    return;
                }
                // Keeps the value in the range 2..999 by rewriting the text. For example, "1"
                // becomes "2" and "1500" becomes "999", and each rewrite fires the watcher again
                // with the clamped value.
                int n = Integer.parseInt(s.toString());
                if (n <= 1) {
                    numberEdit.setText("2");
                    classNum = 2;
                } else if (n >= 1000) {
                    numberEdit.setText("999");
                    classNum = 999;
                } else {
                    classNum = n;
                }

                rewardTip.setVisibility(View.GONE);
                boolean showRrewardTip = false;

                // Checks the tiers in list order and shows the reward of the first tier that
                // matches. Later tiers that also match are ignored.
                if (sales != null) {
                    for (TSale sale : sales) {
                        // A tier with ifbig "1" has no upper bound and matches any classNum at or
                        // above min_hours.
                        if ("1".equals(sale.getIfbig())) {
                            if (classNum >= Integer.parseInt(sale.getMin_hours())) {
                                rewardTip.setText("每小时奖励" + sale.getUnit_reward() + "元");
                                rewardTip.setVisibility(View.VISIBLE);
                                showRrewardTip = true;
                                break;
                            }
                        } else {
                            // Any other tier matches when min_hours is at most classNum and
                            // max_hours is at least classNum, with both ends included. For
                            // example, a tier of 10..19 matches 12 but not 20.
                            if (classNum >= Integer.parseInt(sale.getMin_hours()) && classNum <= Integer.parseInt(sale.getMax_hours())) {
                                rewardTip.setText("每小时奖励" + sale.getUnit_reward() + "元");
                                rewardTip.setVisibility(View.VISIBLE);
                                showRrewardTip = true;
                                break;
                            }
                        }
                    }
                }
                if (!showRrewardTip) {
                    rewardTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only 16 radio buttons exist, so any cards after the sixteenth are not shown.
        CourseCardTempVO list = order.getList();
        int size = 0;
        if (list.getList().size() >= 16) {
            size = 16;
        } else {
            size = list.getList().size();
        }
        // Hides the buttons that have no card. With 5 cards, buttons 5 through 15 are hidden.
        for (int i = list.getList().size(); i < 16; i++) {
            radioButtons.get(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < size; i++) {
            final CourseCardVO card = list.getList().get(i);
            final RadioButton button = radioButtons.get(i);
            // The reward line is added only when the reward, rounded half-up to a whole number, is
            // positive. So 4.5 shows as 5, and 0.4 rounds to 0 and shows no second line.
            if (card.getReward_money().setScale(0, BigDecimal.ROUND_HALF_UP).intValue() > 0) {
                button.setText(Html.fromHtml("<font color=\"#333333\">"
                        + card.getTotal_hours() + "小时 "
                        + (card.getTag() == null ? "" : card.getTag())
                        + "</font><br><font color=\"#888888\"><small>每小时奖励"
                        + card.getReward_money().setScale(0, BigDecimal.ROUND_HALF_UP)
                        + "元</small></font>"));
            } else {
                button.setText(Html.fromHtml("<font color=\"#333333\">"
                        + card.getTotal_hours() + "小时 "
                        + (card.getTag() == null ? "" : card.getTag())
                        + "</font>"));
            }
            // On check, the card's hours become classNum and are written into numberEdit, which
            // runs the watcher's clamping and tip lookup. The label is also redrawn in the
            // highlight colour. On uncheck, the label goes back to the grey colour.
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        // total_hours must be a numeric string or parseInt throws.
                        classNum = Integer.parseInt(card.getTotal_hours());
                        numberEdit.setText(card.getTotal_hours());
                        if (card.getReward_money().setScale(0, BigDecimal.ROUND_HALF_UP).intValue() > 0) {
                            button.setText(Html.fromHtml("<font color=\"#3fc9cb\">"
                                    + card.getTotal_hours()
                                    + "小时 "
                                    + (card.getTag() != null ? card.getTag() : "")
                                    + "</font><br>" + "<font color=\"#888888\"><small>每小时奖励" + card.getReward_money().setScale(0, BigDecimal.ROUND_HALF_UP) + "元</small></font>"));
                        } else {
                            button.setText(Html.fromHtml("<font color=\"#3fc9cb\">"
                                    + card.getTotal_hours()
                                    + "小时 "
                                    + (card.getTag() == null ? "" : card.getTag())
                                    + "</font>"));
                        }
                    } else {
                        if (card.getReward_money().setScale(0, BigDecimal.ROUND_HALF_UP).intValue() > 0) {
                            button.setText(Html.fromHtml("<font color=\"#333333\">"
                                    + card.getTotal_hours()
                                    + "小时 "
                                    + (card.getTag() != null ? card.getTag() : "")
                                    + "</font><br>" + "<font color=\"#888888\"><small>每小时奖励" + card.getReward_money().setScale(0, BigDecimal.ROUND_HALF_UP) + "元</small></font>"));
                        } else {
                            button.setText(Html.fromHtml("<font color=\"#333333\">"
                                    + card.getTotal_hours()
                                    + "小时 "
                                    + (card.getTag() == null ? "" : card.getTag())
                                    + "</font>"));
                        }
                    }
                }
            });
            // The check listener is attached before this line, so a preselected card also sets
            // classNum and the field text. setChecked(false) on a button that is already unchecked
            // does not call the listener.
            if ("1".equals(card.getIsselect())) {
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }

        }
    }


    /**
     * Adds the buttons in the order rb_1..rb_16. showOrder relies on list index i matching card
     * index i.
     */
    private void findViews() {
        radioGroup = (FlowRadioGroup1) findViewById(R.id.rg);
        radioButtons.add((RadioButton) findViewById(R.id.rb_1));
        radioButtons.add((RadioButton) findViewById(R.id.rb_2));
        radioButtons.add((RadioButton) findViewById(R.id.rb_3));
        radioButtons.add((RadioButton) findViewById(R.id.rb_4));
        radioButtons.add((RadioButton) findViewById(R.id.rb_5));
        radioButtons.add((RadioButton) findViewById(R.id.rb_6));
        radioButtons.add((RadioButton) findViewById(R.id.rb_7));
        radioButtons.add((RadioButton) findViewById(R.id.rb_8));
        radioButtons.add((RadioButton) findViewById(R.id.rb_9));
        radioButtons.add((RadioButton) findViewById(R.id.rb_10));
        radioButtons.add((RadioButton) findViewById(R.id.rb_11));
        radioButtons.add((RadioButton) findViewById(R.id.rb_12));
        radioButtons.add((RadioButton) findViewById(R.id.rb_13));
        radioButtons.add((RadioButton) findViewById(R.id.rb_14));
        radioButtons.add((RadioButton) findViewById(R.id.rb_15));
        radioButtons.add((RadioButton) findViewById(R.id.rb_16));
        rewardTip = (TextView) findViewById(R.id.tv_pro);
        numberEdit = (EditText) findViewById(R.id.et);
        addButton = (ImageView) findViewById(R.id.iv_add);
        subtractButton = (ImageView) findViewById(R.id.iv_subtract);
    }

    private void initTitle() {
        titleBar.setTitleText("设置课时");
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.setRightText("保存");
        titleBar.setRightTextSize(14);
        titleBar.getrightlay().setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            // Returns the current classNum as the extra "class_num" with result code 0x85, then
            // closes the screen.
            case R.id.ab_standard_rightlay:
                Intent i = new Intent();
                i.putExtra("class_num", classNum);
                setResult(0x85, i);
                finish();
                break;
            case R.id.iv_add:
                // There is no upper check here. The setText below runs the watcher, which pulls a
                // value of 1000 back to 999.
                classNum++;
                numberEdit.setText(classNum + "");
                break;
            case R.id.iv_subtract:
                // The floor of 2 is the same minimum the text watcher enforces.
                if (classNum <= 2) {
                    return;
                }

                classNum--;
                numberEdit.setText(classNum + "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.set_class);
        setContentView(titleBar.getMViewGroup());
        // Does not depend on orderId, so it can be sent first. Its result may arrive after the
        // order's, and until then no tip is shown.
        requestSales();
        // Must be read before requestOrder sends it.
        orderId = getIntent().getStringExtra("orderId");
        findViews();
        initTitle();
        requestOrder();
    }

}
