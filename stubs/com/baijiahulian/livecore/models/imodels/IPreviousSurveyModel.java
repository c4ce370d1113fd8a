/* Stand-in for the live SDK's surveys sent before the user joined. */
package com.baijiahulian.livecore.models.imodels;

import java.util.List;

public interface IPreviousSurveyModel {

    List<ISurveyModel> getPreviousSurvey();
}
