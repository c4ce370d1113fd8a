/* Stand-in for the live SDK's room server interface. */
package com.baijiahulian.livecore.network;

import com.baijiahulian.livecore.models.LPDocumentModel;
import com.baijiahulian.livecore.models.LPJsonModel;
import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.LPSurveyAnswerModel;
import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.roomresponse.LPMockClearCacheModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomActiveUserListModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomCodeOnlyModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomPreviousSurveyModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomStuSpeakApplyModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomSurveyStatisticWrapModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserCountModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserMoreModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserStateModel;
import com.baijiahulian.livecore.models.roomresponse.LPRoomRollCallModel;
import com.google.gson.JsonElement;

import rx.Observable;

public interface RoomServer {

    Observable<LPJsonModel> getObservableOfBroadcastCache();

    Observable<LPJsonModel> getObservableOfBroadcastReceive();

    Observable<LPResRoomCodeOnlyModel> getObservableOfCallService();

    Observable<LPResRoomClassEndModel> getObservableOfClassEnd();

    Observable<LPResRoomClassStartModel> getObservableOfClassStart();

    Observable<LPResRoomPreviousSurveyModel> getObservableOfPreviousSurvey();

    Observable<LPResRoomDocAddModel> getObservableOfDocAdd();

    Observable<LPResRoomDocAllModel> getObservableOfDocAll();

    Observable<LPResRoomDocDelModel> getObservableOfDocDel();

    Observable<LPResRoomGiftReceiveModel> getObservableOfGiftReceive();

    Observable<LPResRoomLoginConflictModel> getObservableOfLoginConfict();

    Observable<LPMediaModel> getObservableOfMedia();

    Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControl();

    Observable<LPMediaModel> getObservableOfMediaRepublish();

    Observable<LPMockClearCacheModel> getObservableOfMockClearCache();

    Observable<LPResRoomNoticeModel> getObservableOfNotice();

    Observable<LPResRoomNoticeModel> getObservableOfNoticeChange();

    Observable<LPResRoomPageChangeModel> getObservableOfPageChange();

    Observable<LPRoomRollCallModel> getObservableOfRollCall();

    Observable<LPResRoomShapeSingleModel> getObservableOfShapeAdd();

    Observable<LPResRoomShapeMultipleModel> getObservableOfShapeAll();

    Observable<LPResRoomShapeDelModel> getObservableOfShapeDel();

    Observable<LPResRoomShapeSingleModel> getObservableOfShapeLaser();

    Observable<LPResRoomShapeMultipleModel> getObservableOfShapeUpdate();

    Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyRes();

    Observable<LPResRoomStuSpeakApplyModel> getObservableOfStuSpeakApply();

    Observable<LPResRoomSurveyReceiveModel> getObservableOfSurveyReceived();

    Observable<LPResRoomSurveyStatisticWrapModel> getObservableOfSurveyStatistic();

    Observable<LPResRoomActiveUserListModel> getObservableOfUserActive();

    Observable<LPResRoomUserCountModel> getObservableOfUserCountChange();

    Observable<LPResRoomUserInModel> getObservableOfUserIn();

    Observable<LPResRoomUserMoreModel> getObservableOfUserMore();

    Observable<LPResRoomUserOutModel> getObservableOfUserOut();

    Observable<LPResRoomUserStateModel> getObservableOfUserState();

    void sendClassTime(long delay, long duration);

    void requestMediaRemoteControlTrigger(LPResRoomMediaControlModel mediaDetail);

    void requestStuSpeakApply(LPUserModel userModel);

    void responseStuSpeakApply(LPUserModel userModel, boolean isSpeak);

    void requestPageChange(String url, int pageIndex);

    void requestMediaPublish(LPMediaModel media);

    void requestMediaRepublish(LPMediaModel media);

    void requestClassStart();

    void requestClassEnd();

    void requestDocAll();

    void requestDocAdd(LPDocumentModel document);

    void requestDocDel(String docId);

    void requestShapeAll(String pageIndex, int docId);

    void requestRecordCourse(boolean isStartRecord);

    void requestShapeDel(LPResRoomShapeDelModel shape);

    void requestShapeAdd(LPResRoomShapeSingleModel shape);

    void requestUserState(String userId);

    void requestUserMore(int userCount);

    void requestUserActive();

    void requestNotice();

    void requestNoticeChange(String content, String icon);

    void requestBroadcastSend(String method, JsonElement data, boolean toSelf, boolean toAll);

    void requestBroadcastCache(String method);

    void sendSurveyAnswer(LPSurveyAnswerModel answer);

    void requestGiftSend(LPResRoomGiftReceiveModel gift);

    void requestPreviousSurvey(String questionId);

    void responseRollCall();
}
