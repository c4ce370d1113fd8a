/* Stand-in for the live SDK's subscriber for fast streams: asks for one item at a time, so an observeOn before it buffers the rest. */
package com.baijiahulian.livecore.utils;

public abstract class LPBackPressureBufferedSubscriber<T> extends LPErrorPrintSubscriber<T> {

    @Override
    public void onStart() {
        request(1);
    }

    @Override
    public void onNext(T t) {
        call(t);
        request(1);
    }
}
