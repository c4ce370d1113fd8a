/* Stand-in for the live SDK's entry point: enters a LiveRoomImpl (no provider server is reached) and answers the launch listener on the main thread once enterRoom has returned. */
package com.baijiahulian.livecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.models.LPUserModel;

public class LiveSDK {

    /**
     * The user's number is also the user's id in the room. The sign would authenticate the user
     * with the provider, which this stand-in does not reach.
     */
    public static LiveRoom enterRoom(Context context, long roomId, String userNumber, String userName,
                                     LPConstants.LPUserType userType, String avatar, String sign,
                                     final LPLaunchListener listener) {
        LPUserModel user = new LPUserModel();
        user.userId = userNumber;
        user.number = userNumber;
        user.name = userName;
        user.avatar = avatar;
        user.type = userType;
        user.status = LPConstants.LPUserState.Online;
        user.endType = LPConstants.LPEndType.Android;
        final LiveRoomImpl room = new LiveRoomImpl(context, roomId, user);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !room.isQuit()) {
                    listener.onLaunchSuccess(room);
                }
            }
        });
        return room;
    }
}
