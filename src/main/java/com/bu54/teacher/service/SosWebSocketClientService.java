/*
 * Keeps a WebSocket open to a message server for the current room and user, and delivers complete
 * JSON text to a listener on the handler's thread. Socket callbacks put Messages in
 * pendingMessages and flush them to the handler. There, what 1 carries a payload to receiveData,
 * and what 2, posted on open, triggers sessionReInit. Each open starts a heartbeat every 10
 * seconds, and an unexpected close reconnects after 5 seconds. onDestroy sets destroyed so that
 * late opens close the socket and closes stop reconnecting, then cancels the timers and pending
 * handler work.
 */
package com.bu54.teacher.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.WriteBroadUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public class SosWebSocketClientService {
    private WebSocketClient webSocketClient;
    private final String tag = "SosWebSocketClientService";
    private volatile boolean destroyed;

    private SosWebSocketClientListener listener;

    private ArrayList<Message> pendingMessages = new ArrayList<Message>();
    // Collects text until a complete JSON message (ending with "}") has arrived
    private String partialData = "";

    private Timer heartbeatTimer = new Timer();
    private String userId = "";
    private String groupId = "";

    /**
     * Built with no Looper argument, the handler runs on the thread that constructs this service,
     * so construction needs a thread with a Looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    Log.e("SosSocket", "receiveData == " + (String) msg.obj);

                    receiveData((String) msg.obj);
                    break;
                case 2:
                    sessionReInit();
                    break;



            }
        }

    };

    public SosWebSocketClientService() {
        if (GlobalCache.getInstance().getAccount() != null) {
            // With no cached account, userId stays empty and is still sent in the URL.
            userId = GlobalCache.getInstance().getAccount().getUserId() + "";
        }
        groupId = CurLiveInfo.getRoomNum() + "";
        connect();
    }

    /**
     * This task is built at construction, but startHeartbeat cancels and replaces it before any
     * scheduling.
     */
    TimerTask heartbeatTask = createHeartbeatTask();

    private TimerTask createHeartbeatTask() {
        return new TimerTask() {
            @Override
            public void run() {
                if (webSocketClient != null && webSocketClient.isOpen()) {
                    sendData(WriteBroadUtil.createHeartJson(userId, groupId));
                }
            }
        };
    }

    private void startHeartbeat() {
        // A cancelled Timer cannot take new tasks, so the old one is dropped and a fresh Timer is
        // made.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        // A TimerTask can only be scheduled once, so each connection gets a fresh one
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
        }
        heartbeatTask = createHeartbeatTask();
        heartbeatTimer = new Timer();
        // The first heartbeat fires 10000 ms after open, then every 10000 ms while the socket
        // stays open.
        heartbeatTimer.schedule(heartbeatTask, 10000, 10000);
    }

    private void connect() {
        String url = "ws://msg-host.example//canvas//msg?groupId=" + groupId + "&userId=" + userId;
        // An id status of 1 marks this user as the room creator in the query string.
        if(MySelfInfo.getInstance().getIdStatus() == 1){
            url += "&isCreator=true";
        }else{
            url += "&isCreator=false";
        }
        try {
            webSocketClient = new WebSocketClient(new URI(url), new Draft_17()) {

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    // An open that completes after onDestroy closes the socket and does nothing else.
                    if (destroyed) {
                        close();
                        return;
                    }
                    Log.e("SosSocket", "onOpen");
                    // Posting what 2 makes the handler call sessionReInit on its own thread.
                    Message message = new Message();
                    message.what = 2;
                    pendingMessages.add(message);
                    flushMessages();
                    startHeartbeat();
                }

                @Override
                public void onMessage(String s) {
                    Log.e("SosSocket", s);
                    // Locks on the client object, which onFragment shares, so partialData is not
                    // appended to by both at once.
                    synchronized (this) {
                        if (!TextUtils.isEmpty(s)) {
                            // Text not ending in "}" is buffered; for example {"a": followed by 1}
                            // delivers {"a":1} as one message. Empty text is ignored.
                            if (s.endsWith("}")) {
                                Message message = new Message();
                                message.obj = TextUtils.isEmpty(partialData) ? s : partialData + s;
                                partialData = "";
                                message.what = 1;
                                pendingMessages.add(message);
                                flushMessages();
                            } else {
                                partialData = partialData + s;
                            }
                        }
                    }
                }

                @Override
                public void onFragment(Framedata fragment) {
                    synchronized (this) {
                        // Decodes the whole backing array of the payload buffer with the platform
                        // default charset, then applies the same buffering as onMessage.
                        String s = new String(fragment.getPayloadData().array());
                        Log.e("SosSocket", s);
                        if (!TextUtils.isEmpty(s)) {
                            if (s.endsWith("}")) {
                                Message message = new Message();
                                message.obj = TextUtils.isEmpty(partialData) ? s : partialData + s;
                                partialData = "";
                                message.what = 1;
                                pendingMessages.add(message);
                                flushMessages();
                            } else {
                                partialData = partialData + s;
                            }
                        }
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Log.e("SosSocket", "onClose");
                    // Reconnects only while not destroyed; the heartbeat timer stops either way
                    // and restarts on the next open.
                    if (!destroyed) {
                        reconnect();
                    }
                    if (heartbeatTimer != null) {
                        heartbeatTimer.cancel();
                        heartbeatTimer = null;
                    }
                }

                @Override
                public void onError(Exception e) {
                    Log.e("SosSocket", "onError+   " + e.getMessage());
                }
            };
            webSocketClient.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends queued messages in order, removing the head after each send, while holding the list's
     * lock.
     */
    private void flushMessages() {
        synchronized (this.pendingMessages) {
            while (this.pendingMessages.size() > 0) {
                handler.sendMessage(this.pendingMessages.get(0));
                this.pendingMessages.remove(0);
            }
        }
    }

    private void reconnect() {
        Log.e("SosSocket", "\u91cd\u8fde");
        // The reconnect runs on the handler's thread after 5000 ms; onDestroy's
        // removeCallbacksAndMessages cancels it if it is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("SosSocket", "\u91cd\u8fde1");
                connect();
            }
        }, 5000);
    }

    public SosWebSocketClientListener getListener() {
        return listener;
    }


    public void onDestroy() {
        if (webSocketClient != null) {
            // destroyed is set only when a client exists; onOpen and onClose check it, so a late
            // callback neither reports nor reconnects.
            destroyed = true;
            webSocketClient.close();
            webSocketClient = null;
        }
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        // Drops any queued deliveries and any pending reconnect posted to this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void receiveData(String data) {
        // With no listener, the payload is discarded.
        if (listener != null) {
            listener.receiveData(data);
        }
    }

    public void sendData(String data) {
        // Data sent while the socket is absent or not open is discarded without error.
        if (webSocketClient != null && webSocketClient.isOpen()) {
            webSocketClient.send(data);
            Log.e("SosSocket", "data == " + data);
        }
    }

    public void sessionReInit() {
        if (listener != null) {
            listener.sessionReInit();
        }
    }

    public void setListener(SosWebSocketClientListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks are invoked from the handler, on the thread that built the service.
     */
    public interface SosWebSocketClientListener {
        public void receiveData(String data);

        public void sessionReInit();
    }
}
