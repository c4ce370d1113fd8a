/*
 * Repeatedly asks MessageManager to send messages, using a Handler whose runnable posts itself
 * again after each run. start schedules the first run one interval out, and stop removes pending
 * runs. The interval is static, so setInterval affects every instance from its next post.
 */
package com.valravia.hubble.sdk.utils;

import android.os.Handler;

import com.valravia.hubble.sdk.mananger.MessageManager;

public class TimeTask {
    private static int mInterval = 5 * 1000 * 60; // 5 minutes by default, can
                                                  // be changed later
    private Handler mHandler;
    private boolean isWorking;

    private Runnable mExecuteTask = new Runnable() {
        @Override
        public void run() {
            // Send Message
            MessageManager.getInstance().sendMessage(true);
            mHandler.postDelayed(mExecuteTask, mInterval);
        }
    };

    public static void setInterval(int interval) {
        TimeTask.mInterval = interval;
    }

    public TimeTask() {
        // new Handler() binds to the calling thread's Looper, so construct this on a thread that
        // has one.
        mHandler = new Handler();
    }

    public boolean isWorking() {
        return isWorking;
    }

    public void start() {
        isWorking = true;
        // start does not check isWorking, so each call starts another posting chain; stop removes
        // every pending post of the runnable.
        mHandler.postDelayed(mExecuteTask, mInterval);
    }

    public void stop() {
        isWorking = false;
        mHandler.removeCallbacks(mExecuteTask);
    }
}
