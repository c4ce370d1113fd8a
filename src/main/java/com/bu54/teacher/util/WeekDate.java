package com.bu54.teacher.util;

import com.bu54.teacher.net.vo.CourseScheduleVO;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期操作类.
 */
public class WeekDate {

	private Date mCDate;

	public static String[] dayOfWeekText = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	public static String[] weekText = {"周一", "周二", "周三", "周四", "周五", "周六", "周日",};

	public static long ONE_DAY_STAMP = 24 * 60 * 60 * 1000;

	/**
	 * 构造器.
	 *
	 * @param curdate 设定当前日期
	 */
	public WeekDate(Date curdate) {
		super();
		mCDate = curdate;
	}

	/**
	 * 装换授课开始时间和结束时间为Date.
	 * @param hour 小时数乘10，个位非0表示半点
	 * @param date 日期
	 * @return 时间
	 */
	public static Date fomatScheduleHour2Date(int hour, Date date) {
		// hour holds hours times ten, and a non-zero units digit means half past. For example, 85
		// becomes midnight + 8h30m.
		long personHourStamp = (hour / 10) * 60 * 60 * 1000;// 小时
		if ((hour % 10) != 0) {// 分钟
			personHourStamp += 30 * 60 * 1000;// 半小时
		}
		return new Date(personHourStamp + formatDate(date).getTime());
	}

	/**
	 * 将时间格式日yyyyMMdd.
	 * @param date 时间
	 * @return 时间
	 */
	public static Date formatDate(Date date) {
		// Formatting and reparsing with no time fields drops the time of day, giving local
		// midnight. Returns null if parsing fails.
		DateFormat df = new SimpleDateFormat("yyyyMMdd");// java日期格式
		String dateStr = df.format(date);
		try {
			return df.parse(dateStr);
		} catch (ParseException e) {
			LogUtil.e(e.getMessage());
			return null;
		}
	}

	/**
	 * 格式化小时字符串.
	 */
	public static String formatHourText(int hour) {
		if (hour % 10 == 0) {
			return hour / 10 + ":00";
		} else {
			// 85 gives "8:30". Any non-zero units digit is read as 30 minutes.
			return hour / 10 + ":30";
		}
	}

	/**
	 * 获得指定日期所在周的周一至周日文本.
	 * @param date   当前日期
	 */
	public static String getDateDurationText(Date date) {
		Date weekBegin = getMonday(date);
		Date weekEnd = getSunday(date);
		SimpleDateFormat fmat = new SimpleDateFormat("MM月dd日");
		return fmat.format(weekBegin) + " - " + fmat.format(weekEnd);
	}

	/**
	 * 格式化时间段.
	 * @param date1 开始时间
	 * @param date2 结束时间
	 * @return 日期
	 */
	public static String getDateDurationText(Date date1, Date date2) {
		SimpleDateFormat fmat = new SimpleDateFormat("yyyy年MM月dd日");
		return fmat.format(date1) + " - " + fmat.format(date2);
	}

	/**
	 * 获得二个时间内的每周开始日期 .
	 * @param date1 开始时间
	 * @param date2 结束时间
	 * @return 日期
	 */
	public static ArrayList<Date> getDateList(Date date1, Date date2) {
		ArrayList<Date> result = new ArrayList<>();
		int weekNum = getWeekNum(date1, date2);
		for (int i = 0; i < weekNum; i++) {
			// Steps from date1 itself, not from its Monday, in fixed 7-day steps.
			result.add(getNextWeek(date1, i));
		}
		return result;
	}

	/**
	 * 获得日期文本.
	 * @param date 日期
	 * @return 日期文本
	 */
	public static String getDateText(Date date) {
		SimpleDateFormat fmat = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = fmat.format(date);
		return dateStr;
	}

	public static String getDateTextType1(Date date) {
		SimpleDateFormat fmat = new SimpleDateFormat("MM月dd日");
		String dateStr = fmat.format(date);
		return dateStr;
	}

	public static String getDateTextType2(Date date) {
		SimpleDateFormat fmat = new SimpleDateFormat("MM月dd日");
		String dateStr = fmat.format(date);
		// getDay() is 0 for Sunday, matching the Sunday-first dayOfWeekText. weekText is
		// Monday-first and is indexed with getDayOfWeek - 1.
		int week_index = date.getDay();
		String weekDay = dayOfWeekText[week_index];
		return weekDay + " " + dateStr;
	}

