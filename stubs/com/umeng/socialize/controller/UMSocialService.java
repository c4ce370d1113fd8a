/* Stand-in for Umeng Social's UMSocialService (got from UMServiceFactory). */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public interface UMSocialService {
    SocializeConfig getConfig();

    boolean isOpenShareBoard();

    void dismissShareBoard();

    void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);

    void setShareContent(String content);

    void setShareMedia(UMImage image);

    void openShare(Activity activity, SocializeListeners.SnsPostListener listener);
}
