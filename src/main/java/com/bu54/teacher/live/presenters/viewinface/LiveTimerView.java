/*
 * Receives timer ticks carrying the current long value for the wait, member-taste, ready and
 * record timers, plus over and heartbeat callbacks.
 */
package com.bu54.teacher.live.presenters.viewinface;

public interface LiveTimerView extends MvpView {
	void timerWaitScheduleUpdate(long timerWait);

	void timerWaitOver();

	void timerMemberTasteScheduleUpdate(long timerMemberTaste);

	void timerMemberTasteOver(long timerMemberTaste);

	void timerReadyScheduleUpdate(long timerReady);

	void timerRecordScheduleUpdate(long timerRecord);

	void timerReadyOver();

	void timerHeartBeatSchedule();

	void teachingTestOver();
}
