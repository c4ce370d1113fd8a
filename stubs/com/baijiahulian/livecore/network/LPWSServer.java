/* Stand-in for the live SDK's websocket server link: a message handed to onMessage goes to every stream (LPWSResponseOnSubscribe) that waits for its "message_type". */
package com.baijiahulian.livecore.network;

import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiahulian.livecore.models.LPIpAddress;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public abstract class LPWSServer {

    private final Subject<JsonObject, JsonObject> messages = PublishSubject.<JsonObject>create().toSerialized();

    public abstract void setClientName(String clientName);

    public abstract String getCurrentIpAddress();

    public abstract void setBackupIpAddrs(ArrayList<LPIpAddress> ipAddress);

    public abstract void onReconnect(BJWebSocketClient client);

    public abstract void connect();

    public abstract void disconnect();

    public abstract BJWebSocketClient.State getWSConnectionState();

    protected abstract void sendLoginRequest(String token);

    public void onStateChanged(BJWebSocketClient socketClient, BJWebSocketClient.State state) {
    }

    public void onSentMessageFailure(BJWebSocketClient socketClient, BJMessageBody messageBody) {
    }

    /**
     * Text that is not a JSON object with a "message_type" is dropped.
     */
    public void onMessage(Object client, String text) {
        try {
            JsonElement element = new JsonParser().parse(text);
            if (element.isJsonObject() && element.getAsJsonObject().has("message_type")) {
                messages.onNext(element.getAsJsonObject());
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The messages of one type, as they arrive.
     */
    public Observable<JsonObject> getObservableOfMessage(final String messageType) {
        return messages.filter(new Func1<JsonObject, Boolean>() {
            @Override
            public Boolean call(JsonObject message) {
                return messageType.equals(message.get("message_type").getAsString());
            }
        });
    }
}
