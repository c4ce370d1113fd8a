/* Stand-in for Umeng Social's SHARE_MEDIA: the share targets the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE
}
