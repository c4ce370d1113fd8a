/*
 * Queues analytics messages, persists each one to the SDK database, and uploads them in batches to
 * a settable endpoint according to a report mode. addMessage saves a message, puts it at the head
 * of messageList and asks sendMessage whether to upload now. batchSend copies up to the report
 * count of entries from the tail into sendingList and posts them as one JSON array of encrypted
 * strings. The shared callback removes confirmed messages from the list and the database on
 * success, or retries and raises the send threshold on failure. isSneding keeps sendMessage from
 * starting another upload while one is pending.
 */
package com.valravia.hubble.sdk.mananger;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.api.ServerAPI;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.ReportMode;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.sdk.utils.NetworkUtil;
import com.valravia.plugins.database.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {
    /**
     * Extra messages the threshold-based modes wait for on top of the SDK delay count; raised by
     * onFailed after retries run out and reset to 0 on success.
     */
    private int mDelay;
    /**
     * Set once an upload is decided and cleared when its result is handled or no upload is needed;
     * sendMessage returns at once while it is true.
     */
    private boolean isSneding;
    private int mRetryCount;
    private static final int RETRY_MAX_COUNT = 2;
    /**
     * Floor for the delay added after repeated failures; recomputed in the constructor.
     */
    private int delayUpperLimit = RETRY_MAX_COUNT;

    /**
     * Static, so a pending callback still sees the flag after release has dropped the instance.
     */
    private static boolean isRelease = false;
    private String mUrl = "https://pb0.analytics.example/batch_event.gif";
    private ReportMode mReportMode = ReportMode.wifiRealTime;
    private static MessageManager messageManager;

    /**
     * Newest first: addMessage inserts at index 0, so the tail holds the oldest entries.
     */
    private List<Message> messageList = new ArrayList<>();
    /**
     * The batch currently being posted; on success exactly these are removed from messageList and
     * deleted from the database.
     */
    private List<Message> sendingList = new ArrayList<>();

    private MessageManager() {
        isRelease = false;
        int delayCount = HubbleStatisticsSDK.getDelayCount();
        // With a delay count of 8 the limit stays 2; with 25 it becomes 25 / 5 = 5.
        if (delayCount < RETRY_MAX_COUNT * 5) {
            delayUpperLimit = RETRY_MAX_COUNT;
        } else {
            delayUpperLimit = delayCount / 5;
        }
    }

    /**
     * After release clears the field, the next call builds a fresh instance, which re-reads the
     * delay count.
     */
    public static MessageManager getInstance() {
        if (messageManager == null) {
            synchronized (MessageManager.class) {
                if (messageManager == null) {
                    messageManager = new MessageManager();
                }
            }
        }
        return messageManager;
    }

    public synchronized void addMessage(Message message) {
        try {
            // Saved before it is queued, so a failed save leaves the message out of the list and
            // out of this send attempt.
            HubbleStatisticsSDK.getDb().saveOrUpdate(message);
            messageList.add(0, message);
            Logger.i("{MessageManager} addMessage-> messageList.size=" + messageList.size() + " / table.count=" + HubbleStatisticsSDK.getDb().count(Message.class));
            sendMessage();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void sendMessage() {
        sendMessage(false);
    }

    public synchronized void sendMessage(boolean isForce) {
        Logger.d("{MessageManager} sendMessage-> isSneding=" + isSneding + " / isForce=" + isForce);
        // Claims the single upload slot; any call made while an upload is pending returns without
        // sending.
        if (!isSneding) {
            isSneding = true;
        } else {
            return;
        }

        // A forced send skips the report mode and connectivity checks.
        if (isForce) {
            Logger.i("{MessageManager} sendMessage-> Forced report!");
            batchSend();
            return;
        }

        // Threshold for the batching modes, e.g. an SDK delay count of 25 plus an mDelay of 10
        // means 35 queued messages.
        int delayCount = mDelay + HubbleStatisticsSDK.getDelayCount();
        if (messageList == null) {
            return;
        }
        Logger.d("{MessageManager} sendMessage-> delayCount=" + delayCount + " / messageCount=" + messageList.size() + " / mReportMode=" + mReportMode);
        switch (mReportMode) {
            case realTime: {
                if (NetworkUtil.isConnected()) {
                    batchSend();
                    return;
                }
                break;
            }
            case wifiRealTime: {
                // On Wi-Fi every message goes out at once; on other connections it waits until the
                // backlog reaches the threshold.
                if (NetworkUtil.isWifi() || (NetworkUtil.isConnected() && messageList.size() >= delayCount)) {
                    batchSend();
                    return;
                }
                break;
            }
            case delay: {
                if (messageList.size() >= delayCount && NetworkUtil.isConnected()) {
                    batchSend();
                    return;
                }
                break;
            }
            default: {
                return;
            }
        }
        // No condition matched, so the slot is freed for the next call.
        isSneding = false;
    }

    /**
     * 从数据库中获取数据,并进行批量上传
     */
    public void sendMessageByDatabase() {
        try {
            // Appends every stored row to the tail and forces a send regardless of the report
            // mode.
            List<Message> list = HubbleStatisticsSDK.getDb().findAll(Message.class);
            if (list != null && list.size() > 0) {
                messageList.addAll(list);
                sendMessage(true);
                Logger.d("{MessageManager} sendMessageByDatabase-> size=" + messageList.size());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void batchSend() {
        // At most reportCount entries are taken from the tail, e.g. 7 queued with a report count
        // of 5 sends indices 2 to 6.
        sendingList.clear();

        int size = messageList.size();
        int reportCount = HubbleStatisticsSDK.getReportCount();
        if (size > reportCount) {
            sendingList.addAll(messageList.subList(size - reportCount, size));
        } else {
            sendingList.addAll(messageList);
        }

        if (sendingList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            // Walks the batch backwards so the payload lists the oldest message first, e.g. index
            // 6, then 5, down to 2.
            for (int i = sendingList.size() - 1; i >= 0; i--) {
                builder.append("\"").append(sendingList.get(i).aesString()).append("\"").append(",");
            }
            // Drops the trailing comma; the batch is non-empty here, so there is always one to
            // remove.
            builder.deleteCharAt(builder.length() - 1);
            builder.append("]");
            Logger.d("{MessageManager} batchSend-> size=" + size + " / BATCH_TO_SERVER_MAX=" + reportCount);
            Logger.d("{MessageManager} batchSend-> postParam=" + builder.toString());
            ServerAPI.requestPost(mUrl, builder.toString(), mCallback);
        } else {
            // Nothing to send, so the slot is freed without a request.
            isSneding = false;
        }
    }

    /**
     * Frees the slot, then retries through the normal mode checks up to RETRY_MAX_COUNT times; the
     * counter is bumped after the call, which may already have started another request.
     */
    private void onFailed() {
        isSneding = false;
        if (mRetryCount < RETRY_MAX_COUNT) {
            sendMessage();
            mRetryCount++;
        } else {
            mRetryCount = 0;
            if (messageList.size() >= HubbleStatisticsSDK.getDelayCount()) {
                mDelay = messageList.size() - HubbleStatisticsSDK.getDelayCount() + delayUpperLimit;
            }
        }
        Logger.d("{MessageManager} onFailed-> retryCount=" + mRetryCount + " / delay=" + mDelay);
    }

    private BJNetCallback mCallback = new BJNetCallback() {
        @Override
        public void onFailure(HttpException exception) {
            // Ignored once release has dropped the singleton.
            if (messageManager != null) {
                onFailed();
            }
        }

        @Override
        public void onResponse(BJResponse response) {
            // A failed response after release is dropped; a successful one is still handled so the
            // sent rows are deleted.
            if (messageManager == null && !response.isSuccessful()) {
                return;
            }

            if (response.isSuccessful()) {
                // For each sent message, scans from the tail and removes only the first entry with
                // the same id; skipped after release, when the list was already cleared.
                if (!isRelease) {
                    synchronized (MessageManager.this) {
                        int size = sendingList.size();
                        for (int i = 0; i < size; i++) {
                            int listSize = messageList.size();
                            Message message = sendingList.get(i);
                            for (int j = listSize - 1; j >= 0; j--) {
                                if (message.getId() == messageList.get(j).getId()) {
                                    messageList.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                }

                try {
                    // After the SDK's release the database is gone until the next initSDK.
                    if (HubbleStatisticsSDK.getDb() != null) {
                        HubbleStatisticsSDK.getDb().deleteAll(sendingList);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // After release this instance is no longer the singleton, so its batch is dropped.
                if (isRelease) {
                    if (sendingList != null) {
                        sendingList.clear();
                        sendingList = null;
                    }
                }

                // Frees the slot and tries again at once if messages remain, under the current
                // mode's rules; success also clears the retry count and the extra delay.
                isSneding = false;
                if (messageList != null && messageList.size() > 0) {
                    sendMessage();
                }
                mRetryCount = 0;
                mDelay = 0;
                Logger.d("{MessageManager} onResponse-> success!");
            } else {
                onFailed();
                Logger.e("{MessageManager} onResponse-> responseCode=" + response.code());
            }
        }
    };

    /**
     * Clears pending messages but leaves sendingList alone while an upload is pending, so its
     * callback can still delete those rows. Rows not yet uploaded stay in the database.
     */
    public static void release() {
        isRelease = true;
        if (messageManager != null) {
            if (messageManager.messageList != null) {
                messageManager.messageList.clear();
            }
            if (!messageManager.isSneding) {
                if (messageManager.sendingList != null) {
                    messageManager.sendingList.clear();
                }
            }
            messageManager = null;
        }
    }

    /**
     * An empty URL is ignored and the current one is kept.
     */
    public void setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.i("{MessageManager} setUrl-> url is null! (mUrl=" + mUrl + ")");
        } else {
            mUrl = url;
            Logger.i("{MessageManager} setUrl-> mUrl=" + mUrl);
        }
    }

    /**
     * A null mode is ignored and the current mode is kept.
     */
    public void setReportMode(ReportMode reportMode) {
        if (reportMode != null) {
            this.mReportMode = reportMode;
        }
    }
}
