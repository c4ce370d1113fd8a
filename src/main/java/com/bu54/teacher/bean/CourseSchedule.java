/*
 * Builds week-by-week views of course schedules from a list of TeacherCourseDetailVO. The two
 * factories register each course by id and spread every schedule over each week between its start
 * and end dates, in Week and Day buckets keyed by the Monday timestamp. Teacher data goes into
 * teachertData and the flat teacherAllSchedules list, student data into studentData. mDate is a
 * cursor that nextWeek and preWeek move and that getWeekAt and getCurrentWeek read. The sorted
 * weeks and the flattened list items are computed on first use and cached, so fill the data
 * through a factory before calling them.
 */
package com.bu54.teacher.bean;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.net.vo.CourseScheduleVO;
import com.bu54.teacher.net.vo.TeacherCourseDetailVO;
import com.bu54.teacher.net.vo.TeacherCourseVO;
import com.bu54.teacher.util.WeekDate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CourseSchedule implements Serializable {
	private ArrayList<ScheduleListItem> mScheduleListItems;
	private ArrayList<TeacherCourseDetailVO> mStudentCourses;
	private ArrayList<TeacherCourseDetailVO> teacherCourseDetailVO;
	/**
	 * Teacher weeks keyed by the Monday's millisecond timestamp; every lookup converts a date with
	 * WeekDate.getMonday first so that keys match.
	 */
	private HashMap<Long, Week> teachertData = new HashMap<Long, Week>();
	/**
	 * Teacher courses keyed by course id; when two details share an id, the later one replaces the
	 * earlier.
	 */
	public HashMap<Integer, TeacherCourseVO> teacherCourseMap= new HashMap<>();
	private ArrayList<CourseScheduleVO> teacherAllSchedules = new ArrayList<>();
	/**
	 * Cache of teacher weeks in date order, built once by getOrderWeeks and never rebuilt.
	 */
	private ArrayList<Week> mOrderWeeks =null;
	private Date mDate;
	/***
	 * @param weeks
	 * @param item
	 * 将课程安排放入所覆盖的每一周的对应日期
	 */
	private static void fillWeeksWithSchedule(HashMap<Long, Week> weeks,CourseScheduleVO item) {
		// For every week start between the schedule's start and end dates, the schedule is added
		// to the Day for its weekday (item.getWeek()) in that week's bucket; Day.addItem then
		// files it into a time slot.
		Date startDate = item.getStartDate();
		Date endDate = item.getEndDate();
		Integer day = item.getWeek();
		ArrayList<Long> weekStartDates = WeekDate.getWeekStartStamp(startDate, endDate);
		for (int i = 0; i < weekStartDates.size(); i++) {
			Long time = weekStartDates.get(i);
			Week week = Week.getWeek(time, weeks);
			Day day2 = Week.getDay(week, day);
			day2.addItem(item);
		}
	}

	private HashMap<Long, Week> studentData = new HashMap<Long, Week>();
	public HashMap<Integer, TeacherCourseVO> studentCourseMap = new HashMap<>();
	/**
	 * Returns null for null input and an empty schedule for an empty list, in which case
	 * mStudentCourses stays null. Unlike the teacher factory, it does not add to
	 * teacherAllSchedules, so the teacher-side getters see nothing.
	 */
	public static CourseSchedule fromStudentCourseDetailVOS(ArrayList<TeacherCourseDetailVO> courseDetailVOS) {
		if(courseDetailVOS == null){
			return null;
		}
		CourseSchedule courseSchedule = new CourseSchedule();
		if (courseDetailVOS != null) {
			if (courseDetailVOS.size() <= 0) {
				return courseSchedule;
			}
			courseSchedule.mStudentCourses = courseDetailVOS;
			for (int i = 0; i < courseDetailVOS.size(); i++) {
				TeacherCourseDetailVO courseDetailVO = courseDetailVOS.get(i);
				courseSchedule.studentCourseMap.put(courseDetailVO.getCourse().getId(),courseDetailVO.getCourse());
				ArrayList<CourseScheduleVO> courseScheduleVOS = courseDetailVO.getSchedules();
				// The empty list is set on the caller's own detail object, so afterwards
				// getSchedules() on it is never null.
				if (courseScheduleVOS == null) {// 这门课程没有安排课程哦
					courseDetailVO.setSchedules(new ArrayList<CourseScheduleVO>());
				} else {// 这门课程有课程哦
					for (int j = 0; j < courseScheduleVOS.size(); j++) {
						CourseScheduleVO item = courseScheduleVOS.get(j);
						fillWeeksWithSchedule(courseSchedule.getStudentData(),item);
					}
				}
			}
		}
		return courseSchedule;
	}

	/**
	 * Same flow as the student factory but fills teachertData and teacherCourseMap, and also
	 * collects every schedule into teacherAllSchedules in input order.
	 */
	public static CourseSchedule fromTeacherCourseDetails(ArrayList<TeacherCourseDetailVO> teacherCourseDetailVO) {
		if(teacherCourseDetailVO == null){
			return null;
		}
		CourseSchedule courseSchedule = new CourseSchedule();
		if (teacherCourseDetailVO != null) {
			if (teacherCourseDetailVO.size() <= 0) {
				return courseSchedule;
			}
			courseSchedule.teacherCourseDetailVO = teacherCourseDetailVO;
			for (int i = 0; i < teacherCourseDetailVO.size(); i++) {
				TeacherCourseDetailVO courseDetailVO = teacherCourseDetailVO.get(i);
				courseSchedule.teacherCourseMap.put(courseDetailVO.getCourse().getId(),courseDetailVO.getCourse());
				ArrayList<CourseScheduleVO> courseScheduleVOS = courseDetailVO.getSchedules();
				if (courseScheduleVOS == null) {// 这门课程没有安排课程哦
					courseDetailVO.setSchedules(new ArrayList<CourseScheduleVO>());
				} else {// 这门课程有课程哦
					courseSchedule.getTeacherAllSchedules().addAll(courseScheduleVOS);
					for (int j = 0; j < courseScheduleVOS.size(); j++) {
						CourseScheduleVO item = courseScheduleVOS.get(j);
						fillWeeksWithSchedule(courseSchedule.getTeacherData(),item);
					}
				}
			}
		}
		return courseSchedule;

	}

	/**
	 * 复制一份课程安排，创建时间取当前时间
	 * @param old
	 * @return
	 */
	public static CourseScheduleVO generateScheduleFromOld(CourseScheduleVO old){
		// Copies every field that is shown here from old except createTime, which is set to the
		// application's current date; updateTime is copied unchanged. A null old throws
		// NullPointerException.
		CourseScheduleVO new_ = new CourseScheduleVO();
		new_.setId(old.getId());
		new_.setCourseId(old.getCourseId());
		new_.setCreateTime(Bu54Application.getInstance().getCurrentDate());
		new_.setDayPart(old.getDayPart());
		new_.setDel(old.getDel());
		new_.setEndDate(old.getEndDate());
		new_.setStartDate(old.getStartDate());
		new_.setEndHour(old.getEndHour());
		new_.setLastStudyDate(old.getLastStudyDate());
		new_.setOrderId(old.getOrderId());
		new_.setStartHour(old.getStartHour());
		new_.setStatus(old.getStatus());
		new_.setStudentId(old.getStudentId());
		new_.setTeacherId(old.getTeacherId());
		new_.setUpdateTime(old.getUpdateTime());
		new_.setWeek(old.getWeek());
		return new_;
	}

	public static ArrayList<CourseScheduleVO> generateScheduleListFromOld(ArrayList<CourseScheduleVO> olds){
		// Returns null, not an empty list, when olds is null or empty; otherwise one copy per
		// element, in the same order.
		ArrayList<CourseScheduleVO> news = null;
		if(olds != null && olds.size() > 0){
			news = new ArrayList<CourseScheduleVO>();
			for (CourseScheduleVO old : olds){
				CourseScheduleVO new_ = generateScheduleFromOld(old);
				news.add(new_);
			}
		}
		return news;
	}
	/**
	 * 按照时间顺序插入
	 *
	 * @param weeks
	 * @param toInsert
	 */
	private void insertByOrder(ArrayList<Week> weeks, Week toInsert) {

		int flag = 0;

		if (weeks == null || toInsert == null) {
			return;
		}

		if (weeks.size() == 0) {
			// 列表为空时直接添加
			weeks.add(toInsert);
		} else {

			// 如果集合里面已经有数据的情况下
			for (int i = 0; i < weeks.size(); i++) {
				Week mWeek = weeks.get(i);
				// Weeks are ordered by mondayDate, a millisecond timestamp, so a week with the
				// same timestamp as an existing one is placed before it.
				long start = toInsert.mondayDate;
				long index = mWeek.mondayDate;
				flag = i;
				// 插在第一个不早于它的周前面
				if ((start <= index)) {
					weeks.add(flag, toInsert);
					break;
				}
			}

			// 循环结束仍未插入时，添加到末尾
			if (flag == weeks.size() - 1) {
				weeks.add(toInsert);
			}
		}
	}

	private ArrayList<Week> sortWeeksByOrder(){
		// HashMap iteration order is unspecified, so each week is inserted into a new list in date
		// order instead of being read straight from the map. Only teacher weeks are sorted;
		// student weeks have no ordered view.
		if(teachertData == null){
			return null;
		}
		ArrayList<Week> weeks = new ArrayList<Week>();
		for (Map.Entry<Long, Week> weekEntry : teachertData.entrySet()){
			insertByOrder(weeks,weekEntry.getValue());
		}
		return weeks;
	}

	public CourseSchedule() {
		// The cursor starts at the application's current date, not at a Monday; the lookups below
		// normalise it with WeekDate.getMonday.
		mDate = Bu54Application.getInstance().getCurrentDate();
	}

	public Date getCurrentDate() {
		return mDate;
	}

	/**
	 * Returns null when the cursor's week has no schedules, because weeks exist only where
	 * fillWeeksWithSchedule put something.
	 */
	public Week getCurrentWeek() {
		Date mondayDate = WeekDate.getMonday(mDate);
		Week week = teachertData.get(mondayDate.getTime());
		return week;
	}

	/**
	 * Uses the application's current date rather than the cursor, so nextWeek and preWeek do not
	 * change its result. It returns the first week in date order whose Monday is on or after this
	 * Monday, or null when there is no such week or no data.
	 */
	public Week getFristWeekFromToday() {
		Week resultWeek = null;
		if (teachertData.size() > 0) {
			Bu54Application application = Bu54Application.getInstance();
			Date mondayDate = WeekDate.getMonday(application.getCurrentDate());
			ArrayList<Week> weeks = getOrderWeeks();
			for (int i = 0; i < weeks.size(); i++) {
				Week week = weeks.get(i);
				if (mondayDate.getTime() <= week.mondayDate) {
					resultWeek = week;
					break;
				}
			}
		}
		return resultWeek;
	}

	/**
	 * 获取当前时间的week日期索引
	 *
	 * @return
	 */
	public int getFristWeekIndexFromToday() {
		// The result is WeekDate.getWeekNum minus one; when no week qualifies it returns 0 as
		// well, so a result of 0 alone does not show whether a week was found.
		int mIndex = 0;
		Bu54Application application = Bu54Application.getInstance();
		Date currentTeacherDate = WeekDate.getMonday(application.getCurrentDate());
		Week week = getFristWeekFromToday();
		if (week == null) {
			return 0;
		} else {
			Date nowWeek = new Date(week.mondayDate);
			mIndex = WeekDate.getWeekNum(currentTeacherDate, nowWeek);
		}
		return mIndex - 1;
	}

	/**
	 * Concatenates each sorted week's list items in date order and caches the result, so data
	 * added to the weeks afterwards is not reflected.
	 */
	public ArrayList<ScheduleListItem> getOrderScheduleListItems(){
		if(mScheduleListItems != null){
			return mScheduleListItems;
		}
		ArrayList<Week> weeks = getOrderWeeks();
		ArrayList<ScheduleListItem> mTeacherScheduleListItems = new ArrayList<>();
		for (Week week : weeks){
			ArrayList<ScheduleListItem> scheduleListItems = week.getScheduleListItems();
			mTeacherScheduleListItems.addAll(scheduleListItems);
		}
		mScheduleListItems = mTeacherScheduleListItems;
		return mScheduleListItems;
	}

	public ArrayList<Week> getOrderWeeks(){
		if (mOrderWeeks == null) {
			mOrderWeeks = sortWeeksByOrder();
		}
		return mOrderWeeks;
	}

	public HashMap<Integer, TeacherCourseVO> getStudentCourseMap() {
		return studentCourseMap;
	}
	public HashMap<Long, Week> getStudentData() {
		return studentData;
	}
	/**
	 * The index is counted in weeks from the cursor mDate, not from today, so it shifts after
	 * nextWeek or preWeek; a negative index goes through getPreWeekMonday with the negative value
	 * as is. It returns null when that week has no schedules.
	 */
	public Week getStudentWeekAt(int index) {
		Week mWeek = null;
		WeekDate weekDate = new WeekDate(mDate);
		if (index == 0) {
			mWeek = studentData.get(WeekDate.getMonday(mDate).getTime());
		} else {
			Date requestDate;
			if (index <= 0) {
				requestDate = WeekDate.getPreWeekMonday(mDate, index);
			} else {
				requestDate = WeekDate.getNextWeekMonday(mDate, index);
			}
			mWeek = studentData.get(requestDate.getTime());
		}
		return mWeek;
	}
	public ArrayList<CourseScheduleVO> getTeacherAllSchedules() {
		return teacherAllSchedules;
	}


	public HashMap<Long, Week> getTeacherData() {
		return teachertData;
	}

	/**
	 * Teacher counterpart of getStudentWeekAt: 0 reads the cursor's week through getCurrentWeek,
	 * other indexes look up the Monday that many weeks before or after the cursor in teachertData.
	 */
	public Week getWeekAt(int index) {
		Week mWeek = null;
		WeekDate weekDate = new WeekDate(mDate);
		if (index == 0) {
			mWeek = getCurrentWeek();
		} else {
			Date requestDate;
			if (index <= 0) {
				requestDate = WeekDate.getPreWeekMonday(mDate, index);
			} else {
				requestDate = WeekDate.getNextWeekMonday(mDate, index);
			}
			mWeek = teachertData.get(requestDate.getTime());
		}
		return mWeek;
	}

	public ArrayList<TeacherCourseDetailVO> getmStudentCourses() {
		return mStudentCourses;
	}

	/**
	 * Moves the cursor to the next week's Monday and returns that teacher week, or null if it is
	 * empty; the cursor stays moved even when null is returned.
	 */
	public Week nextWeek() {
		WeekDate weekDate = new WeekDate(mDate);
		mDate = WeekDate.getMonday(weekDate.nextWeek());
		Week week = teachertData.get(mDate.getTime());
		return week;
	}

	/**
	 * Mirror of nextWeek: moves the cursor to the previous week's Monday and returns that teacher
	 * week or null.
	 */
	public Week preWeek() {
		WeekDate weekDate = new WeekDate(mDate);
		mDate = WeekDate.getMonday(weekDate.preWeek());
		Week week = teachertData.get(mDate.getTime());
		return week;
	}

	public void setCurrentDate(Date date) {
		// A null date is ignored; any other date is stored as given, and the lookups take its
		// Monday.
		if (date != null) {
			mDate = date;
		}
	}
}
