/*
 * Shows a swipeable introduction pager and, from its last page, opens MainActivity. A page-change
 * listener keeps its own wrapping page index (currentPage), rebuilds the dot indicator and shows
 * the finish button only on the last page. While a drag is in progress, the same listener turns
 * scroll offsets into an angle for the RotateableView, starting from the page captured at
 * touch-down (pageAtTouch). A touch listener on the pager and the finish button both end in
 * goToMain, which records that the introduction has been seen and closes this screen. pageCount is
 * only known once onCreate has set the adapter.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bu54.teacher.adapter.ViewPagerAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.RotateableView;

/**
 * 新特性欢迎界面
 */
public class IntroductionPagerActivity extends BaseActivity {

    private ViewPager viewPager;
    private LinearLayout indexLayout;
    private Button finishButton;
    
    private ViewPagerAdapter adapter;
    private RotateableView rotateView;

    /**
     * 0 1 2 3
     */
    private int currentPage = 0;
    /**
     * Number of pages reported by ViewPagerAdapter.getViewsCount(); the wrap-around in
     * onPageSelected and the last-page checks all compare against pageCount - 1.
     */
    private int pageCount;
    /**
     * Copy of currentPage taken at each ACTION_DOWN, so the base rotation angle stays fixed for a
     * whole drag even if currentPage changes while the pager settles.
     */
    private int pageAtTouch = 0;
    private int unusedValue = 2;

    /**
     * Saves "isfirst" as "1", opens MainActivity with flag 2, then finishes so back does not
     * return to this screen. Once finishing, later calls (further move events of the same drag)
     * do nothing.
     */
    private void goToMain() {
        if (isFinishing()) {
            return;
        }
        UtilSharedPreference.saveString(IntroductionPagerActivity.this, "isfirst", "1");
        Intent intent = new Intent(IntroductionPagerActivity.this, MainActivity.class);
        intent.putExtra("flag", 2);
        startActivity(intent);
        finish();
    }
    
