/* Stand-in for the live SDK's answer counts of a survey, by option key. */
package com.baijiahulian.livecore.models.imodels;

import java.util.Map;

public interface ISurveyStatisticModel {

    int getOrder();

    Map<String, Integer> getResult();
}
