/* Stand-in for the live SDK's survey: its order and options. */
package com.baijiahulian.livecore.models;

import com.baijiahulian.livecore.models.imodels.ISurveyModel;
import com.baijiahulian.livecore.models.imodels.ISurveyOptionModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LPSurveyModel implements ISurveyModel {

    public int order;
    @SerializedName("option_list")
    public List<Option> optionList = new ArrayList<>();

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public List<ISurveyOptionModel> getOptionList() {
        return new ArrayList<ISurveyOptionModel>(optionList);
    }

    public static class Option implements ISurveyOptionModel {
        @SerializedName("is_answer")
        public boolean isAnswer;

        @Override
        public boolean isAnswer() {
            return isAnswer;
        }
    }
}
