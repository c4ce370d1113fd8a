/* Stand-in for the live SDK's play-started listener. */
package com.baijiahulian.livecore.wrapper.listener;

public interface LPOnPlayReadyListener {

    void ready(int status);
}
