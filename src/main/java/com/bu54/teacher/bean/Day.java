/*
 * Holds one day's course schedules in three time slots chosen by start hour, each list kept sorted
 * by startHour as items are added. addItem picks the slot and fillListWithData places the item in
 * order; getAllSchedules joins the three slots and caches the joined list.
 */
package com.bu54.teacher.bean;

import com.bu54.teacher.net.vo.CourseScheduleVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 *     一天
 */
public class Day implements Serializable {

    /**
     * Splits an hour value into hour / 10 (shiwei) and hour % 10 (gewei); only shiwei is read in
     * this class.
     */
    class Hour {
        int shiwei;
        int gewei;

        public Hour(int shiwei, int gewei) {
            super();
            this.shiwei = shiwei;
            this.gewei = gewei;
        }
    }

    public Date date;
    /**
     * schedule1 holds start values 6 to 11, schedule2 12 to 17 and schedule3 18 to 22, all
     * measured as startHour / 10.
     */
    public ArrayList<CourseScheduleVO> schedule1 = new ArrayList();
    public ArrayList<CourseScheduleVO> schedule2 = new ArrayList();
    public ArrayList<CourseScheduleVO> schedule3 = new ArrayList();
    /**
     * Cache for getAllSchedules; once it is set, later addItem calls do not appear in it.
     */
    private ArrayList<CourseScheduleVO> mOrderSchedules;

    private void fillListWithData(ArrayList<CourseScheduleVO> list, CourseScheduleVO toInsert) {
        // Inserts before the first item whose start is strictly later, so an item with an equal
        // start goes after the ones already there; for example, inserting 90 into [80, 90, 140]
        // gives [80, 90, 90, 140].
        if (list == null || toInsert == null) {
            return;
        }
        if (list.size() == 0) {
            list.add(toInsert);
        } else {
            for (int i = 0; i < list.size(); i++) {
                CourseScheduleVO currentData = list.get(i);
                int startTime = toInsert.getStartHour();
                int insertTime = currentData.getStartHour();
                // 插在第一个开始时间比它晚的课程前面
                if ((startTime < insertTime)) {
                    list.add(i, toInsert);
                    return;
                }
            }
            // 没有更晚的课程时添加到末尾
            list.add(toInsert);
        }
    }
    /**
     * 获取全部的课程安排
     *
     * @return
     */
    private ArrayList<CourseScheduleVO> getSchedules() {
        ArrayList<CourseScheduleVO> result = new ArrayList<CourseScheduleVO>();
        if (schedule1 != null) {
            result.addAll(schedule1);
        }
        if (schedule2 != null) {
            result.addAll(schedule2);
        }
        if (schedule3 != null) {
            result.addAll(schedule3);
        }
        return result;
    }

    public void addItem(CourseScheduleVO item) {
        if (item == null) {
            return;
        }
        // Only startHour / 10 picks the slot: 85 gives 8 and goes to schedule1, 145 gives 14 and
        // goes to schedule2, while 230 gives 23 and 50 gives 5, so both are dropped without
        // notice.
        int startTime = formatHour(item.getStartHour()).shiwei;
        ArrayList<CourseScheduleVO> list = null;
        if (startTime >= 6 && startTime < 12) {
            list = schedule1;
        } else if (startTime >= 12 && startTime < 18) {
            list = schedule2;
        } else if (startTime >= 18 && startTime < 23) {
            list = schedule3;
        } else {
            return;
        }
        fillListWithData(list, item);

    }

    public Hour formatHour(int hour) {
        int shiwei = hour / 10;
        int gewei = hour % 10;
        return new Hour(shiwei, gewei);
    }

    /**
     * 获取全部按顺序排序的课程安排
     *
     * @return
     */
    public ArrayList<CourseScheduleVO> getAllSchedules() {
        // Built once from the three slot lists; later additions are not seen because the cached
        // list is returned as it is.
        if (mOrderSchedules != null) {
            return mOrderSchedules;
        }
        ArrayList<CourseScheduleVO> list = getSchedules();
        for (int i = 0; i < list.size(); i++) {
            for (int j = i; j < list.size() - 1; j++) {
                int oldStart = list.get(j).getStartHour();
                int inStart = list.get(j + 1).getStartHour();
                if (oldStart > inStart) {
                    CourseScheduleVO temp = list.get(j);
                    list.set(i, list.get(j + 1));
                    list.set(i + 1, temp);
                }
            }
        }
        mOrderSchedules = list;
        return mOrderSchedules;
    }
}
