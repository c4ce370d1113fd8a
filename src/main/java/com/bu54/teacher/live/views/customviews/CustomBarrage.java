/*
 * Scrolling comment overlay: customShow queues entries (image URL, name, text), and a Timer ticks
 * every 1.5–2 s to post to a main-thread Handler. The handler pops one entry, builds an item view,
 * puts it on a random row and slides it from the right edge to beyond the left edge, removing it
 * when the animation ends. When the queue is empty the timer is cancelled, and the next customShow
 * starts a new one. Row geometry comes from onWindowFocusChanged, or from the first item built
 * before that. Detaching stops the timer and drops pending ticks, and reattaching with queued
 * entries restarts it.
 */
package com.bu54.teacher.live.views.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.chat.utils.SmileUtils;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.Util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CustomBarrage extends RelativeLayout {
    private Context context;
    private Random random = new Random(System.currentTimeMillis());
    /**
     * Animation duration in ms for each item; a fixed duration means longer items move faster.
     */
    private int moveSpeed = 5 * 1000;                    //移动速度
    private int maxSpeed = 10 * 1000;
    private int containerHeight = 0; //最大展示容器的高度
    private int lineHeight = 0;            //   弹幕的高度  默认没拿到  为0
    private int lineCount = 0;            //有几条线


    private LinkedList<HashMap<String, String>> barrageQueue = new LinkedList<>();//消息队列

    private Timer timer = null;

    /**
     * A Handler built without a Looper binds to the thread that creates the view, so timer ticks
     * from the Timer thread are turned into view work on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            HashMap<String, String> barrage = barrageQueue.pollFirst();
            // While the grandparent layout is hidden, the polled entry is discarded, not requeued,
            // and the timer keeps running. The cast requires this view to sit two levels below a
            // RelativeLayout.
            if (barrage != null && ((RelativeLayout) getParent().getParent()).getVisibility() != View.VISIBLE) {
                return;
            }
            if (barrage != null) {
                BarrageTextItem item = new BarrageTextItem(barrage);
                showItem(item);
            } else {
                // A cancelled Timer cannot be rescheduled, so the field is nulled to let
                // startTimer create a fresh one.
                timer.cancel();
                timer = null;
            }
        }
    };


    public CustomBarrage(Context context) {
        this(context, null);
    }

    public CustomBarrage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBarrage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    // 往屏幕左侧移动的平移动画
    private TranslateAnimation createMoveAnimation(BarrageTextItem item, int containerWidth) {
        // Starts just off the right edge and ends once the item's full width has left the left
        // edge. For a 1000 px container and a 300 px item, it travels 1300 px in 5000 ms.
        TranslateAnimation anim = new TranslateAnimation(containerWidth, -item.BarrageMeasuredWidth, 0f, 0f);

        // 设置移动时长
        anim.setDuration(item.moveSpeed);
        // 设置移动插值器
        anim.setInterpolator(new LinearInterpolator());
        // 设置移动后状态为移动后的状态
        anim.setFillAfter(true);
        return anim;
    }

    /**
     * Row picked last time; maxRandom uses it so two items in a row never share a line.
     */
    public int upNum = 0;

    private void startTimer() {

        // Only one timer exists at a time, so repeated customShow calls while it runs only
        // enqueue.
        if (timer == null) {
            timer = new Timer();
            // The delay and period are each drawn once, so the interval stays fixed for this
            // timer's whole life.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, getRandomTime(), getRandomTime());
        }
    }

    private void showItem(final BarrageTextItem item) {
        // Only the left padding is subtracted, so the start position is at the right padding edge.
        int containerWidth = getRight() - getLeft() - getPaddingLeft();
        // 设置 item 显示  该VIEW的位置
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 顶部对齐
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The vertical position is row × lineHeight, so items align to the row grid.
        params.topMargin = item.verticalPos;

        addView(item.inflate, params);

        TranslateAnimation anim = createMoveAnimation(item, containerWidth);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is cleared before removal so the finished view does not keep its
                // filled-after transform.
                item.inflate.clearAnimation();
                removeView(item.inflate);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        item.inflate.startAnimation(anim);
    }

    public class BarrageTextItem {
        public LinearLayout inflate;
        public String imageUrl;
        public String name;
        public String text;
        public int textSize;
        public int BarrageMeasuredWidth; //view的宽
        private LinearLayout.LayoutParams layoutParams;
        public int moveSpeed;
        public int verticalPos;

        public ImageView ivICon;
        public TextView textView, tvName;

        /**
         * Builds a view with no content; getLineHeight uses it only to measure a blank row.
         */
        public BarrageTextItem() {
            inflate = (LinearLayout) View.inflate(context, R.layout.barrage_custom_item, null);
            ivICon = (ImageView) inflate.findViewById(R.id.iv_icon);
            textView = (TextView) inflate.findViewById(R.id.tv_title);
            tvName = (TextView) inflate.findViewById(R.id.tv_name);
        }

        public BarrageTextItem(HashMap<String, String> barrage) {
            this.text = barrage.get("text");
            this.name = barrage.get("name");
            this.imageUrl = barrage.get("imageUrl");
            inflate = (LinearLayout) View.inflate(context, R.layout.barrage_custom_item, null);
            textView = (TextView) inflate.findViewById(R.id.tv_title);
            ivICon = (ImageView) inflate.findViewById(R.id.iv_icon);
            tvName = (TextView) inflate.findViewById(R.id.tv_name);
            textView.setText(SmileUtils.getSmiledText(context, text));
            tvName.setText(name);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance(context).DisplayHeadImage(true, imageUrl, ivICon);
            }
            // Estimates the item width as the text and name bounds plus the icon's declared width
            // plus 22 dp for spacing. A missing text or name makes getTextWidth throw a
            // NullPointerException.
            int BarrageTextWidth = (int) getTextWidth(this, text, textSize);
            int NameTextWidth = (int) getTextWidth(this, name, textSize);
            ivICon.measure(0, 0);
            layoutParams = (LinearLayout.LayoutParams) ivICon.getLayoutParams();
            BarrageMeasuredWidth = BarrageTextWidth + NameTextWidth + layoutParams.width + Util.dip2px(context,
                    22);

            moveSpeed = CustomBarrage.this.moveSpeed; //移动速度

            // Lazy fallback when no focus change has set the geometry yet; measure(0, 0) measures
            // without limits.
            if (lineCount == 0) {
                containerHeight = getMeasuredHeight();
                inflate.measure(0, 0);
                lineHeight = inflate.getMeasuredHeight();  //一条弹幕的高度
                lineCount = containerHeight / lineHeight;
            }
            // For example, a 300 px container with 100 px rows gives lineCount 3, rows 0–2, and
            // offsets 0, 100 or 200.
            verticalPos = maxRandom(lineCount) * lineHeight; //弹幕的纵向位置
        }
    }

    /**
     * Math.random() × 500 + 1500, truncated, gives 1500–1999 ms.
     */
    private int getRandomTime() {
        return (int) (Math.random() * 500 + 1500);
    }

    public void customShow(String imageUrl, String name, String text) {
        HashMap<String, String> bar = new HashMap<>();
        bar.put("imageUrl", imageUrl);
        bar.put("name", name);
        bar.put("text", text);
        if (bar == null) {
            return;
        }
        barrageQueue.add(bar);
        startTimer();
    }

    /**
     * Measures a blank item with the default head icon, so the row height does not depend on any
     * message.
     */
    private int getLineHeight() {
        BarrageTextItem item = new BarrageTextItem();
        item.ivICon.setImageResource(R.drawable.icon_head_unlogin);
        item.inflate.measure(0, 0);
        return item.inflate.getMeasuredHeight();
    }

    /**
     * Uses the tight glyph bounds from the item's text view paint, so that view's current text
     * size decides the result.
     */
    public float getTextWidth(BarrageTextItem item, String text, float textSize) {
        Rect bounds = new Rect();
        item.textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * With 0 or 1 rows it always returns 0. Otherwise it redraws until the row differs from upNum;
     * with 3 rows and upNum 1, drawing 1 retries and drawing 2 returns 2 and stores it. Because
     * upNum starts at 0, the first pick is never row 0.
     */
    public int maxRandom(int rowCount) {
        if (rowCount == 0) {
            return 0;
        } else if (1 == rowCount) {
            return 0;
        }
        int row = 1;
        while (true) {
            row = random.nextInt(rowCount);
            if (row != upNum) {
                break;
            }
        }
        upNum = row;
        return row;
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Recomputed on every focus change, so a resized container gets a new row count.
        containerHeight = getMeasuredHeight();
        lineHeight = getLineHeight();  //一条弹幕的高度
        lineCount = containerHeight / lineHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes entries left queued when the view was detached.
        if (!barrageQueue.isEmpty()) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops ticks the Timer already posted but the handler has not yet handled.
        handler.removeCallbacksAndMessages(null);
    }
}
