/* Stand-in for the live SDK's online-user list: kept from the room server's user lists, joins and leaves. */
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserMoreModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.livecore.utils.LPErrorPrintSubscriber;
import com.baijiahulian.livecore.viewmodels.OnlineUserVM;
import com.baijiahulian.livecore.viewmodels.SpeakQueueVM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class LPOnlineUsersViewModel implements OnlineUserVM {

    private final LPSDKContext sdkContext;
    private final Map<String, IUserModel> users = new LinkedHashMap<>();
    private final BehaviorSubject<List<IUserModel>> subject = BehaviorSubject.create();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public LPOnlineUsersViewModel(LPSDKContext sdkContext, LPGlobalViewModel globalViewModel, SpeakQueueVM speakQueueVM) {
        this.sdkContext = sdkContext;
        subscriptions.add(globalViewModel.getPublishSubjectUserIn().subscribe(new LPErrorPrintSubscriber<LPResRoomUserInModel>() {
            @Override
            public void call(LPResRoomUserInModel model) {
                update(model.user, null);
            }
        }));
        subscriptions.add(globalViewModel.getPublishSubjectUserOut().subscribe(new LPErrorPrintSubscriber<LPResRoomUserOutModel>() {
            @Override
            public void call(LPResRoomUserOutModel model) {
                update(null, model.userId);
            }
        }));
        subscriptions.add(sdkContext.getRoomServer().getObservableOfUserMore().subscribe(new LPErrorPrintSubscriber<LPResRoomUserMoreModel>() {
            @Override
            public void call(LPResRoomUserMoreModel model) {
                for (LPUserModel user : model.userList) {
                    update(user, null);
                }
            }
        }));
    }

    private void update(LPUserModel joined, String leftUserId) {
        List<IUserModel> list;
        synchronized (users) {
            if (joined != null) {
                users.put(joined.userId, joined);
            } else {
                users.remove(leftUserId);
            }
            list = new ArrayList<>(users.values());
        }
        subject.onNext(list);
    }

    /**
     * Asks the room server for its user list; every change then brings the whole list.
     */
    @Override
    public Observable<List<IUserModel>> getObservableOfOnlineUser() {
        sdkContext.getRoomServer().requestUserMore(users.size());
        return subject.onBackpressureBuffer();
    }

    @Override
    public void destroy() {
        subscriptions.unsubscribe();
    }
}
