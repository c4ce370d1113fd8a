/*
 * Shows gift notifications as animated rows inside a PresentShowView, adding up repeats of the
 * same gift from the same user on one row. addPresent queues each item and starts a background
 * loop that every 500 ms posts two kinds of message to the handler: one that fades out rows idle
 * for 5 seconds, and, when the previous show has finished animating, one that carries the next
 * queued present. The handler either adds a new row, keeping at most two on screen, or raises the
 * count on a matching row. Row state lives in view tags: the row's tag is its lookup key, the
 * number view's tag is the running count, the username view's tag is the last update time, and the
 * head image's tag marks a row that is already leaving. The canShowNext flag is cleared by the
 * loop and set again only when a number animation ends.
 */
package com.bu54.teacher.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.Present;
import com.bu54.teacher.live.views.customviews.PresentNumberTextView;
import com.bu54.teacher.live.views.customviews.PresentShowView;
import com.bu54.teacher.util.ImageLoader;

import java.util.concurrent.LinkedBlockingQueue;

public class PresentShowManager {

    private PresentShowView presentView;

    /**
     * Filled by addPresent on the caller's thread and drained one item at a time by the loop
     * thread.
     */
    private LinkedBlockingQueue<Present> presentQueue;

    private Thread thread;

    /**
     * These animation objects are shared by every row, so their listeners are global rather than
     * per row.
     */
    private TranslateAnimation viewInAnimation;
    private TranslateAnimation presentInAnimation;
    private ScaleAnimation numberAnimation;
    private final int messageRemoveExpired = 1;
    private final int messageShowPresent = 2;

    /**
     * Once set, the loop exits; a later addPresent starts a new thread, but that thread also exits
     * at once because the flag is never reset.
     */
    private boolean destroyed = false;

    /**
     * Gate between queued presents: the loop clears it before posting a present, and the number
     * animation's end listener sets it again.
     */
    private boolean canShowNext = true;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case messageRemoveExpired:
                    removeExpiredViews();
                    break;

                case messageShowPresent:
                    final Present present = (Present) msg.obj;
                    // The same user and present always give the same tag, so a repeat finds the
                    // row that is already showing instead of creating a new one.
                    String tag = present.getUserId() + present.getPresentId();
                    View child = presentView.findViewWithTag(tag);
                    // 不存在则新建并播放进入动画，已存在则累加数字并播放数字动画
                    if (child == null) {
                        // 控制屏幕上的view小于等于2个
                        int count = presentView.getChildCount();
                        // With two rows showing, the newer of the first two is sent out before the
                        // new row is added; the evicted row stays a child until its out animation
                        // ends, so the count can briefly be three.
                        if (count >= 2) {
                            View toDeleteView = findNewerView();
                            playOutAnimation(toDeleteView);
                        }
                        final View view = createPresentView(present, tag);
                        presentView.addView(view);
                        // 播放进入动画
                        playInAnimation(view);
                    } else {
                        // A row showing "X3" (tag 3) that receives a present with number 2 becomes
                        // "X5" with tag 5.
                        int number = present.getNumber();
                        PresentNumberTextView textview_number = (PresentNumberTextView) child
                                .findViewById(R.id.textview_number);
                        int preNumber = (Integer) textview_number.getTag();
                        textview_number.setText("X"
                                + (preNumber + number));
                        textview_number.setTag(preNumber + number);
                        TextView textview_username = (TextView) child
                                .findViewById(R.id.textview_username);
                        // The username tag holds the row's last-update time as a Long.
                        // removeExpiredViews and findNewerView cast it back, so any other type
                        // there throws.
                        textview_username.setTag(System.currentTimeMillis());
                        // When this animation ends, the listener set by an earlier playInAnimation
                        // reopens the gate for the next queued present.
                        textview_number.startAnimation(numberAnimation);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 在前两个页面中选出需要被删除的页面（时间戳较新的那个）
    private View findNewerView() {
        // Only children 0 and 1 are compared; on equal timestamps, for example both 1000, the
        // second view is chosen.
        View firstView = presentView.getChildAt(0);
        TextView first_username = (TextView) firstView
                .findViewById(R.id.textview_username);
        long firstTag = (Long) first_username.getTag();

        View secondView = presentView.getChildAt(1);
        TextView second_username = (TextView) secondView
                .findViewById(R.id.textview_username);
        long secondTag = (Long) second_username.getTag();
        if (firstTag <= secondTag) {
            return secondView;
        }
        return firstView;
    }

    /**
     * Each animation is loaded once here; the casts require the three anim resources to define a
     * translate, a translate and a scale animation respectively.
     */
    public PresentShowManager(PresentShowView presentView) {
        this.presentView = presentView;
        this.presentQueue = new LinkedBlockingQueue<Present>();
        Context context = Bu54Application.getInstance()
                .getApplicationContext();
        viewInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.anim_present_view_in);
        presentInAnimation = (TranslateAnimation) AnimationUtils
                .loadAnimation(context, R.anim.anim_present_in);
        numberAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(
                context, R.anim.anim_present_number);
    }