    private final View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToMain();
        }
    };
    
    // //////////////////////////////// OnPageChangeListener ////////////////////////////////
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Only the order of lastPage relative to the new position is used, so a jump of several
        // positions still moves currentPage by a single step.
        int lastPage = 0;
        // Offset from the previous onPageScrolled call; 0 marks a pager at rest, so the next
        // nonzero offset is treated as the start of a new drag.
        float lastOffset = 0;
        // 1 or -1 once known, 0 while undecided; onPageScrollStateChanged sets it back to 0 when
        // scrolling goes idle.
        int scrollDirection = 0;

        @Override
        public void onPageSelected(int position) {
            if (lastPage == position) {
                return;
            }
            // A lower position steps currentPage back, wrapping from 0 to the last page; a higher
            // one steps forward, wrapping from the last page to 0. With pageCount 4 and
            // currentPage 3, a forward change gives 0.
            if (lastPage > position) {
                if (currentPage == 0) {
                    currentPage = pageCount - 1;
                } else {
                    currentPage--;
                }
            } else {
                if (currentPage == pageCount - 1) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
            }
            updateIndicator(currentPage);
            lastPage = position;
            if (currentPage == pageCount - 1) {
                finishButton.setVisibility(View.VISIBLE);
            } else {
                finishButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positionOffset != 0) {
                // ViewPager reports a drag toward the previous page as the previous position with
                // an offset just below 1, so an opening offset above 0.5 gives direction 1 and one
                // at or below 0.5 gives -1.
                if (lastOffset == 0) { // 从一页开始滑动
                    if (positionOffset > .5f) {
                        scrollDirection = 1;
                    } else {
                        scrollDirection = -1;
                    }
                } else {
                    // 在滑动过程中改变方向
                    if (scrollDirection == 0) {
                        if (lastOffset > positionOffset) {
                            scrollDirection = -1;
                        } else if (lastOffset < positionOffset) {
                            scrollDirection = 1;
                        }
                    } else {
                        // A jump of more than 0.7 between calls means the offset wrapped past a
                        // page edge (for example 0.95 to 0.1), so the direction is derived again
                        // from the new offset, as at the start of a drag.
                        float delta = Math.abs(lastOffset - positionOffset);
                        if (delta > .7f) {
                            if (positionOffset > .5f) {
                                scrollDirection = 1;
                            } else {
                                scrollDirection = -1;
                            }
                        }
                    }
                }
                // The base angle is a quarter turn per pageAtTouch, and the drag adds up to 90
                // degrees. Direction 1 with page 2 at offset 0.25 gives 180 + 90 * 0.75 = 247.5.
                // Direction -1 with page 1 at offset 0.4 gives -90 - 36 = -126. Direction 0 leaves
                // the angle at 0, and a pageAtTouch outside 0..3 uses a base of 0.
                float mRotation = 0;
                // 从左向右转，逆时针
                if (scrollDirection > 0) {
                    if (pageAtTouch == 0) {
                        mRotation = 0;
                    } else if (pageAtTouch == 1) {
                        mRotation = 270f;
                    } else if (pageAtTouch == 2) {
                        mRotation = 180f;
                    } else if (pageAtTouch == 3) {
                        mRotation = 90f;
                    }
                    mRotation += 90f * (1f - positionOffset);
                } else if (scrollDirection < 0) {
                    if (pageAtTouch == 0) {
                        mRotation = 0;
                    } else if (pageAtTouch == 1) {
                        mRotation = -90f;
                    } else if (pageAtTouch == 2) {
                        mRotation = -180f;
                    } else if (pageAtTouch == 3) {
                        mRotation = -270;
                    }
                    mRotation -= 90f * (positionOffset);
                }
                rotateView.setRotateAngle(mRotation);
            }
            // Stored even when 0, so coming to rest re-arms the start-of-drag branch above.
            lastOffset = positionOffset;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollDirection = 0;
            }
        }
    };

    // /////////// Private methods /////////////////
    private void updateIndicator(int currentIndex) {
        // Rebuilt from scratch on each call: one ImageView per page, white for currentIndex and
        // green for the rest, padded 15 px left and right. No dots are shown when pageCount is 1
        // or less.
        indexLayout.removeAllViews();
        if (pageCount > 1) {// 只有多页时才显示指示点
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            for (int i = 0; i < pageCount; i++) {
                ImageView imageView = new ImageView(this);
                int resId = currentIndex == i ? R.drawable.shape_introduction_white
                        : R.drawable.shape_introduction_green;
                imageView.setImageResource(resId);
                imageView.setPadding(15, 0, 15, 0);
                indexLayout.addView(imageView, layoutParams);
            }
        }
    }

    // ///////////////////////// Override superclass methods
    // /////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	fullScreen();
    	useTransparentActionBar();
    	setStatusBarDarkMode(true,this);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.start_pager);
        rotateView=(RotateableView)findViewById(R.id.rotateview);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indexLayout = (LinearLayout) findViewById(R.id.layout_index);
        finishButton = (Button) findViewById(R.id.button_finish);
        finishButton.setOnClickListener(finishClickListener);
        adapter = new ViewPagerAdapter(this);
        viewPager.addOnPageChangeListener(pageChangeListener);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            float downX=0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taken on every down, on any page, so onPageScrolled measures rotation from the
                // page where the drag began.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pageAtTouch = currentPage;
                }
                // On the last page, a leftward move of more than 5 px from the down point calls
                // goToMain.
                if(currentPage==pageCount -1){// 最后一页
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float moveX = event.getX();
                            if(Math.abs(moveX-downX)>5){
                                if(moveX-downX<0){
                                    goToMain();
                                }
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            downX = 0;
                            break;
                        default:
                            break;
                    }
                }
                // Returning false leaves every event to the ViewPager, so paging still works while
                // this listener watches the last page.
                return false;
            }
        });
        // Read only after setAdapter; until this line pageCount is 0.
        pageCount = ((ViewPagerAdapter) viewPager.getAdapter()).getViewsCount();
        // Draws the dots for page 0 at start; later redraws come from onPageSelected.
        updateIndicator(currentPage);
    }
}
