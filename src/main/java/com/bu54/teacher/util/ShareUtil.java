/*
 * Builds share content and sends it to a platform, passing success back to a Bu54ShareListener.
 * The share-board and WeChat paths put text and picture on the Umeng controller and count status
 * 200 as success. QQ goes through a Tencent instance. Weibo sends text through a new
 * WbShareHandler and parks the listener in pendingListener until the WbShareCallback from
 * getShareListener fires.
 */
package com.bu54.teacher.util;

import android.app.Activity;
import android.os.Bundle;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.interfaces.Bu54ShareListener;
import com.bu54.teacher.live.model.SHARE_PLATFORM;
import com.bu54.teacher.manager.QQLogin;
import com.bu54.teacher.net.HttpUtils_2;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a title, text, picture and link: through the Umeng share board or straight to WeChat /
 * Moments (Umeng), QQ (Tencent) or Weibo (WbShareHandler, whose answer comes back through the
 * activity's onNewIntent). A Bu54ShareListener is told only of a successful share.
 */
public class ShareUtil {
    /**
     * Umeng reports the result as a status code, and only this value counts as success.
     */
    private static final int UMENG_OK = 200;
    /**
     * One controller per ShareUtil is reused by every share from it, so each share must overwrite
     * the text and picture first.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /** Set while a Weibo share is under way; the activity hands the result intent to it. */
    public WbShareHandler wbShareHandler;
    /**
     * Set only by the Weibo branch of sharePlatform and cleared after any Weibo result, so a
     * listener hears at most once and a later share cannot fire an old one.
     */
    private Bu54ShareListener pendingListener;

    public UMSocialService getmController() {
        return mController;
    }

    /** Tells the pending listener of a successful Weibo share. */
    public WbShareCallback getShareListener() {
        return new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                notifySuccess();
            }

            @Override
            public void onWbShareFail() {
                // Failure and cancel drop the listener without telling it.
                pendingListener = null;
            }

            @Override
            public void onWbShareCancel() {
                pendingListener = null;
            }
        };
    }

    private void notifySuccess() {
        if (pendingListener != null) {
            pendingListener.onShareSuccess();
        }
        // Cleared after telling it, so a second success callback finds nothing.
        pendingListener = null;
    }

    private SocializeListeners.SnsPostListener umengListener(final Bu54ShareListener listener) {
        return new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
                // Any other status, or a null listener, reports nothing.
                if (status == UMENG_OK && listener != null) {
                    listener.onShareSuccess();
                }
            }
        };
    }

    private void setContent(Activity activity, String title, String content, String imgUrl, String linkUrl) {
        // Title, content and link go in as one text; "A", "B" and "C" give "A\nB C".
        mController.setShareContent(title + "\n" + content + " " + linkUrl);
        if (imgUrl != null && imgUrl.length() > 0) {
            mController.setShareMedia(new UMImage(activity, imgUrl));
        } else {
            // The picture is cleared when none is given, so an earlier share's image does not
            // carry over on the shared controller.
            mController.setShareMedia((UMImage) null);
        }
    }

    public void share(Activity activity, String title, String content, String imgUrl, String linkUrl) {
        // Both shorter overloads pass nulls down to the full share.
        share(activity, title, content, imgUrl, linkUrl, null, null);
    }

    public void share(Activity activity, String title, String content, String imgUrl, String linkUrl,
                      Bu54ShareListener listener) {
        share(activity, title, content, imgUrl, linkUrl, listener, null);
    }

    /** Opens the share board; every platform's result, QQ's included, reaches listener (qqListener is not needed). */
    public void share(Activity activity, String title, String content, String imgUrl, String linkUrl,
                      Bu54ShareListener listener, IUiListener qqListener) {
        setContent(activity, title, content, imgUrl, linkUrl);
        // Text and picture are set before openShare, so the board shows this share's content.
        mController.openShare(activity, umengListener(listener));
    }

    /** Invites students to the teacher's page. */
    public void normalShare(BaseActivity activity) {
        // Without a logged-in account, the teacherId parameter is empty.
        String userId = GlobalCache.getInstance().getAccount() == null ? ""
                : String.valueOf(GlobalCache.getInstance().getAccount().getUserId());
        share(activity, "邀请学生", "我在这里开课啦，快来和我一起学习吧！", null,
                HttpUtils_2.SERVER_ADDRESS + HttpUtils_2.FUNCTION_TEACHER_DETAIL_HTML2 + "?teacherId=" + userId);
    }

    public void sharePlatform(Activity activity, String title, String content, String imgUrl, String linkUrl,
                              SHARE_PLATFORM platform, final Bu54ShareListener listener) {
        // QQ and Weibo use their own SDKs; every other platform goes to Umeng as WeChat, with
        // PENGYOUQUAN mapped to Moments.
        if (platform == SHARE_PLATFORM.QQ) {
            postShareQQ(activity, title, content, imgUrl, linkUrl, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    // QQ counts onComplete as success; errors and cancel report nothing.
                    if (listener != null) {
                        listener.onShareSuccess();
                    }
                }

                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (platform == SHARE_PLATFORM.WEIBO) {
            // The listener is parked before the share starts, so the Weibo callback finds it
            // whenever the result arrives.
            pendingListener = listener;
            postShareWeibo(activity, title, content, imgUrl, linkUrl);
        } else {
            SHARE_MEDIA media = platform == SHARE_PLATFORM.PENGYOUQUAN ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
            postShare(activity, title, content, imgUrl, linkUrl, media, umengListener(listener));
        }
    }

    /** Shares straight to one Umeng platform (WeChat, Moments, Sina). */
    public void postShare(Activity activity, String title, String content, String imgUrl, String linkUrl,
                          SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
        setContent(activity, title, content, imgUrl, linkUrl);
        mController.postShare(activity, media, listener);
    }

    public void postShareQQ(Activity activity, String title, String content, String imgUrl, String linkUrl,
                            IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", linkUrl);
        params.putString("imageUrl", imgUrl);
        // A Tencent instance is made for each share from the app id and the application context.
        Tencent.createInstance(QQLogin.appID, activity.getApplicationContext()).shareToQQ(activity, params, listener);
    }

    public void postShareWeibo(Activity activity, String title, String content, String imgUrl, String linkUrl) {
        // Each share makes a fresh handler, which replaces the public field the activity passes
        // its result intent to; registerApp runs before shareMessage.
        wbShareHandler = new WbShareHandler(activity);
        wbShareHandler.registerApp();
        TextObject text = new TextObject();
        // Only text goes to Weibo: title, content and link joined by spaces.
        text.text = title + " " + content + " " + linkUrl;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = text;
        wbShareHandler.shareMessage(message, false);
    }
}
