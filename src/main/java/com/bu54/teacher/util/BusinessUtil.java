/*
 * Helpers that turn course schedules into request items and answer calendar questions about them.
 * They join student ids, expand a schedule's date range into one StudentCourseItemVO per day, find
 * an existing schedule that clashes with a new one, and work out per-day status, homework or plan
 * presence, and whether a day's lessons have begun. Date arithmetic and formatting come from
 * WeekDate. "Now" comes from Bu54Application.getCurrentDate and is compared first at day precision
 * via WeekDate.formatDate, then against a schedule's start hour via fomatScheduleHour2Date.
 */
package com.bu54.teacher.util;

import android.text.TextUtils;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Day;
import com.bu54.teacher.net.vo.CourseScheduleVO;
import com.bu54.teacher.net.vo.HomeworkInformationVo;
import com.bu54.teacher.net.vo.StudentCourseItemVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusinessUtil {
	/**
	 * 将日程列表中的学生id用分隔符连接成字符串
	 * 
	 * @param list
	 * @param comma
	 * @return 列表为空或分隔符为空时返回空字符串
	 */
	public static String formatListToString(List<CourseScheduleVO> list,
			String comma) {
		// Example: student ids 3 and 7 with "," give "3,7"; the last id gets no trailing
		// separator.
		if (list == null || list.size() <= 0 || TextUtils.isEmpty(comma)) {
			return "";
		}

		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < list.size(); i++) {
			if (i == (list.size() - 1)) {
				sb.append(list.get(i).getStudentId());
			} else {
				sb.append(list.get(i).getStudentId() + comma);
			}
		}
		return sb.toString();
	}

	/**
	 * Produces one item per date that WeekDate.getDateList returns between the schedule's start
	 * and end dates. Each item carries only the schedule id and that date as type-3 text. A
	 * schedule with a student id must have a non-null status, because the status is unboxed.
	 */
	public static ArrayList<StudentCourseItemVO> generateParams4ClassStateOfSchedule(
			CourseScheduleVO schedule) {
		if (schedule.getStudentId() == null
				|| schedule.getStatus().intValue() == 1) {
			// 没有排课学生的id或状态为1时不生成
			return null;
		}
		ArrayList<StudentCourseItemVO> list = new ArrayList<StudentCourseItemVO>();
		ArrayList<Date> dateList = WeekDate.getDateList(
				schedule.getStartDate(), schedule.getEndDate());
		for (int i = 0; i < dateList.size(); i++) {
			Date date = dateList.get(i);
			StudentCourseItemVO stuItem = new StudentCourseItemVO();
			stuItem.setSchedule_id(schedule.getId().toString());
			stuItem.setStudy_date(WeekDate.getDateTextType3(date));
			list.add(stuItem);
		}
		return list;
	}

	public static ArrayList<StudentCourseItemVO> generateParams4ClassStateOfSchedules(
			ArrayList<CourseScheduleVO> scheduleList) {
		// A null or empty input gives null, while a non-empty list whose schedules are all skipped
		// gives an empty list.
		if (scheduleList == null || scheduleList.size() <= 0) {
			return null;
		}
		ArrayList<StudentCourseItemVO> allList = new ArrayList<StudentCourseItemVO>();
		for (CourseScheduleVO schedule : scheduleList) {
			ArrayList<StudentCourseItemVO> list = BusinessUtil
					.generateParams4ClassStateOfSchedule(schedule);
			if (list != null) {
				allList.addAll(list);
			}
		}
		return allList;
	}

	/**
	 * 查找与新日程在同一星期、同一时段且日期和时间都重叠的日程
	 * 
	 * @param scheduleList
	 * @param newSchedule
	 * @return 没有冲突时返回null
	 */
	public static CourseScheduleVO getCrossSchedule(
			ArrayList<CourseScheduleVO> scheduleList,
			CourseScheduleVO newSchedule) {
		if (scheduleList == null) {
			return null;
		}
		if (scheduleList.size() <= 0) {
			return null;
		}
		if (newSchedule == null) {
			return null;
		}
		int newWeek = newSchedule.getWeek();
		int newDayPart = newSchedule.getDayPart();
		// Candidates are schedules on the same week value and day part as the new one; their week
		// and day part must be non-null, because both are unboxed.
		ArrayList<CourseScheduleVO> clipList = new ArrayList<CourseScheduleVO>();
		for (CourseScheduleVO scheduleTemp : scheduleList) {
			if (scheduleTemp.getWeek().intValue() == newWeek
					&& scheduleTemp.getDayPart().intValue() == newDayPart) {
				clipList.add(scheduleTemp);
			}
		}

		if (clipList.size() <= 0) {
			return null;
		}
		// Returns the first candidate, in list order, whose date range and hour range both overlap
		// the new schedule's, using WeekDate's overlap rules.
		for (CourseScheduleVO scheduleTemp : clipList) {
			boolean isDateCross = WeekDate.isTwoDateDurationCross(
					newSchedule.getStartDate(), newSchedule.getEndDate(),
					scheduleTemp.getStartDate(), scheduleTemp.getEndDate());
			boolean isHourCross = WeekDate.isTwoHourDurationCross(
					newSchedule.getStartHour(), newSchedule.getEndHour(),
					scheduleTemp.getStartHour(), scheduleTemp.getEndHour());
			if (isDateCross && isHourCross) {
				return scheduleTemp;
			}
		}
		return null;
	}

	public static float getHourDuration(int start, int end) {
		int duration = end - start;
		// Any positive remainder of the difference over 10 counts as a half: 80 to 105 gives 25,
		// so 2 + 0.5 = 2.5, and a difference of 21 also gives 2.5. Otherwise the result is integer
		// division, so 20 gives 2.0.
		return duration % 10 > 0 ? (duration / 10) + 0.5f : duration / 10;
	}

	/**
	 * A status of 5 anywhere returns 5 at once; otherwise 1 if any status is 1, else 2, which is
	 * also the result for an empty list.
	 */
	public static int getSceduleListState(ArrayList<CourseScheduleVO> list) {
		boolean isHasPlaning = false;
		for (CourseScheduleVO vo : list) {
			if (vo.getStatus().intValue() == 5) {
				return 5;
			}
			if (vo.getStatus().intValue() == 1) {
				isHasPlaning = true;
			}
		}
		if (isHasPlaning) {
			return 1;
		}
		return 2;
	}

	/**
	 * 输入签到状态列表和一个日程，返回该日程的签到状态
	 * 
	 * @param list
	 * @param schedule
	 * @param targetDate
	 *            精确到天的日期，如果是完整型的日期，其响应的时常也要是一致的
	 * @return
	 */
	public static int getStuScheduleStatus(
			ArrayList<StudentCourseItemVO> list, CourseScheduleVO schedule,
			Date targetDate) {
		// A null or empty list returns 0 without the overdue check, unlike a non-empty list with
		// no matching record.
		if (list == null) {
			return 0;
		}
		if (list.size() <= 0) {
			return 0;
		}
		String scheduleId = schedule.getId().toString();
		// Matches on trimmed date text and trimmed schedule id, ignoring case; the first match's
		// status is returned.
		for (int i = 0; i < list.size(); i++) {
			StudentCourseItemVO vo = list.get(i);
			String studyDate = vo.getStudy_date();// 一定是类型三的日期字符串20130615

			String courseId = vo.getSchedule_id();
			if (studyDate.trim().equalsIgnoreCase(
					WeekDate.getDateTextType3(targetDate).trim())
					&& courseId.trim().equalsIgnoreCase(scheduleId)) {
				return new Integer(vo.getStatus());// 找到了
			}
		}

		// With no record for that day, the result is 1 if the lesson on targetDate has already
		// started or the day is past, else 0.
		boolean isOverDue = isScheduleOverDateOnOneDay(schedule, targetDate);
		if (isOverDue) {
			return 1;
		}
		return 0;
	}

	/**
	 * 判断一个日程规则在特定日期是否有作业
	 * 
	 * @param list
	 * @param schedule
	 * @param targetDate
	 *            精确到天的日期，如果是完整型的日期，其响应的时常也要是一致的
	 * @return
	 */
	public static boolean hasHomeWork(ArrayList<HomeworkInformationVo> list,
			CourseScheduleVO schedule, Date targetDate) {
		if (list == null) {
			return false;
		}
		if (list.size() <= 0) {
			return false;
		}
		// True as soon as one item's schooltime equals the study date text that WeekDate builds
		// from the schedule and day, ignoring case.
		String studyDate = WeekDate.getStudyDateText(schedule, targetDate);
		for (HomeworkInformationVo vo : list) {
			if (studyDate
					.equalsIgnoreCase(vo.getSchooltime())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断一个日程规则在特定日期是否有教学计划
	 * 
	 * @param list
	 * @param schedule
	 * @param targetDate
	 *            精确到天的日期，如果是完整型的日期，其响应的时常也要是一致的
	 * @return
	 */
	public static boolean hasTeacherPlan(
			ArrayList<HomeworkInformationVo> list, CourseScheduleVO schedule,
			Date targetDate) {
		if (list == null) {
			return false;
		}
		if (list.size() <= 0) {
			return false;
		}
		// Uses the same matching as hasHomeWork, applied to the list passed in.
		String studyDate = WeekDate.getStudyDateText(schedule, targetDate);
		for (HomeworkInformationVo vo : list) {
			if (studyDate
					.equalsIgnoreCase(vo.getSchooltime())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 目标日期在今天之前，或在今天且已有日程开始上课时，返回true
	 * 
	 * @param clipList
	 * @param day
	 * @return
	 */
	public static boolean isDayPartSchedulesOverDue(
			ArrayList<CourseScheduleVO> clipList, Day day) {
		Date targetDate = day.date;
		Date currentDate = Bu54Application.getInstance().getCurrentDate();
		// Now is truncated to the day, so any earlier target day counts as overdue.
		Date dateTemp = WeekDate.formatDate(currentDate);
		if (dateTemp.getTime() > targetDate.getTime()) {
			return true;
		}
		// Together the two tests hold only when the target is today; a later day falls through to
		// false.
		if (dateTemp.getTime() >= targetDate.getTime()
				&& dateTemp.getTime() == targetDate.getTime()) {

			// True once any schedule's start hour on the target day is not after the current time.
			for (int k = 0; k < clipList.size(); k++) {
				Integer startHour = clipList.get(k).getStartHour();
				Integer endHour = clipList.get(k).getEndHour();
				Date startDate = WeekDate.fomatScheduleHour2Date(startHour,
						targetDate);
				WeekDate.fomatScheduleHour2Date(endHour, targetDate);
				long start = startDate.getTime();
				if (currentDate.getTime() < start) {
					// 尚未开始上课
					continue;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 此方法判断的剧中返回剧中，今天之前的都返回过期 注意：日程完整的日程时间Date不能随意更改，只能更改用于界面的显示时间（即8点-10点）
	 * 
	 * @param schedule
	 * @param targetDate
	 *            天 2013-05-04
	 * @return
	 */
	public static boolean isScheduleOverDateOnOneDay(CourseScheduleVO schedule,
			Date targetDate) {
		Date fullStartDate = schedule.getStartDate();
		Date fullEndDate = schedule.getEndDate();

		// 注意时间差了24小时
		if (targetDate.getTime() > WeekDate.getNextDay(fullEndDate, 1)
				.getTime()
				|| targetDate.getTime() < fullStartDate.getTime()) {
			if (LogUtil.DEBUG_MODE) {

				String timeStr = WeekDate
						.getDateTextType3(Bu54Application.getInstance()
								.getCurrentDate())
						+ "\n被判断日期不在课程有效期之内 scheduleId:"
						+ schedule.getId() + " targetDate:"
						+ WeekDate.getDateTextType3(targetDate) + " startDate:"
						+ WeekDate.getDateTextType3(fullStartDate)
						+ " endDate:"
						+ WeekDate.getDateTextType3(fullEndDate);

				SystemUtils.saveTextToSdcard(timeStr,
						"schedule_data_error.txt");
				throw new RuntimeException(timeStr);
			}

		}
		Integer startHour = schedule.getStartHour();
		Integer endHour0 = schedule.getEndHour();
		Date currentDate0 = Bu54Application.getInstance()
				.getCurrentDate();
		Date currentDate = WeekDate.formatDate(currentDate0);
		// A past day is overdue and a future day is not. On the same day, the lesson counts as
		// overdue from its start hour onward.
		if (currentDate.getTime() > targetDate.getTime()) {
			return true;
		} else if (currentDate.getTime() < targetDate.getTime()) {
			return false;
		} else if (currentDate.getTime() == targetDate.getTime()) {
			Date startDate = WeekDate.fomatScheduleHour2Date(startHour,
					targetDate);
			if (currentDate0.getTime() < startDate.getTime()) {
				return false;
			} else if (currentDate0.getTime() >= startDate.getTime()) {
				return true;
			} else {
			}
		}
		return false;
	}
}
