/* Stand-in for the Sina Weibo SDK's WeiboMultiMessage: what a share posts (its text). */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
