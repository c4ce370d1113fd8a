/* Stand-in for the live SDK's survey-received message. */
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.LPSurveyModel;
import com.baijiahulian.livecore.models.imodels.ISurveyModel;
import com.baijiahulian.livecore.models.imodels.ISurveyReceiveModel;

public class LPResRoomSurveyReceiveModel extends LPResRoomModel implements ISurveyReceiveModel {

    public LPSurveyModel survey;

    @Override
    public ISurveyModel getSurvey() {
        return survey;
    }
}
