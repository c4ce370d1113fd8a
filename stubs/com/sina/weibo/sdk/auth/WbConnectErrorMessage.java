/* Stand-in for the Sina Weibo SDK's WbConnectErrorMessage: a failed sign-in (the app reads no detail). */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
