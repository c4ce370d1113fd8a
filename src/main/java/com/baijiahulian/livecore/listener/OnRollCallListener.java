package com.baijiahulian.livecore.listener;

/**
 * countDown is the timeout in seconds given with onRollCall; roll.call() performs the sign-in.
 */
public interface OnRollCallListener {

    /**
     * 收到点名成功
     *
     * @param countDown 超时时间，单位s
     * @param roll      点名操作
     */
    void onRollCall(int countDown, RollCall roll);

    /**
     * 点名超时
     */
    void onRollCallTimeOut();

    /**
     * 点名操作接口
     */
    interface RollCall {

        /**
         * 签到
         */
        void call();
    }
}
