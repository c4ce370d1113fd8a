/*
 * Shows the user's payment and income records on two swipeable pages, each of which can be
 * filtered to all, expenses or income. Six PaymentIncomeDetailView instances are made up front,
 * one per page and filter, and the pager adapter picks which pair to show from the shared flag
 * field. The filter dialog changes flag and calls notifyDataSetChanged. Because getItemPosition
 * returns POSITION_NONE, the pager then rebuilds both pages with the newly chosen views. The
 * title's right "筛选" button appears only when the unfiltered view for the current page has
 * reported data, and a tab underline follows swipes by moving its left margin.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.PaymentIncomeDetailView;
import com.umeng.analytics.MobclickAgent;

public class PaymentIncomeDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Constructor arguments are 0, 1, 2 for the first-page views and 3, 4, 5 for the second-page
     * views, in the order all, out, in.
     */
    private PaymentIncomeDetailView viewAllFirst, viewOutFirst, viewInFirst, viewAllSecond, viewOutSecond, viewInSecond;

    private CustomTitle customTitle;

    private ImageView tabLineImage;

    private TextView myTabText, otherTabText;

    /**
     * Display width in pixels, set by setupTabLine and used to size and place the tab underline.
     */
    private int screenWidth;

    /**
     * Last selected page, updated in onPageSelected. The underline's position during a swipe is
     * computed from it.
     */
    private int currentPage;

    /**
     * instantiateItem reads this: 2 picks the in views, 1 picks the out views, and any other value
     * picks the all views.
     */
    private int flag = 0;   //0 全部 1 所有支出 2 所有收入

    private TextView allFilterText;

    private TextView inFilterText;

    private TextView outFilterText;

    private void setupTitle() {
        customTitle.setTitleText("收支明细");
        customTitle.getleftlay().setOnClickListener(this);
    }

    /**
     * Sets the underline width to half the screen, capped at 70 px. For example, a 1080 px screen
     * gives 540, which is capped to 70.
     */
    private void setupTabLine() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLineImage
                .getLayoutParams();
        lp.width = screenWidth / 2;
        if (screenWidth / 2 > 70) {
            lp.width = 70;
        }
        tabLineImage.setLayoutParams(lp);

    }

    /**
     * Serves exactly two pages, choosing each page's view from flag when the page is instantiated.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return 2;
        }

        // Returning POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate both
        // pages. That is how a filter change swaps the displayed views.
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are plain views added in instantiateItem, so destroying a page removes its
            // view from the container.
            if (position == 0 || position == 1) {
                container.removeView((View) object);
            } else {
                super.destroyItem(container, position, object);
            }
        }

        // Returns the view itself as the page key, which matches the identity check in
        // isViewFromObject.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                if (flag == 2) {
                    container.addView(viewInFirst);
                    return viewInFirst;
                } else if (flag == 1) {
                    container.addView(viewOutFirst);
                    return viewOutFirst;
                } else {
                    container.addView(viewAllFirst);
                    return viewAllFirst;
                }
            } else if (position == 1) {
                if (flag == 2) {
                    container.addView(viewInSecond);
                    return viewInSecond;
                } else if (flag == 1) {
                    container.addView(viewOutSecond);
                    return viewOutSecond;
                } else {
                    container.addView(viewAllSecond);
                    return viewAllSecond;
                }

            }

            return super.instantiateItem(container, position);
        }
    };

    /**
     * Whether the first and second pages' unfiltered lists have data. Only viewAllFirst and
     * viewAllSecond report it, so filtering never changes these values.
     */
    private boolean hasDataFirst, hasDataSecond;

    private void initViews() {
        viewAllFirst = new PaymentIncomeDetailView(this, 0);
        viewAllFirst.setDataListener(new PaymentIncomeDetailView.DataListener() {
            @Override
            public void setHaveData(boolean b) {
                hasDataFirst = b;
                updateRightButton();
            }
        });

        viewOutFirst = new PaymentIncomeDetailView(this, 1);
        viewInFirst = new PaymentIncomeDetailView(this, 2);

        viewAllSecond = new PaymentIncomeDetailView(this, 3);
        viewAllSecond.setDataListener(new PaymentIncomeDetailView.DataListener() {
            @Override
            public void setHaveData(boolean b) {
                hasDataSecond = b;
                updateRightButton();
            }
        });
        viewOutSecond = new PaymentIncomeDetailView(this, 4);
        viewInSecond = new PaymentIncomeDetailView(this, 5);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        myTabText = (TextView) findViewById(R.id.tv_my_guanzhu);
        otherTabText = (TextView) findViewById(R.id.tv_guanzhu_my);
        myTabText.setOnClickListener(this);
        otherTabText.setOnClickListener(this);

        tabLineImage = (ImageView) findViewById(R.id.tab_line);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLineImage
                        .getLayoutParams();
                int margin = 0;
                // Centers the 70 px underline within its half of the screen. The margin is 0 when
                // half the screen is 70 px or less, because the underline then fills the half.
                if (screenWidth / 2 - 70 > 0) {
                    margin = (screenWidth / 2 - 70) / 2;
                }

                // On a 1080 px screen the half is 540 and the margin 235. Swiping right from page
                // 0 at offset 0.5 gives 0*540 + 0.5*540 + 235 = 505. Swiping left from page 1
                // (position 0, offset 0.5) gives 540 − 0.5*540 + 235 = 505, so both directions
                // meet at the midpoint.
                if (currentPage <= position) {
                    lp.leftMargin = (int) (currentPage * (screenWidth / 2) + positionOffset
                            * (screenWidth * 1.0 / 2)) + margin;
                } else {
                    lp.leftMargin = (int) (currentPage * (screenWidth / 2) - (1 - positionOffset)
                            * (screenWidth * 1.0 / 2) + margin);
                }
                tabLineImage.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The selected tab gets the get_sms_code color and the other tab grey.
                myTabText
                        .setTextColor(arg0 == 0 ? getResources().getColor(
                                R.color.get_sms_code) : getResources().getColor(
                                R.color.text_color_grey));
                otherTabText
                        .setTextColor(arg0 == 1 ? getResources().getColor(
                                R.color.get_sms_code) : getResources().getColor(
                                R.color.text_color_grey));
                // currentPage is updated before updateRightButton so later scroll math starts from
                // the new page.
                currentPage = arg0;
                updateRightButton();
            }
        });
    }

    /**
     * When the current page has data, shows "筛选" with a click that opens the filter dialog.
     * Otherwise it clears both the text and the listener, so the empty right area does nothing.
     */
    private void updateRightButton() {
        // This local flag shadows the field flag; it holds the data state, not the filter.
        boolean flag;
        int index = viewPager.getCurrentItem();
        if (index == 0) {
            flag = hasDataFirst;
        } else {
            flag = hasDataSecond;
        }
        if (flag)   //有数据  可筛选
        {
            customTitle.setRightText("筛选");
            customTitle.getrightlay().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilterDialog();
                }
            });
        } else {
            customTitle.setRightText("");
            customTitle.getrightlay().setOnClickListener(null);
        }
    }

    /**
     * Builds a dialog pinned to the bottom of the screen at full display width. Each of its three
     * options sets flag, rebuilds the pages and closes the dialog.
     */
    private void showFilterDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                PaymentIncomeDetailActivity.this);
        View dialog = View.inflate(PaymentIncomeDetailActivity.this,
                R.layout.payment_income_detail_edit, null);
        builder.setContentView(dialog);
        final CustomDialog dialog2 = builder.create();

        // These fields are reassigned every time the dialog opens.
        allFilterText = (TextView) dialog.findViewById(R.id.tv_all);
        inFilterText = (TextView) dialog.findViewById(R.id.tv_in);
        outFilterText = (TextView) dialog.findViewById(R.id.tv_out);

        allFilterText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 0 selects the all views on both pages.
                flag = 0;
                pagerAdapter.notifyDataSetChanged();
                dialog2.dismiss();
                dialog2.cancel();
            }
        });
        inFilterText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 2 selects the in views on both pages.
                flag = 2;
                pagerAdapter.notifyDataSetChanged();
                dialog2.dismiss();
                dialog2.cancel();
            }
        });
        outFilterText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 1 selects the out views on both pages.
                flag = 1;
                pagerAdapter.notifyDataSetChanged();
                dialog2.dismiss();
                dialog2.cancel();
            }
        });

        Window win = dialog2.getWindow();
        win.setWindowAnimations(R.style.dialogWindowAnim);
        win.setGravity(Gravity.BOTTOM);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = win.getAttributes();
        // Matches the display width so the dialog spans the screen along the bottom edge.
        params.width = display.getWidth(); // 设置宽度
        win.setAttributes(params);

        dialog2.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs an Umeng analytics event on entry; finish() logs the matching back event.
        MobclickAgent.onEvent(this, "shouzhimingxi_enter");
        customTitle = new CustomTitle(this, 5);
        customTitle.setContentLayout(R.layout.activity_paymentinfo_list);
        setContentView(customTitle.getMViewGroup());
        setupTitle();
        initViews();
        // Runs after initViews because it reads tabLineImage, which initViews finds.
        setupTabLine();
    }

    @Override
    public void finish() {
        MobclickAgent.onEvent(this, "shouzhimingxi_back");
        super.finish();
    }

    /**
     * The left title area closes the screen and the two tab labels switch pages. The resulting
     * onPageSelected then updates the tab colors and the filter button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.tv_my_guanzhu:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_guanzhu_my:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
