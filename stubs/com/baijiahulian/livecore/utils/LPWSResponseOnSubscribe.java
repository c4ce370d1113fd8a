/* Stand-in for the live SDK's server-message source: emits each message of one type from an LPWSServer, parsed into the given model class (LPJsonModel keeps the raw JSON). */
package com.baijiahulian.livecore.utils;

import com.baijiahulian.livecore.models.LPJsonModel;
import com.baijiahulian.livecore.network.LPWSServer;
import com.google.gson.JsonObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class LPWSResponseOnSubscribe<T> implements Observable.OnSubscribe<T> {

    private final LPWSServer server;
    private final Class<T> clazz;
    private final String messageType;

    public LPWSResponseOnSubscribe(LPWSServer server, Class<T> clazz, String messageType) {
        this.server = server;
        this.clazz = clazz;
        this.messageType = messageType;
    }

    /**
     * Messages are buffered for a slow subscriber, since a server pushes without waiting.
     */
    @Override
    public void call(Subscriber<? super T> subscriber) {
        server.getObservableOfMessage(messageType).map(new Func1<JsonObject, T>() {
            @Override
            public T call(JsonObject message) {
                if (clazz == LPJsonModel.class) {
                    LPJsonModel model = new LPJsonModel();
                    model.data = message;
                    return clazz.cast(model);
                }
                return LPJsonUtils.gson.fromJson(message, clazz);
            }
        }).onBackpressureBuffer().unsafeSubscribe(subscriber);
    }
}