	public static String getDateTextType3(Date date) {
		SimpleDateFormat fmat = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = fmat.format(date);
		return dateStr;
	}

	/**
	 * 获得指定日期在周几.
	 * @param date 时间
	 */
	public static int getDayOfWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int w = cal.get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday = 1 .. Saturday = 7. This maps to Monday = 1 .. Sunday = 7.
		if (w == Calendar.SUNDAY) {
			w = 7;
		} else {
			w = w - 1;
		}
		return w;
	}

	public static String getDayPartText(int dayPart) {
		if (dayPart == 1) {
			return "上午";
		} else if (dayPart == 2) {
			return "下午";
		} else if (dayPart == 3) {
			return "晚上";
		}
		return "未知";
	}

	/**
	 * 获得该周的第一天.
	 * @param date 时间
	 * @return 周一的日期
	 */
	public static Date getMonday(Date date) {
		date = formatDate(date);
		int dayOfWeek = getDayOfWeek(date);
		// Steps back from local midnight in fixed 86,400,000 ms days. A Wednesday (3) goes back 2
		// days.
		long firstTime = date.getTime() - (dayOfWeek - 1) * ONE_DAY_STAMP;
		return new Date(firstTime);
	}

	/**
	 * 获得下N天时间.
	 * @param date 当前时间
	 * @param dayCount 天数
	 * @return 日期
	 */
	public static Date getNextDay(Date date, int dayCount) {
		long firstTime = date.getTime() + dayCount * ONE_DAY_STAMP;
		return new Date(firstTime);
	}

	/**
	 * 获得下N周的日期.
	 * @param date  当前日期
	 * @param weekCount 周次数(1表示下一周，2表示后两周)
	 * @return 日期
	 */
	public static Date getNextWeek(Date date, int weekCount) {
		long firstTime = date.getTime() + weekCount * 7 * ONE_DAY_STAMP;
		return new Date(firstTime);
	}

	/**
	 * 获得这周的下一周时间.
	 * @param date 当前时间
	 * @return 下一周时间
	 */
	public static Date getNextWeekMonday(Date date) {
		Date weekFirst = WeekDate.getMonday(date);
		long firstTime = weekFirst.getTime() + 7 * ONE_DAY_STAMP;
		return new Date(firstTime);
	}

	/**
	 * 获得下N周的周一.
	 * @param date 当前日期
	 * @param weekCount 周次数(1表示下一周，2表示后两周)
	 */
	public static Date getNextWeekMonday(Date date, int weekCount) {
		Date weekFirst = getMonday(date);// 这周的一
		long firstTime = weekFirst.getTime() + weekCount * 7 * ONE_DAY_STAMP;
		return new Date(firstTime);
	}

	/**
	 * 获得上N周的日期.
	 * @param date  当前日期
	 * @param weekCount 周次数(1表示上一周，2表示前两周)
	 * @return 日期
	 */
	public static Date getPreWeek(Date date, int weekCount) {
		long firstTime = date.getTime() - weekCount * 7 * ONE_DAY_STAMP;
		return new Date(firstTime);
	}

	/**
	 * 获得上周的周一.
	 * @param curdate 当前日期
	 * @param weekCount 上N周
	 * @return 周一的时间
	 */
	public static Date getPreWeekMonday(Date curdate, int weekCount) {
		Date curMonday = WeekDate.getMonday(curdate);// 这周的一
		long firstTime = curMonday.getTime() - weekCount * 7 * ONE_DAY_STAMP;
		return new Date(firstTime);
	}

	/**
	 * 获取日期文本.
	 * @param head 课程安排
	 * @param date 日期
	 * @return 日期文本
	 */
	public static String getStudyDateText(CourseScheduleVO head, Date date) {
		String dateStr = WeekDate.getDateText(date);
		String weekStr = weekText[getDayOfWeek(date) - 1];
		String hourStr = formatHourText(head.getStartHour()) + "-" + formatHourText(head.getEndHour());
		return dateStr + " " + weekStr + " " + hourStr;
	}

	/**
	 * 获得该周的的最后一天周日.
	 * @param date 时间
	 */
	public static Date getSunday(Date date) {
		date = formatDate(date);
		int dayOfWeek = getDayOfWeek(date);
		// A Monday (1) moves forward 6 days, and a Sunday (7) stays.
		long firstTime = date.getTime() + (7 - dayOfWeek) * ONE_DAY_STAMP;
		return new Date(firstTime);
	}

	/**
	 * 获得二个日期相隔的周数.
	 * @param date1  日期1
	 * @param date2  日期2
	 * @return 周数
	 */
	public static int getWeekNum(Date date1, Date date2) {
		// 以周一为基准 周一到下周一的时间周加1
		date1 = getMonday(date1);
		date2 = getMonday(date2);
		long diff = Math.abs(date1.getTime() - date2.getTime());
		// Weeks counted inclusively and regardless of order: the same week gives 1, and one Monday
		// to the next gives 2.
		return (int) (diff / (7 * ONE_DAY_STAMP)) + 1;
	}

	/**
	 * 获得该周第一天的时间戳.
	 * @param date 时间
	 * @return 周一
	 */
	public static long getWeekStartStamp(Date date) {
		Date curMonday = WeekDate.getMonday(date);// 这周的一
		return curMonday.getTime();
	}

	/**
	 * 获得二个时间内每周第一天的时间戳.
	 * @param date1 时间1
	 * @param date2 时间2
	 * @return 周一
	 */
	public static ArrayList<Long> getWeekStartStamp(Date date1, Date date2) {
		ArrayList<Long> result = new ArrayList<Long>();
		// Either date null gives an empty list.
		if (date1 == null || date2 == null) {
			return result;
		}
		// 以周一为基准 周一到下周一的时间周加1
		date1 = getMonday(date1);
		date2 = getSunday(date2);
		long time1 = date1.getTime();
		long time2 = date2.getTime();
		result.add(time1);
		long diff = time2 - time1;
		// Monday of date1 to Sunday of date2 in the same week is a diff of 6 days, giving 1. If
		// date2 is before date1 the count drops to 0 or below, but time1 is already added, so the
		// list is never empty for non-null input.
		int weekNum = (int) (diff / (7 * ONE_DAY_STAMP)) + 1;
		for (int i = 1; i < weekNum; i++) {
			result.add(time1 + i * 7 * ONE_DAY_STAMP);
		}
		return result;
	}

	/**
	 * 判断两个日期区间是否交错.
	 * @param start1 日期1
	 * @param end1 日期2
	 * @param start2 日期3
	 * @param end2 日期4
	 * @return true交错，false不交错
	 */
	public static boolean isTwoDateDurationCross(Date start1, Date end1, Date start2, Date end2) {
		// Endpoints are inclusive, so ranges that only touch count as crossing.
		if ((start2.getTime() > end1.getTime()) || (end2.getTime() < start1.getTime())) {
			return false;
		}
		return true;
	}

	/**
	 * 判断是同一天.
	 * @param date1 日期1
	 * @param date2 日期2
	 * @return true同一天，否则false
	 */
	public static boolean isTwoDateInOneDay(Date date1, Date date2) {
		date1 = formatDate(date1);
		date2 = formatDate(date2);
		return (date1.getTime() == date2.getTime());
	}

	/**
	 * 判断两个时间区间是否交错(周内几点几分).
	 * @param start1 开始时间
	 * @param end1 结束时间
	 * @param start2 开始时间2
	 * @param end2 结束时间2
	 * @return true交错，false不交错
	 */
	public static boolean isTwoHourDurationCross(int start1, int end1, int start2, int end2) {
		// Ranges that only touch, such as end1 == start2, do not cross.
		if ((start2 >= end1) || (end2 <= start1)) {
			return false;
		}
		return true;
	}

	/**
	 * 判断开始时间相同或结束时间不晚于结束时间2.
	 * @param start1 开始时间
	 * @param end1 结束时间
	 * @param start2 开始时间2
	 * @param end2 结束时间2
	 * @return 开始时间相同或end1不大于end2时为true
	 */
	public static boolean isTwoHourDurationEqual(int start1, int end1, int start2, int end2) {
		// This is true when the starts match or end1 <= end2, even if the ranges differ.
		if ((start1 == start2) || (end1 <= end2)) {
			return true;
		}
		return false;
	}

	/**
	 * 获得从当前那天开始的周单位列表.
	 * @return 日期
	 */
	public List<Date> getDay_WeekList(int week_lenth) {

		List<Date> date_list = new ArrayList<Date>();
		Calendar c = Calendar.getInstance();
		c.setTime(mCDate);
		date_list.add(mCDate);// 第一个周期就是mCDate日期
		if (week_lenth == 0) {
			return date_list;
		}
		int weekBetween = Math.abs(week_lenth);
		for (int i = 0; i < weekBetween; i++) {
			// week_lenth / weekBetween is +1 or -1. For example, -3 gives four dates: mCDate and
			// three earlier weeks. Calendar.add keeps the time of day.
			c.add(Calendar.WEEK_OF_YEAR, week_lenth / weekBetween);
			date_list.add(c.getTime());
		}
		return date_list;
	}

	/**
	 * 获得从当前那天开始到指定日期的周单位列表.
	 * @param date 结束日期
	 * @return 日期
	 */
	public List<Date> getDay_WeekList(Date date) {
		List<Date> date_list = new ArrayList<Date>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(mCDate);
		date_list.add(mCDate);// 第一个周期就是mCDate日期
		// Compares whole days since the epoch in UTC, so two dates on the same local day can still
		// differ here near midnight.
		if (date.getTime() / 1000 / 60 / 60 / 24 == mCDate.getTime() / 1000 / 60 / 60 / 24) {
			return date_list;
		}
		// A gap under seven days gives 0, so the loop below never runs and the division by
		// weekBetween is never reached.
		int weekLenght = getWeekLenght(date);
		int weekBetween = Math.abs(weekLenght);
		for (int i = 0; i < weekBetween; i++) {
			// weekLenght / weekBetween is +1 or -1, so the list steps one week at a time toward
			// the end date and holds |weekLenght| + 1 dates.
			cal.add(Calendar.WEEK_OF_YEAR, weekLenght / weekBetween);
			date_list.add(cal.getTime());
		}
		return date_list;
	}

	/**
	 * 返回一周日期，由周一开始算起至周日.
	 * @return 日期
	 */
	public List<Date> getWeekDays() {
		List<Date> date_list = new ArrayList<Date>();

		Calendar c = Calendar.getInstance();
		c.setTime(mCDate);
		int day_of_week = c.get(Calendar.DAY_OF_WEEK);
		c = Calendar.getInstance();
		c.setTime(mCDate);
		// Moves back to the Sunday of the Calendar week. Because the loop adds a day before each
		// add, the list runs Monday to the following Sunday. When mCDate is itself a Sunday, this
		// is the week after it. Each date keeps mCDate's time of day.
		c.add(Calendar.DAY_OF_WEEK, -(day_of_week - 1));

		for (int i = 0; i < 7; i++) {
			c.add(Calendar.DAY_OF_WEEK, 1);
			date_list.add(c.getTime());
		}

		return date_list;
	}

	/**
	 * 获得相隔N周的日期.
	 * @param week_lenth 相隔周数
	 * @return 日期
	 */
	public Date getWeekEndTime(int week_lenth) {
		Calendar c = Calendar.getInstance();
		c.setTime(mCDate);
		c.add(Calendar.WEEK_OF_YEAR, week_lenth);
		return c.getTime();
	}

	/**
	 * 获得周的个数差.
	 * @param date 时间
	 * @return 日期
	 */
	public int getWeekLenght(Date date) {
		// Whole weeks, truncated toward zero: 10 days gives 1, and -10 days gives -1.
		long diff = (date.getTime() - mCDate.getTime()) / 1000 / 60 / 60 / 24 / 7;
		return (int) diff;
	}

	/**
	 * get next week date.
	 * @return
	 */
	public Date nextWeek() {
		return nextWeek(1);
	}

	/**
	 * get next week date.
	 * @param pie 间隔几周
	 * @return
	 */
	public Date nextWeek(int pie) {
		Calendar c = Calendar.getInstance();
		c.setTime(mCDate);
		c.add(Calendar.WEEK_OF_YEAR, pie);
		// Stores the moved date, so later calls on this instance start from it.
		mCDate = c.getTime();
		return mCDate;
	}

	/**
	 * 前一周.
	 * @return 日期
	 */
	public Date preWeek() {
		return preWeek(1);
	}

	/**
	 * 前一周.
	 * @param pie 间隔几周
	 * @return 日期
	 */
	public Date preWeek(int pie) {
		Calendar c = Calendar.getInstance();
		c.setTime(mCDate);
		c.add(Calendar.WEEK_OF_YEAR, -pie);
		// Stores the moved date, so later calls on this instance start from it.
		mCDate = c.getTime();
		return mCDate;
	}
}
