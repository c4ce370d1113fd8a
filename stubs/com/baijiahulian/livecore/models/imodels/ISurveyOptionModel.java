/* Stand-in for the live SDK's survey option. */
package com.baijiahulian.livecore.models.imodels;

public interface ISurveyOptionModel {

    boolean isAnswer();
}
