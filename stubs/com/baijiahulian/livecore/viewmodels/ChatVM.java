/* Stand-in for the live SDK's chat view model. */
package com.baijiahulian.livecore.viewmodels;

import com.baijiahulian.livecore.models.LPExpressionModel;
import com.baijiahulian.livecore.models.imodels.IMessageModel;

import java.util.List;

import rx.Observable;

public interface ChatVM {

    Observable<IMessageModel> getObservableOfReceiveMessage();

    void sendMessage(String content);

    void sendMessage(String content, String channel);

    void setExpressions(List<LPExpressionModel> expressions);

    void destroy();
}
