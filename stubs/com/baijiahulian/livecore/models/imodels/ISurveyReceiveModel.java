/* Stand-in for the live SDK's survey pushed to the room. */
package com.baijiahulian.livecore.models.imodels;

public interface ISurveyReceiveModel {

    ISurveyModel getSurvey();
}
