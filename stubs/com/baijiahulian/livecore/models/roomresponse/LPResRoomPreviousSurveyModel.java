/* Stand-in for the live SDK's earlier-surveys reply. */
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.LPSurveyModel;
import com.baijiahulian.livecore.models.imodels.IPreviousSurveyModel;
import com.baijiahulian.livecore.models.imodels.ISurveyModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LPResRoomPreviousSurveyModel extends LPResRoomModel implements IPreviousSurveyModel {

    @SerializedName("survey_list")
    public List<LPSurveyModel> surveyList = new ArrayList<>();

    @Override
    public List<ISurveyModel> getPreviousSurvey() {
        return new ArrayList<ISurveyModel>(surveyList);
    }
}
