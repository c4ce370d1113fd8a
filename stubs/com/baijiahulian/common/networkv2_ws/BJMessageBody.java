/* Stand-in for the common library's websocket message body: only passed through the mock server's callbacks here. */
package com.baijiahulian.common.networkv2_ws;

public class BJMessageBody {
}
