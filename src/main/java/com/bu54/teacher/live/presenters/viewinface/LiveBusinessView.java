/*
 * Declares the callbacks a live-lesson business view implements: chat text, silence and manager
 * lists, real and virtual member lists, teaching tests and their questions, barrage and present
 * messages, courseware switching, web view and GL view toggles, and teacher details. Many result
 * callbacks pair a succ flag with the payload, so an implementer handles both outcomes in one
 * method. Because it extends MvpView, an implementer also provides the two progress-dialog
 * methods.
 */
package com.bu54.teacher.live.presenters.viewinface;

import com.bu54.teacher.live.model.MemberInfo;
import com.bu54.teacher.net.vo.LivePresentVO;
import com.bu54.teacher.net.vo.LiveQuestionResponseVo;
import com.bu54.teacher.net.vo.LiveQuestionResultVo;
import com.bu54.teacher.net.vo.LiveQuestionTypeVo;
import com.bu54.teacher.net.vo.TeacherLiveInfoVO;
import com.bu54.teacher.net.vo.TeacherProfileVO;

import java.util.ArrayList;

public interface LiveBusinessView extends MvpView {
	void addText(String name, String content, String userId);

	void getSilenceListResult(ArrayList<MemberInfo> silenceList);

	/**
	 * Real and virtual member lists arrive through separate callbacks of the same shape, so the
	 * method called is the only way to tell the two sources apart.
	 */
	void getRealMembers(boolean succ, ArrayList<MemberInfo> members);

	void getVirtualMembers(boolean succ, ArrayList<MemberInfo> members);

	/**
	 * type is the value the request was made with: the caller's idStatus.
	 */
	void addVirtualMembers(boolean succ,
			ArrayList<MemberInfo> members, int type);

	void askTeachingTest(boolean succ, LiveQuestionResultVo questionResult);

    /**
     * The recive methods take a single question type or result, while getTeachingTestQuestion
     * takes a whole list of question responses.
     */
    void reciveTeachingTest(LiveQuestionTypeVo question);

    void reciveTeachingTestQueation(LiveQuestionResultVo questionResult);

	void getTeachingTest(LiveQuestionTypeVo question);

	void getTeachingTestQuestion(ArrayList<LiveQuestionResponseVo> questions);

	void setGLViewVisibility(boolean visible);

	void openLiveWebView(boolean updateList);

	void closeLiveWebView();

	void getTeacherLiveInfoResult(boolean succ, TeacherLiveInfoVO teacherLiveInfoVO);

	void getXuedouAmountResult(String xuedouAmount);

	void sendGiftResult(boolean succ, LivePresentVO mLivePresentVO);
	//msg start
	void reciveBarrag(String userId,String content);

	void reciveGift(String uesrId,String presentId);

	//msg end

	//ppt start
	void switchCourseware();
	//ppt end

	void setManagerResult(boolean succ, String userId);

	/**
	 * Returns one member with a success flag, whereas getSilenceListResult and
	 * getManagerListResult hand over whole lists.
	 */
	void getManagerAndSilenceResult(boolean succ, MemberInfo _memberInfo);

	void refusedTest();

	/**
	 * Setting and cancelling silence share this signature. bySelf is true when this user made the
	 * change, and false when it arrived as a group message.
	 */
	void setSilenceResult(boolean succ, String userId, boolean bySelf);

	void followTeacher(boolean succ);

	void getManagerListResult(ArrayList<MemberInfo> mangerList);

	void cancelSilenceResult(boolean succ, String userId, boolean bySelf);

	void cancelManagerResult(boolean succ, String userId);

	void sendTeachingTest(boolean succ, LiveQuestionTypeVo liveQuestionTypeVo);

	void sendPPTWaitingMsg();

	void userInfo(TeacherProfileVO teacherProfileVO);
}
