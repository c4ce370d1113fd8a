/* Stand-in for the live SDK's survey view model: surveys and their statistics from the room server, answers sent to it. */
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPSurveyAnswerModel;
import com.baijiahulian.livecore.models.imodels.IPreviousSurveyModel;
import com.baijiahulian.livecore.models.imodels.ISurveyReceiveModel;
import com.baijiahulian.livecore.models.imodels.ISurveyStatisticModel;
import com.baijiahulian.livecore.viewmodels.SurveyVM;

import java.util.List;

import rx.Observable;

public class LPSurveyViewModel implements SurveyVM {

    private final LPSDKContext sdkContext;

    public LPSurveyViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    // A room server may offer no survey stream (LPMockRoomServer answers null): nothing comes then.
    private static <T> Observable<T> orNever(Observable<T> observable) {
        return observable != null ? observable : Observable.<T>never();
    }

    @Override
    public Observable<ISurveyReceiveModel> getObservableOfSurveyReceive() {
        return orNever(sdkContext.getRoomServer().getObservableOfSurveyReceived()).cast(ISurveyReceiveModel.class);
    }

    @Override
    public Observable<ISurveyStatisticModel> getObservableOfAnswerStatistic() {
        return orNever(sdkContext.getRoomServer().getObservableOfSurveyStatistic()).cast(ISurveyStatisticModel.class);
    }

    @Override
    public Observable<IPreviousSurveyModel> requestPreviousSurvey(String userNumber) {
        Observable<IPreviousSurveyModel> reply = orNever(sdkContext.getRoomServer().getObservableOfPreviousSurvey())
                .cast(IPreviousSurveyModel.class).take(1);
        sdkContext.getRoomServer().requestPreviousSurvey(userNumber);
        return reply;
    }

    @Override
    public void sendAnswer(int order, String options, String pptToken, List<String> answers, int status) {
        sdkContext.getRoomServer().sendSurveyAnswer(new LPSurveyAnswerModel());
    }
}
