/* Stand-in for the common library's websocket client: only its connection state is used here, since the room servers in this app are in-process (LPMockWSServer). */
package com.baijiahulian.common.networkv2_ws;

public class BJWebSocketClient {

    public enum State {
        Connected
    }
}
