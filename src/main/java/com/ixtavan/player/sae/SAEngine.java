/*
 * Front end for signal replay. prepare builds the signal file, the message segments and a
 * MockServer whose thread starts at once, and the other calls turn into queued requests. Batches
 * come back through an inner listener, which stamps this engine on them and forwards them to the
 * registered listener. Every call made before prepare or after destroy is ignored.
 */
package com.ixtavan.player.sae;

import com.ixtavan.player.sae.file.MsgFileSegment;
import com.ixtavan.player.sae.file.MsgSignalFile;
import com.ixtavan.player.sae.file.SignalFile;
import com.ixtavan.player.sae.signal.Signal;

import java.io.File;
import java.util.List;

/**
 * 信令仿真引擎
 * <p>挂载本地信令文件,并模拟下发信令的一系列操作</p>
 */
public class SAEngine {

    private MockServer mMockServer;
    private OnSignalListener mSignalListener;
    /**
     * Batches that arrive while no listener is registered are dropped. Register before prepare, or
     * the initial setup batch may be lost.
     */
    private OnSignalListener innerListener = new OnSignalListener() {
        @Override
        public void onSignalRecv(SAEngine saEngine, List<? extends Signal> signals) {
            if (mSignalListener != null) {
                SAELogger.log("------------------will response size:(" + signals.size() + ")----------------------");
                mSignalListener.onSignalRecv(SAEngine.this, signals);
            }
        }
    };

    public void destroy() {
        if (mMockServer != null) {
            mMockServer.release();
        }
        // Clearing the reference turns the later calls into no-ops, so a new prepare is needed to
        // replay again.
        mMockServer = null;
    }

    public void pause() {
        if (mMockServer == null) {
            return;
        }
        mMockServer.pause();
    }

    public void prepare(File file, MsgFileSegment[] messageFileSegments) {
        SignalFile signalFile = new SignalFile(file);
        MsgSignalFile msgSignalFile = new MsgSignalFile(messageFileSegments);
        mMockServer = new MockServer(signalFile, msgSignalFile, innerListener);
    }

    /**
     * 请求所有消息
     */
    public void queryAllMessages() {
        if (mMockServer == null) {
            return;
        }
        mMockServer.requestAllMessages();
    }

    /**
     * 请求所有用户
     */
    public void queryAllUsers() {
        if (mMockServer == null) {
            return;
        }
        mMockServer.requestAllUsers();
    }

    /**
     * 请求文档的画笔数据
     *
     * @param docId 文档ID
     * @param page  页码
     */
    public void queryShapes(String docId, int page) {
        if (mMockServer == null) {
            return;
        }
        mMockServer.requestDocShapes(docId, page);
    }

    /**
     * 拖动进度条
     *
     * @param position 跳转位置
     */
    public void seekTo(int position) {
        if (mMockServer == null) {
            return;
        }
        // Asks for one less than the given position, so 10 becomes offset 9. The server raises
        // negative values to 0.
        mMockServer.requestSeekTo(position - 1);
    }

    public void setOnSignalListener(OnSignalListener listener) {
        mSignalListener = listener;
    }

    public void speedUp(float speed) {
        if (mMockServer == null) {
            return;
        }
        mMockServer.requestSpeedUp(speed);
    }

    public void start() {
        if (mMockServer == null) {
            return;
        }
        mMockServer.goOn();
    }

    /**
     * 更新当前播放时间点
     *
     * @param position 当前播放位置
     */
    public void updatePosition(int position) {
        if (mMockServer == null) {
            return;
        }
        // Asks for two behind the player, so position 10 becomes 8, and 1 becomes 0 after the
        // server's clamp.
        mMockServer.requestUpdatePosition(position - 2);
    }

    public interface OnSignalListener {
        void onSignalRecv(SAEngine saEngine, List<? extends Signal> signals);
    }

}
