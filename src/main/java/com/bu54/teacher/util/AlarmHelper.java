/*
 * Schedules and cancels reminder broadcasts for course schedule entries, firing 30 minutes before
 * a course starts. setClock derives an id from the course start time, checks the alarm table in
 * MetaDbManager, and only then registers the alarm and records the id. cancelClock runs the
 * reverse path. Cancelling rebuilds an intent with the same action and a request code equal to
 * that id, so AlarmManager can match it to the one registered.
 */
package com.bu54.teacher.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.net.vo.CourseScheduleVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmHelper {
	Context context;
	private Calendar calendar;
	private AlarmManager alarmManger ;
	private Boolean isCreate = false;


	public AlarmHelper(Context context){
		this.context=context;
		this.calendar=Calendar.getInstance();
		this.alarmManger = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Subtracts 1800*1000 ms (30 minutes) from the scheduled start, so a 10:00 start gives a 9:30
	 * reminder.
	 */
	private Date createAlarmTime(CourseScheduleVO courseScheduleVO,Date countDate){
		Date scheduleStdate=WeekDate.fomatScheduleHour2Date(courseScheduleVO.getStartHour(), countDate);
		long leftTime=scheduleStdate.getTime()-1800*1000;
		Date remindDate=new Date(leftTime);
		return remindDate;
	}
	
	
	public Boolean GetAlarmStatue(String id){
		Boolean isSetted=false;
		isSetted=MetaDbManager.getInstance(context).SelectAlarm(id);
		return isSetted;
		
	}
	
	public void cancelAlarm(String id,String tile,String content){

		Intent intent=new Intent("com.bu54.alarm");
		intent.putExtra("title", tile);
		intent.putExtra("content", content);
		
		// The request code and action must equal those used in setAlarm, or cancel would not match
		// the registered PendingIntent.
		PendingIntent sender=PendingIntent.getBroadcast(context, Integer.valueOf(id), intent, 0);
		
		alarmManger.cancel(sender);
		MetaDbManager.getInstance(context).DeleteAlarm(id);
	}
	
	
	
	/**
	 * 兼容设置相同的闹铃
	 */
	public void cancelClock(CourseScheduleVO courseScheduleVO, Date countDate,
			String dialoagTitle, String dialoagMessage) {
		if (this.isClockSetted(courseScheduleVO, countDate)){
			 String alarmId = createClockId(courseScheduleVO, countDate);
			 cancelAlarm(alarmId,dialoagTitle,dialoagMessage);
		}
	}

	/**
	 * Subtracts a fixed reference time from the course start time and divides by 10000, counting
	 * 10-second steps. For example, a start 1,000,000 ms after the reference yields "100". The
	 * same schedule and date always give the same id, which setClock and cancelClock rely on.
	 * Returns null if the reference fails to parse.
	 */
	public String createClockId(CourseScheduleVO courseScheduleVO, Date countDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = format.parse("2014-12-5");
			System.out.println(format.format(date));
			String clockId = new Long(
					(WeekDate.fomatScheduleHour2Date(
					courseScheduleVO.getStartHour(), countDate).getTime() - date.getTime())/10000)
					.toString();
			return clockId;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	
	/**
	 * 判断这个课程表的闹钟是否
	 * 设置过
	 */
	public boolean isClockSetted(CourseScheduleVO scheduleVO,Date countDate){
		
		 String alarmId = createClockId(scheduleVO, countDate);
		 return GetAlarmStatue(alarmId);
	}
	
	
	public void setAlarm(Date date,String tile,String content,String alarmId){
		Intent intent=new Intent("com.bu54.alarm");
		intent.putExtra("title", tile);
		intent.putExtra("content", content);
		
		PendingIntent sender=PendingIntent.getBroadcast(context, Integer.parseInt(alarmId), intent, 0);
		
		//将闹铃记录存入数据库
		MetaDbManager.getInstance(context).insertAlarm(alarmId);
		// RTC uses wall-clock time and does not wake a sleeping device.
		alarmManger.set(AlarmManager.RTC, date.getTime(), sender);
	}
	
	/**
	 * 兼容设置相同的闹铃
	 */
	public void setClock(CourseScheduleVO courseScheduleVO, Date countDate,
			String dialoagTitle, String dialoagMessage) {
		// The stored-id check stops repeated calls from registering the same alarm twice.
		if (!this.isClockSetted(courseScheduleVO, countDate)){
			 Date application_date=createAlarmTime(courseScheduleVO, countDate);
			 String alarmId = createClockId(courseScheduleVO, countDate);
			 setAlarm(application_date, dialoagTitle,dialoagMessage,alarmId);
		}
	}
	
}
