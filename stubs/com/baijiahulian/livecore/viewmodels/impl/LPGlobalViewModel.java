/* Stand-in for the live SDK's room-wide view model: user counts and joins, chat bans, broadcasts and the cloud-record state, read from the room's servers. */
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPJsonModel;
import com.baijiahulian.livecore.models.LPKVModel;
import com.baijiahulian.livecore.models.LPRecordModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserCountModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.baijiahulian.livecore.utils.LPJsonUtils;

import rx.Observable;
import rx.functions.Func1;

public class LPGlobalViewModel {

    /** A ban with a duration of 0 lifts it. */
    private static final Func1<LPRoomForbidChatModel, Boolean> BANNED = new Func1<LPRoomForbidChatModel, Boolean>() {
        @Override
        public Boolean call(LPRoomForbidChatModel model) {
            return model.duration != 0;
        }
    };

    private final LPSDKContext sdkContext;

    public LPGlobalViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public Observable<LPKVModel> getPublishSubjectForBroadcastRev() {
        return sdkContext.getRoomServer().getObservableOfBroadcastReceive().map(new Func1<LPJsonModel, LPKVModel>() {
            @Override
            public LPKVModel call(LPJsonModel json) {
                return new LPKVModel();
            }
        });
    }

    /**
     * A "cloud_record" broadcast carries an LPRecordModel; status 1 means recording.
     */
    public Observable<Boolean> getObservableOfCloudRecordStatus() {
        return sdkContext.getRoomServer().getObservableOfBroadcastReceive().filter(new Func1<LPJsonModel, Boolean>() {
            @Override
            public Boolean call(LPJsonModel json) {
                return json.data.has("key") && "cloud_record".equals(json.data.get("key").getAsString());
            }
        }).map(new Func1<LPJsonModel, Boolean>() {
            @Override
            public Boolean call(LPJsonModel json) {
                LPRecordModel record = LPJsonUtils.gson.fromJson(json.data, LPRecordModel.class);
                return record.value != null && record.value.status == 1;
            }
        });
    }

    /**
     * Bans aimed at one user; a ban without a user is room-wide (getObservableOfForbidAllChatStatus).
     */
    public Observable<LPRoomForbidChatModel> getPublishSubjectForbidChatUser() {
        return sdkContext.getChatServer().getObservableOfForbidChat().filter(new Func1<LPRoomForbidChatModel, Boolean>() {
            @Override
            public Boolean call(LPRoomForbidChatModel model) {
                return model.to != null;
            }
        });
    }

    public Observable<Boolean> getPublishSubjectForbidChatSelf() {
        return getPublishSubjectForbidChatUser().filter(new Func1<LPRoomForbidChatModel, Boolean>() {
            @Override
            public Boolean call(LPRoomForbidChatModel model) {
                return model.to.userId != null && model.to.userId.equals(sdkContext.getCurrentUser().userId);
            }
        }).map(BANNED);
    }

    public Observable<Boolean> getObservableOfForbidAllChatStatus() {
        return sdkContext.getChatServer().getObservableOfForbidChat().filter(new Func1<LPRoomForbidChatModel, Boolean>() {
            @Override
            public Boolean call(LPRoomForbidChatModel model) {
                return model.to == null;
            }
        }).map(BANNED);
    }

    public Observable<Integer> getPublishSubjectUserCount() {
        return sdkContext.getRoomServer().getObservableOfUserCountChange().map(new Func1<LPResRoomUserCountModel, Integer>() {
            @Override
            public Integer call(LPResRoomUserCountModel model) {
                return model.userCount;
            }
        });
    }

    public Observable<LPResRoomUserInModel> getPublishSubjectUserIn() {
        return sdkContext.getRoomServer().getObservableOfUserIn();
    }

    public Observable<LPResRoomUserOutModel> getPublishSubjectUserOut() {
        return sdkContext.getRoomServer().getObservableOfUserOut();
    }

    /**
     * The streams above are made on each call and hold nothing between calls.
     */
    public void onDestroy() {
    }
}
