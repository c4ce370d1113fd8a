/* Stand-in for the live SDK's survey statistic message: answer counts by option key. */
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.imodels.ISurveyStatisticModel;

import java.util.Map;

public class LPResRoomSurveyStatisticWrapModel extends LPResRoomModel implements ISurveyStatisticModel {

    public int order;
    public Map<String, Integer> result;

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public Map<String, Integer> getResult() {
        return result;
    }
}
