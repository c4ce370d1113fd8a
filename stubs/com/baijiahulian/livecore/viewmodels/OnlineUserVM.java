/* Stand-in for the live SDK's online-user list view model. */
package com.baijiahulian.livecore.viewmodels;

import com.baijiahulian.livecore.models.imodels.IUserModel;

import java.util.List;

import rx.Observable;

public interface OnlineUserVM {

    Observable<List<IUserModel>> getObservableOfOnlineUser();

    void destroy();
}
