/* Stand-in for the live SDK's survey answer sent to the room server. */
package com.baijiahulian.livecore.models;

import java.util.List;

public class LPSurveyAnswerModel {

    public int order;
    public String options;
    public String pptToken;
    public List<String> answers;
    public int status;
}
