package com.bu54.teacher.live.presenters;

import android.content.Context;

import com.bu54.teacher.live.avcontrollers.QavsdkControl;
import com.tencent.TIMManager;

/** Start-up of the Tencent cloud services: the IM SDK and the AV controller's context. */
public class InitBusinessHelper {

    public static void initApp(Context context) {
        Context app = context.getApplicationContext();
        TIMManager.getInstance().init(app);
        QavsdkControl.initQavsdk(app);
    }
}
