/*
 * Drives the lesson clocks for a live class: an optional waiting countdown, a six-second ready
 * countdown, then an elapsed record clock, plus separate heartbeat, trial-listening and
 * trial-lesson timers. Each phase runs on its own daemon java.util.Timer. Its task only updates a
 * counter and posts a message code to the Handler, which calls the LiveTimerView and chains to the
 * next phase. startHostNormalTimer and startHostRejoinTimer read the chat group's creation time
 * and waiting_duration to decide which phase to start in. onDestory sets destroyed, clears pending
 * messages and cancels all six timers, so later ticks and SDK results no longer reach the view.
 */
package com.bu54.teacher.live.presenters;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.presenters.viewinface.LiveTimerView;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveTimerHelper {
    private LiveTimerView view;
    //定时器
    private Timer waitTimer;
    private Timer readyTimer;
    private Timer recordTimer;
    private Timer heartBeatTimer;
    private Timer memberTasteTimer;
    private Timer teachingTestTimer;
    // 定时任务
    private TimerTask waitTask;
    private TimerTask readyTask;
    private TimerTask recordTask;
    private TimerTask heartBeatTask;
    private TimerTask memberTasteTask;
    private TimerTask teachingTestTask;
    /**
     * Treated as seconds, because startHostRejoinTimer subtracts it from the current time divided
     * by 1000.
     */
    private long createTime;//群组创建时间
    /**
     * Volatile because onDestory writes it while SDK callbacks and handleMessage read it, possibly
     * on other threads. Once it is true, posted messages and group-detail results are ignored.
     */
    private volatile boolean destroyed;
    //Live相关数据
    long recordSeconds = 0;
    //等待上课
    long waitRemaining = 0;
    //准备倒计时
    long readyRemaining = 6;
    //试听计时
    long tasteElapsed = 0;
    /**
     * Timer tasks run on background Timer threads and only post codes here, so every view call
     * happens on the Handler's thread. Codes: 1 wait tick, 2 wait over, 10 start ready, 3 ready
     * tick, 4 ready over, 5 record tick, 6 and 7 taste tick and over, 8 heartbeat, 9 trial lesson
     * over.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 1:
                    view.timerWaitScheduleUpdate(waitRemaining);
                    break;
                case 2:
                    // There is no break here: after the wait-over notice, control falls into case
                    // 10 and starts the ready countdown.
                    view.timerWaitOver();
                case 10:
                    startReadyTimer();
                    break;
                case 4:
                    view.timerReadyOver();
                    // The record clock continues from the current recordSeconds, which the rejoin
                    // path presets from the elapsed time.
                    startRecordTimer();
                    break;
                case 5:
                    view.timerRecordScheduleUpdate(recordSeconds);
                    break;
                case 3:
                    int seconds = (int) msg.obj;
                    view.timerReadyScheduleUpdate(seconds);
                    break;
                case 6:
                    view.timerMemberTasteScheduleUpdate(tasteElapsed);
                    break;
                case 7:
                    view.timerMemberTasteOver(tasteElapsed);
                    break;
                case 8:
                    view.timerHeartBeatSchedule();
                    break;
                case 9:
                    view.teachingTestOver();
                    stopTeachingTestTimer();
                    break;

            }
        }
    };

    public LiveTimerHelper(LiveTimerView view) {
        this.view = view;
    }

    /**
     * 开始等待倒计时
     */
    private void startWaitTimer() {
        waitTimer = new Timer(true);
        waitTask = new WaitCountdownTask();
        waitTimer.schedule(waitTask, 1000, 1000);
    }


    /**
     * 开始准备时间
     */
    private void startReadyTimer() {
        // Reset to 6 on each start. With a zero delay, the ticks show 6, 5, 4, 3, 2 and 1 at
        // one-second steps, and the seventh tick posts ready-over about six seconds after the
        // start.
        readyRemaining = 6;//准备时间
        readyTimer = new Timer(true);
        readyTask = new ReadyCountdownTask();
        readyTimer.schedule(readyTask, 0, 1000);
    }

    public long getmCreateTimeOfChatRoom() {
        return createTime;
    }

    //退出
    public void onDestory() {
        destroyed = true;
        // Clearing messages first keeps queued ticks from reaching the view. The destroyed flag
        // also covers a message posted by a task that is already running.
        handler.removeCallbacksAndMessages(null);
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
        if (waitTask != null) {
            waitTask.cancel();
            waitTask = null;
        }
        if (readyTimer != null) {
            readyTimer.cancel();
            readyTimer = null;
        }
        if (readyTask != null) {
            readyTask.cancel();
            readyTask = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (recordTask != null) {
            recordTask.cancel();
            recordTask = null;
        }
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
        if (heartBeatTask != null) {
            heartBeatTask.cancel();
            heartBeatTask = null;
        }
        if (memberTasteTimer != null) {
            memberTasteTimer.cancel();
            memberTasteTimer = null;
        }
        if (memberTasteTask != null) {
            memberTasteTask.cancel();
            memberTasteTask = null;
        }

        if (teachingTestTask != null) {
            teachingTestTask.cancel();
            teachingTestTask = null;
        }
        if (teachingTestTimer != null) {
            teachingTestTimer.cancel();
            teachingTestTimer = null;
        }
        stopTeachingTestTimer();
    }

    /**
     * 开始心跳计时器
     */
    public void startHeartBeatTimer() {
        heartBeatTimer = new Timer(true);
        heartBeatTask = new HeartBeatTask();
        // The first beat comes after one second, then one beat every three seconds.
        heartBeatTimer.schedule(heartBeatTask, 1000, 3000);
    }

    public void startHostNormalTimer() {
        ArrayList<String> groupList = new ArrayList<>();
        groupList.add(CurLiveInfo.getChatRoomId());
        TIMGroupManager.getInstance().getGroupDetailInfo(groupList, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int errorCode, String errorDes) {

            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                // Only the first detail is used, because the query names just the current chat
                // room.
                if (!destroyed && timGroupDetailInfos != null && timGroupDetailInfos.size() > 0) {
                    TIMGroupDetailInfo timGroupDetailInfo = timGroupDetailInfos.get(0);
                    createTime = timGroupDetailInfo.getCreateTime();
                    String waitingDuration = CurLiveInfo.getLiveOnlineVO().getWaiting_duration();
                    boolean isNumber = !TextUtils.isEmpty(waitingDuration) && TextUtils.isDigitsOnly(waitingDuration);
                    int waiting = 0;
                    if (isNumber) {
                        // waiting_duration is converted from minutes to seconds, so "5" gives 300.
                        // An empty or non-digit value skips waiting and goes straight to the ready
                        // countdown.
                        waiting = Integer.valueOf(waitingDuration) * 60;

                        waitRemaining = waiting;
                        recordSeconds = 0;
                        if (waitRemaining > 0) {
                            startWaitTimer();
                        } else {
                            // Posted rather than called directly, so the ready timer starts on the
                            // Handler's thread and is skipped if the helper has been destroyed.
                            handler.sendEmptyMessage(10);//startReadyTimer()
                        }
                    } else {
                        waitRemaining = 0;
                        recordSeconds = 0;
                        handler.sendEmptyMessage(10);//startReadyTimer()
                    }
                }
            }
        });
    }

    /**
     * 上课进入的计时器<br>
     * 有三个状态
     * 1、等待时间
     * 2、准备时间
     * 3、上课时间
     */
    public void startHostRejoinTimer() {
        ArrayList<String> groupList = new ArrayList<>();
        groupList.add(CurLiveInfo.getChatRoomId());
        TIMGroupManager.getInstance().getGroupDetailInfo(groupList, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int errorCode, String errorDes) {

            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                if (!destroyed && timGroupDetailInfos != null && timGroupDetailInfos.size() > 0) {
                    TIMGroupDetailInfo timGroupDetailInfo = timGroupDetailInfos.get(0);
                    createTime = timGroupDetailInfo.getCreateTime();//创建时间

                    String waitingDuration = CurLiveInfo.getLiveOnlineVO().getWaiting_duration();
                    boolean isNumber = !TextUtils.isEmpty(waitingDuration) && TextUtils.isDigitsOnly(waitingDuration);
                    int waiting = 0;
                    if (isNumber) {
                        waiting = Integer.valueOf(waitingDuration) * 60;
                    }

                    // Both values are in seconds. Example with waiting 300: elapsed 120 leaves 180
                    // seconds of waiting; elapsed 302 falls in the ready window, so recording
                    // starts after (6 - 2) * 1000 = 4000 ms; elapsed 400 starts recording at once
                    // with recordSeconds = 400 - 300 - 6 = 94.
                    long now = Bu54Application.getInstance().getCurrentDate().getTime() / 1000;
                    long elapsed = now - createTime;//已流逝的时间（秒）

                    if (elapsed < waiting) {
                        //等待时间中
                        waitRemaining = waiting - elapsed;
                        recordSeconds = 0;

                        startWaitTimer();
                    } else if (elapsed >= waiting && elapsed - waiting < 6) {
                        //准备时间中
                        waitRemaining = 0;
                        recordSeconds = 0;

                        handler.sendEmptyMessageDelayed(4, (6 - (elapsed - waiting)) * 1000);//startRecordTimer()
                    } else {
                        //记录时间中
                        waitRemaining = 0;
                        recordSeconds = elapsed - waiting - 6;

                        handler.sendEmptyMessage(4);//startRecordTimer()
                    }
                }
            }
        });
    }

    public void startMemberNormalTimer() {
        // Members reuse the rejoin logic, so their clock comes from the group creation time and
        // does not start from zero.
        startHostRejoinTimer();
    }

    /**
     * 开始试听或者申请连麦计时器（计时器属于和老师连麦的同学）
     */
    public void startMemberTasteTimer() {
        tasteElapsed = 0;
        memberTasteTimer = new Timer(true);
        memberTasteTask = new MemberTasteTask();
        memberTasteTimer.schedule(memberTasteTask, 1000, 1000);
    }

    /**
     * 开始录播计时器
     */
    public void startRecordTimer() {
        recordTimer = new Timer(true);
        recordTask = new RecordTask();
        recordTimer.schedule(recordTask, 1000, 1000);
    }

    public void startRecordTimer(LiveOnlineVO liveOnlineVO) {
        final Date currentDate = Bu54Application.getInstance().getCurrentDate();
        // Resumes from the live's start_time. If it began 90 seconds ago, recordSeconds starts at
        // 90 and the first tick reports 91.
        recordSeconds = currentDate.getTime() / 1000 - liveOnlineVO.getStart_time().getTime() / 1000;
        recordTimer = new Timer(true);
        recordTask = new RecordTask();
        recordTimer.schedule(recordTask, 1000, 1000);
    }

    /**
     * 开始体验课计时器
     */
    public void startTeachingTestTimer(long delay) {
        teachingTestTimer = new Timer(true);
        teachingTestTask = new TeachingTestTask();
        // delay serves as both the first delay and the period in milliseconds. The first tick's
        // message 9 notifies the view and cancels this timer, so in practice it fires once.
        teachingTestTimer.schedule(teachingTestTask, delay, delay);
    }

    //取消心跳计时
    public void stopHeartBeatTimer() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
    }

    //取消试听计时
    public void stopMemberTasteTimer() {
        if (memberTasteTimer != null) {
            memberTasteTimer.cancel();
            memberTasteTimer = null;
        }
    }

    //取消体验课计时
    public void stopTeachingTestTimer() {
        if (teachingTestTimer != null) {
            teachingTestTimer.cancel();
            teachingTestTimer = null;
        }
    }

    //--------------------------------------------------------------------------------------------------------
    private class WaitCountdownTask extends TimerTask {
        @Override
        public void run() {
            // The decrement comes before the check. Starting from 3, the ticks report 2, 1 and 0,
            // and the fourth tick (-1) cancels the timer and posts wait-over.
            waitRemaining--;
            if (waitRemaining >= 0) {
                handler.sendEmptyMessage(1);
            } else {
                // The field is copied to a local, so onDestory nulling it between the check and
                // the cancel cannot cause a NullPointerException.
                Timer timer = waitTimer;
                if (timer != null) {
                    timer.cancel();
                }
                handler.sendEmptyMessage(2);//上课
            }
        }
    }

    private class RecordTask extends TimerTask {

        @Override
        public void run() {
            recordSeconds = recordSeconds + 1;
            handler.sendEmptyMessage(5);
        }
    }

    private class ReadyCountdownTask extends TimerTask {
        @Override
        public void run() {
            if (readyRemaining > 0) {
                Message msg = new Message();
                msg.what = 3;
                // The value is boxed here and unboxed by case 3. The decrement after sending means
                // the posted value is the one the view shows.
                msg.obj = Integer.valueOf("" + readyRemaining);
                handler.sendMessage(msg);
                readyRemaining--;
            } else {
                Timer timer = readyTimer;
                if (timer != null) {
                    timer.cancel();
                }
                handler.sendEmptyMessage(4);
            }
        }
    }

    private class MemberTasteTask extends TimerTask {

        @Override
        public void run() {
            // The check is strictly greater than. With a duration of 10, elapsed 0 to 10 posts
            // updates, and every later tick posts taste-over until stopMemberTasteTimer cancels
            // the timer.
            if (tasteElapsed > CurLiveInfo.getMyTasteDuration()) { //已经超过试听时间
                handler.sendEmptyMessage(7);
            } else {
                handler.sendEmptyMessage(6);
            }
            tasteElapsed++;
        }
    }

    private class HeartBeatTask extends TimerTask {

        @Override
        public void run() {
            // Carries no data; the view decides what each heartbeat does.
            handler.sendEmptyMessage(8);
        }
    }

    private class TeachingTestTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(9);
        }
    }
}
