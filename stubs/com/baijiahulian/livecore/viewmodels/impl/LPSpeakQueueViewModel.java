/* Stand-in for the live SDK's speak queue: sorts the room server's media messages into new, changed and closed media, and sends the user's speak requests. */
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.imodels.IMediaControlModel;
import com.baijiahulian.livecore.models.imodels.IMediaModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomActiveUserListModel;
import com.baijiahulian.livecore.network.RoomServer;
import com.baijiahulian.livecore.utils.LPErrorPrintSubscriber;
import com.baijiahulian.livecore.viewmodels.SpeakQueueVM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;

public class LPSpeakQueueViewModel implements SpeakQueueVM {

    private final LPSDKContext sdkContext;
    private final Map<String, IMediaModel> activeMedia = new HashMap<>();
    private final PublishSubject<IMediaModel> mediaNew = PublishSubject.create();
    private final PublishSubject<IMediaModel> mediaChange = PublishSubject.create();
    private final PublishSubject<IMediaModel> mediaClose = PublishSubject.create();
    private final Subscription subscription;

    public LPSpeakQueueViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        subscription = server().getObservableOfMedia().mergeWith(server().getObservableOfMediaRepublish())
                .subscribe(new LPErrorPrintSubscriber<LPMediaModel>() {
                    @Override
                    public void call(LPMediaModel media) {
                        onMedia(media);
                    }
                });
    }

    private RoomServer server() {
        return sdkContext.getRoomServer();
    }

    /**
     * Media that is on is new for a user not yet publishing and a change otherwise; media turned
     * off closes a publishing user's media.
     */
    private void onMedia(LPMediaModel media) {
        boolean on = media.audioOn || media.videoOn;
        PublishSubject<IMediaModel> target;
        synchronized (activeMedia) {
            boolean known = activeMedia.containsKey(media.user.userId);
            if (on) {
                activeMedia.put(media.user.userId, media);
                target = known ? mediaChange : mediaNew;
            } else {
                target = activeMedia.remove(media.user.userId) != null ? mediaClose : null;
            }
        }
        if (target != null) {
            target.onNext(media);
        }
    }

    @Override
    public ConnectableObservable<List<IMediaModel>> getObservableOfActiveUsers() {
        return server().getObservableOfUserActive().map(new Func1<LPResRoomActiveUserListModel, List<IMediaModel>>() {
            @Override
            public List<IMediaModel> call(LPResRoomActiveUserListModel model) {
                synchronized (activeMedia) {
                    activeMedia.clear();
                    for (LPMediaModel media : model.userList) {
                        activeMedia.put(media.user.userId, media);
                    }
                }
                return new ArrayList<IMediaModel>(model.userList);
            }
        }).publish();
    }

    @Override
    public void requestActiveUsers() {
        server().requestUserActive();
    }

    @Override
    public Observable<IMediaModel> getObservableOfMediaNew() {
        return mediaNew.onBackpressureBuffer();
    }

    @Override
    public Observable<IMediaModel> getObservableOfMediaChange() {
        return mediaChange.onBackpressureBuffer();
    }

    @Override
    public Observable<IMediaModel> getObservableOfMediaClose() {
        return mediaClose.onBackpressureBuffer();
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfMediaControl() {
        return server().getObservableOfMediaRemoteControl().cast(IMediaControlModel.class);
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfSpeakResponse() {
        return server().getObservableOfSpeakApplyRes().cast(IMediaControlModel.class);
    }

    @Override
    public void requestSpeakApply() {
        server().requestStuSpeakApply(sdkContext.getCurrentUser());
    }

    @Override
    public void cancelSpeakApply() {
        server().responseStuSpeakApply(sdkContext.getCurrentUser(), false);
    }

    public void destroy() {
        subscription.unsubscribe();
    }
}
