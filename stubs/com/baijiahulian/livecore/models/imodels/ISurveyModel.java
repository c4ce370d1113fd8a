/* Stand-in for the live SDK's survey (teaching test question). */
package com.baijiahulian.livecore.models.imodels;

import java.util.List;

public interface ISurveyModel {

    int getOrder();

    List<ISurveyOptionModel> getOptionList();
}
