/*
 * Builds a calendar week, keyed by its Monday's time in milliseconds, with its days stored under
 * 0-based offsets from Monday. getWeek fetches or creates a week in a map supplied by the caller,
 * and getDay fetches or creates one of its days. getAllSchedules and getScheduleListItems walk
 * offsets 0 to 6 in order, skip days that were never created, and flatten each day's schedules
 * into a list that starts with Monday.
 */
package com.bu54.teacher.bean;

import com.bu54.teacher.net.vo.CourseScheduleVO;
import com.bu54.teacher.util.WeekDate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Week implements Serializable {

    /**
     * Keys are day offsets from Monday, 0 to 6; getDay stores position - 1 here.
     */
    private HashMap<Integer, Day> data = new HashMap<Integer, Day>();

    public long mondayDate;

    /**
     * Position is 1-based: position 1 maps to key 0 and the date of Monday, and position 7 maps to
     * key 6 and Monday plus 6 days. A new Day gets its date from WeekDate.getNextDay and is
     * cached, so later calls for the same position return the same Day. A position outside 1 to 7
     * still creates an entry, but the loops over 0 to 6 never read it.
     */
    public static Day getDay(Week week, int position) {
        Day day = week.data.get(position - 1);
        if (day == null) {
            day = new Day();
            day.date = WeekDate.getNextDay(new Date(week.mondayDate), position - 1);
            week.data.put((position - 1), day);
        }
        return day;
    }

    /**
     * Looks up the week in the caller's map and inserts a new one if it is absent, so repeated
     * calls with the same Monday share one instance.
     */
    public static Week getWeek(Long monday, HashMap<Long, Week> data) {
        Week week = data.get(monday);
        if (week == null) {
            week = new Week();
            week.mondayDate = monday;
            data.put(monday, week);
        }
        return week;
    }


    public ArrayList<CourseScheduleVO> getAllSchedules() {
        ArrayList<CourseScheduleVO> result = new ArrayList<CourseScheduleVO>();
        for (int i = 0; i < 7; i++) {
            Day day = getDayOfWeek(i);
            if (day == null)
                continue;
            List<CourseScheduleVO> daySchedules = day.getAllSchedules();
            result.addAll(daySchedules);
        }
        return result;
    }

    public HashMap<Integer, Day> getData() {
        return data;
    }

    /**
     * Takes a 0-based offset, unlike getDay, and returns null for a day that getDay never created.
     */
    public Day getDayOfWeek(int i) {
        return this.data.get(i);
    }

    /**
     * Produces one item per schedule, with courseTime set to its day's date in milliseconds;
     * status is left at 0.
     */
    public ArrayList<ScheduleListItem> getScheduleListItems() {
        ArrayList<ScheduleListItem> result = new ArrayList<ScheduleListItem>();
        for (int i = 0; i < 7; i++) {
            Day day = getDayOfWeek(i);
            if (day == null)
                continue;
            List<CourseScheduleVO> daySchedules = day.getAllSchedules();
            for (CourseScheduleVO vo : daySchedules) {
                ScheduleListItem item = new ScheduleListItem();
                item.courseTime = day.date.getTime();
                item.schecule = vo;

                result.add(item);
            }
        }
        return result;
    }

}