    /**
     * Builds one row: it keys the row by the tag, sets the starting count and the current time in
     * the child tags, and loads both images through ImageLoader.
     */
    private View createPresentView(final Present present, String tag) {

        LayoutInflater inflater = (LayoutInflater) Bu54Application
                .getInstance().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_present_show, null);
        // 设置背景透明度
        View child_root = view.findViewById(R.id.layout);
        // The background alpha is 150 out of 255, so the background stays partly see-through.
        child_root.getBackground().setAlpha(150);
        view.setTag(tag);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 15;
        view.setLayoutParams(layoutParams);
        final PresentNumberTextView textview_number = (PresentNumberTextView) view
                .findViewById(R.id.textview_number);
        // The count is stored as an Integer because the handler casts this tag back to Integer
        // before adding to it.
        textview_number.setTag(present.getNumber());
        textview_number.setText("X" + present.getNumber());
        TextView textview_username = (TextView) view
                .findViewById(R.id.textview_username);
        String username = present.getUserName();
        // Names longer than seven characters are cut; for example "abcdefghij" becomes
        // "abcdefg...", and a null name is left as it is.
        if(username !=null && username.length() > 7){
            username = username.substring(0, 7) + "...";
        }
        textview_username.setText(username);
        // This first timestamp lets removeExpiredViews and findNewerView read a Long from a row
        // that has never been updated.
        textview_username.setTag(System.currentTimeMillis());
        TextView textview_presentname = (TextView) view
                .findViewById(R.id.textview_presentname);
        textview_presentname.setText(present.getPresentName());
        ImageView imageview_head = (ImageView) view
                .findViewById(R.id.imageview_head);
        ImageLoader.getInstance(
                Bu54Application.getInstance().getApplicationContext())
                .DisplayHeadImage(true, present.getAvatar(), imageview_head);
        ImageView imageview_present = (ImageView) view
                .findViewById(R.id.imageview_present);
        ImageLoader.getInstance(
                Bu54Application.getInstance().getApplicationContext())
                .DisplayImage(true, present.getPresentImag(), imageview_present);
        return view;
    }

    /**
     * Posts to the handler, so the view work runs on the handler's thread and not on the loop
     * thread.
     */
    private void sendMessage(int code, Object obj) {
        Message mes = new Message();
        mes.what = code;
        mes.obj = obj;
        handler.sendMessage(mes);
    }

    /**
     * Runs the row's slide-in and the gift image's slide-in; the number animation starts when the
     * gift image's slide-in ends.
     */
    private void playInAnimation(final View view) {
        final PresentNumberTextView textview_number = (PresentNumberTextView) view
                .findViewById(R.id.textview_number);
        ImageView imageview_present = (ImageView) view
                .findViewById(R.id.imageview_present);
        view.startAnimation(viewInAnimation);
        imageview_present.startAnimation(presentInAnimation);
        // Setting a listener on the shared animation replaces the one set for the previous row.
        presentInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textview_number.startAnimation(numberAnimation);
            }
        });
        numberAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                canShowNext = true;
            }
        });
    }

    /**
     * The loop over the starting count stays in bounds because rows are removed only later, when
     * their out animations end.
     */
    private void removeExpiredViews() {
        int count = presentView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = presentView.getChildAt(i);
            TextView child_username = (TextView) child
                    .findViewById(R.id.textview_username);
            long lastTime = (Long) child_username.getTag();
            if (System.currentTimeMillis() - lastTime >= 5 * 1000) {
                ImageView child_head = (ImageView) child
                        .findViewById(R.id.imageview_head);
                Object headTag = child_head.getTag();
                // The marker keeps the out animation from restarting on every 500 ms tick while a
                // row is still fading out.
                if(headTag == null || !(headTag instanceof String) || !"playingOutAnimation".equalsIgnoreCase((String)headTag)){
                    child_head.setTag("playingOutAnimation");
                    playOutAnimation(child);
                }
            }
        }
    }

    /**
     * A new animation is loaded for each call so that each listener removes its own row; a null
     * view is ignored.
     */
    private void playOutAnimation(final View view) {
        if (view == null) {
            return;
        }
        // A leaving row is no longer found by its tag, so a repeat gets a new row.
        view.setTag(null);
        Animation animation = AnimationUtils.loadAnimation(Bu54Application
                .getInstance().getApplicationContext(),
                R.anim.anim_present_view_out);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                presentView.removeView(view);
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Runs on the background thread and touches views only by posting messages.
     */
    private Runnable displayLoop = new Runnable() {

        @Override
        public void run() {
            while (!destroyed) {
                Log.d("bbf", "PresentShowManager loop");
                // Expiry is checked on every tick, even while the gate is closed.
                sendMessage(messageRemoveExpired, null);
                if (canShowNext) {
                    Present present = presentQueue.poll();
                    if (present != null) {
                        Log.d("bbf", "PresentShowManager display present");
                        // Clearing the gate before posting stops the next tick from posting a
                        // second present before this one has finished animating.
                        canShowNext = false;
                        sendMessage(messageShowPresent, present);
                    }
                }
                try {
                    // With a 500 ms tick, a row can stay up to about 5.5 seconds after its last
                    // update.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * A null present is not queued, but the loop thread is still started if needed; the method
     * always returns true.
     */
    public boolean addPresent(Present present) {
        if (present != null) {
            presentQueue.add(present);
        }
        // The thread is restarted after it has ended, for example after destory.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(displayLoop);
            thread.start();
        }
        return true;
    }

    /**
     * Only queued presents are dropped; rows already on screen still expire as usual.
     */
    public void clearPresent(){
        if(presentQueue != null){
            presentQueue.clear();
        }
    }

    /**
     * Sets the stop flag only; the loop checks it after its current sleep, and the rows on screen
     * are left as they are.
     */
    public void destory() {
        Log.d("bbf", "PresentShowManager destory");
        destroyed = true;
    }

}
