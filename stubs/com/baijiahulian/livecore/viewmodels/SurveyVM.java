/* Stand-in for the live SDK's survey (teaching test) view model. */
package com.baijiahulian.livecore.viewmodels;

import com.baijiahulian.livecore.models.imodels.IPreviousSurveyModel;
import com.baijiahulian.livecore.models.imodels.ISurveyReceiveModel;
import com.baijiahulian.livecore.models.imodels.ISurveyStatisticModel;

import java.util.List;

import rx.Observable;

public interface SurveyVM {

    Observable<ISurveyReceiveModel> getObservableOfSurveyReceive();

    Observable<ISurveyStatisticModel> getObservableOfAnswerStatistic();

    Observable<IPreviousSurveyModel> requestPreviousSurvey(String userNumber);

    void sendAnswer(int order, String options, String pptToken, List<String> answers, int status);
}
