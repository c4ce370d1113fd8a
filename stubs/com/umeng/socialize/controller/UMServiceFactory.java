/* Stand-in for Umeng Social's UMServiceFactory: its service opens no share board, and a share reports
   cancel (status 40000) to the listeners unless a test set the next status with setNextResult (200 = shared). */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMServiceFactory {
    private static Integer nextStatus;

    /** Test hook: the status code the next share reports. */
    public static synchronized void setNextResult(int statusCode) {
        nextStatus = statusCode;
    }

    private static synchronized int takeStatus() {
        int status = nextStatus == null ? 40000 : nextStatus;
        nextStatus = null;
        return status;
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService() {
            @Override
            public SocializeConfig getConfig() {
                return SocializeConfig.getSocializeConfig();
            }

            @Override
            public boolean isOpenShareBoard() {
                return false;
            }

            @Override
            public void dismissShareBoard() {
            }

            @Override
            public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
                share(platform, listener);
            }

            /** Nothing is posted, so the content and picture are not kept. */
            @Override
            public void setShareContent(String content) {
            }

            @Override
            public void setShareMedia(UMImage image) {
            }

            /** No board is shown and no platform is picked: the outcome is reported with a null platform. */
            @Override
            public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
                share(null, listener);
            }

            private void share(final SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
                final SocializeConfig config = getConfig();
                if (listener != null && !config.listeners.contains(listener)) {
                    config.listeners.add(listener);
                }
                for (SocializeListeners.SnsPostListener l : config.listeners) {
                    l.onStart();
                }
                final int status = takeStatus();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (SocializeListeners.SnsPostListener l : config.listeners) {
                            l.onComplete(platform, status, new SocializeEntity());
                        }
                    }
                });
            }
        };
    }
}
