/* Stand-in for the live SDK's survey answer sent to the room server: the in-process server reads nothing of it. */
package com.baijiahulian.livecore.models;

public class LPSurveyAnswerModel {
}
