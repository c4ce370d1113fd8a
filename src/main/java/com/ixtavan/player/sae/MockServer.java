/*
 * Replays a recorded signal file on one background thread, driven by requests that any caller can
 * queue. The constructor starts the thread at once. The thread opens the signal file, sends the
 * setup state, then takes queued requests one by one and answers each with slices of the signal
 * file and the chat-message segments, which it passes to the listener. The current offset, the
 * speed factor and the last window end live on that thread, so requests are handled strictly in
 * queue order. release interrupts the thread, which then closes both files.
 */
package com.ixtavan.player.sae;

import com.ixtavan.player.sae.file.MsgSignalFile;
import com.ixtavan.player.sae.file.SignalFile;
import com.ixtavan.player.sae.signal.Signal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public class MockServer {

    private static final Object mLock = new Object();
    private SignalFile mFile;
    /**
     * The number of seconds of data sent per position update. requestSpeedUp keeps it between 1
     * and 2.
     */
    private float speedUp = 1.0f;
    private int offset;
    private InnerThread mThread;
    private MsgSignalFile mMsgSignalFile;
    private SAEngine.OnSignalListener mSignalListener;
    private LinkedBlockingDeque<Message> mMessageQueue = new LinkedBlockingDeque<>();

    public MockServer(SignalFile file, MsgSignalFile msgSignalFile, SAEngine.OnSignalListener listener) {
        mFile = file;
        mMsgSignalFile = msgSignalFile;
        mSignalListener = listener;
        mThread = new InnerThread();
        mThread.start();
    }

    /**
     * The engine argument is null here, and SAEngine's inner listener substitutes itself.
     * Exceptions from the listener are printed, so one bad batch does not end the replay thread.
     */
    private void onResponseSignals(List<? extends Signal> signals) {
        try {
            if (mSignalListener != null) {
                mSignalListener.onSignalRecv(null, signals);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void goOn() {
    }

    @Deprecated
    public void pause() {
    }

    /**
     * The interrupt ends a blocked take, so the loop exits and the finally block closes both
     * files.
     */
    public void release() {
        mThread.interrupt();
        SAELogger.log("release");
    }

    /**
     * 请求所有消息
     */
    public void requestAllMessages() {
        Message msg = new Message();
        msg.what = InnerThread.WHAT_ALL_MESSAGES;
        mMessageQueue.offer(msg);
    }

    /**
     * 请求所有用户
     */
    public void requestAllUsers() {
        Message msg = new Message();
        msg.what = InnerThread.WHAT_ALL_USERS;
        mMessageQueue.offer(msg);
    }

    /**
     * 请求文档的画笔数据
     *
     * @param docId 文档ID
     * @param page  页码
     */
    public void requestDocShapes(String docId, int page) {
        Message msg = new Message();
        msg.what = InnerThread.WHAT_DOC_SHAPES;
        msg.docId = docId;
        msg.value = page;
        mMessageQueue.offer(msg);
    }

    /**
     * 跳转到指定位置,会重新加载并下发开始时间~seek的位置的数据(不包含往下追加的)
     *
     * @param offset 相对于视频开始时的偏移量
     */
    public void requestSeekTo(int offset) {
        // 可能当offset<0时
        offset = Math.max(0, offset);
        Message msg = new Message();
        msg.what = InnerThread.WHAT_SEEK_TO;
        msg.value = offset;
        mMessageQueue.offer(msg);
        goOn();
    }

    /**
     * 请求加快下发信令速度
     */
    public void requestSpeedUp(float speed) {
        Message msg = new Message();
        msg.what = InnerThread.WHAT_SPEED_UP;
        // Clamps to the range 1 to 2. For example, a request of 3 becomes 2 and 0.5 becomes 1.
        msg.speed = Math.max(1, Math.min(speed, 2));
        mMessageQueue.offer(msg);
        goOn();
    }

    /**
     * 请求更新当前播放位置
     */
    public void requestUpdatePosition(int second) {
        // 可能当second<0时
        second = Math.max(0, second);
        Message msg = new Message();
        msg.what = InnerThread.WHAT_UPDATE_POSITION;
        msg.value = second;
        mMessageQueue.offer(msg);
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    public void setOnSignalListener(SAEngine.OnSignalListener listener) {
        mSignalListener = listener;
    }

    private static final class Message {
        int what;
        /**
         * The offset for seeks and position updates, or the page number for shape requests.
         */
        int value;
        int extraInt;
        float speed;
        float extraFloat;
        String docId;
    }

    private class InnerThread extends Thread {
        private static final int WHAT_SPEED_UP = 1;
        private static final int WHAT_SEEK_TO = 2;
        private static final int WHAT_DOC_SHAPES = 3;
        private static final int WHAT_ALL_USERS = 4;
        private static final int WHAT_UPDATE_POSITION = 5;
        private static final int WHAT_ALL_MESSAGES = 6;

        @Override
        public void run() {
            try {
                mFile.open();
                SAELogger.log("SignalFile has been open");
                // (1)首先下发开始前的所有信令
                List<? extends Signal> signals = mFile.getAllSignals(-1, 0, true);
                onResponseSignals(signals);
                MockServer.this.offset = 0;
                // (2)然后根据offset定量下发数据
                int endOffset = MockServer.this.offset;
                while (!interrupted()) {
                    try {
                        // Blocks until a request arrives. An interrupt from release surfaces here
                        // as InterruptedException.
                        Message msg = mMessageQueue.take();
                        if (msg != null) {
                            switch (msg.what) {
                                case WHAT_SEEK_TO:
                                    SAELogger.log("seekTo " + msg.value);
                                    // A seek resets both the current offset and the window end. It
                                    // then sends a clear marker first, so the receiver drops its
                                    // earlier state before the rebuilt messages and signals up to
                                    // the new offset arrive. Shapes are left out of this batch.
                                    endOffset = MockServer.this.offset = msg.value;
                                    Signal raw = new Signal("{\"message_type\":\"mock_clear_cache\"}", MockServer.this.offset, "mock_clear_cache");
                                    List<Signal> sig = new ArrayList<>();
                                    sig.add(raw);
                                    onResponseSignals(sig);
                                    onResponseSignals(mMsgSignalFile.getAllMessages(-1, MockServer.this.offset));
                                    onResponseSignals(mFile.getAllSignals(-1, MockServer.this.offset, false));
                                    break;
                                case WHAT_ALL_MESSAGES:
                                    SAELogger.log("get all messages " + endOffset);
                                    onResponseSignals(mMsgSignalFile.getAllMessages(-1, endOffset));
                                    break;
                                case WHAT_SPEED_UP:
                                    SAELogger.log("speedUp " + msg.speed);
                                    speedUp = msg.speed;
                                    break;
                                case WHAT_UPDATE_POSITION:
                                    // 多个消息只需要最后一个新的消息
                                    endOffset = (int) (MockServer.this.offset + speedUp * 1.0f);
                                    // Example with offset 10 and speedUp 1.5: endOffset becomes
                                    // 11, so a position of 10 is dropped. A position of 12 moves
                                    // offset to 12 and sends the window 12 to 13. A dropped update
                                    // still leaves endOffset recomputed, and the later message and
                                    // user requests use that value.
                                    if (msg.value < endOffset) {
                                        break;
                                    }
                                    MockServer.this.offset = msg.value;
                                    endOffset = (int) (MockServer.this.offset + 1.0f * speedUp);
                                    SAELogger.log("update position " + msg.value + " ~ " + endOffset);
                                    // Sends signals with shapes, then chat messages, for the same
                                    // window.
                                    onResponseSignals(mFile.getAllSignals(MockServer.this.offset, endOffset, true));
                                    onResponseSignals(mMsgSignalFile.getAllMessages(MockServer.this.offset, endOffset));
                                    break;
                                case WHAT_DOC_SHAPES:
                                    SAELogger.log("get doc shapes docId:" + msg.docId + ", page:" + msg.value + ", offset:" + endOffset);
                                    // Shapes are taken from the start up to the current offset,
                                    // not up to the window end that the log line prints.
                                    onResponseSignals(mFile.getAllShapes(msg.docId, msg.value, -1, MockServer.this.offset));
                                    break;
                                case WHAT_ALL_USERS:
                                    SAELogger.log("get all users " + endOffset);
                                    onResponseSignals(mFile.getAllUsers(endOffset));
                                    break;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                SAELogger.log("SignalFile open Failed.");
            } finally {
                mFile.close();
                mMsgSignalFile.close();
            }
            SAELogger.log("MockServer has been destroy.");
        }
    }

}
