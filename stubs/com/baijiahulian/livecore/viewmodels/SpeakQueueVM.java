/* Stand-in for the live SDK's speak-queue view model: who publishes media, and the user's own speak requests. */
package com.baijiahulian.livecore.viewmodels;

import com.baijiahulian.livecore.models.imodels.IMediaControlModel;
import com.baijiahulian.livecore.models.imodels.IMediaModel;

import java.util.List;

import rx.Observable;
import rx.observables.ConnectableObservable;

public interface SpeakQueueVM {

    ConnectableObservable<List<IMediaModel>> getObservableOfActiveUsers();

    void requestActiveUsers();

    Observable<IMediaModel> getObservableOfMediaNew();

    Observable<IMediaModel> getObservableOfMediaChange();

    Observable<IMediaModel> getObservableOfMediaClose();

    Observable<IMediaControlModel> getObservableOfMediaControl();

    Observable<IMediaControlModel> getObservableOfSpeakResponse();

    void requestSpeakApply();

    void cancelSpeakApply();
}
