package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanVO implements Serializable {

	/**
	 * 计划基础实体类
	 */

	public String subjectCode;// 科目ID
	public String studentLevelId;// 学员水平ID
	public String startUnitId;// 计划起始章节ID
	public String studentId;// 学员Id
	public String planStatus;//计划状态标识
	/**
	 * Primitive int, so it reads 0 when never set. Unlike the string ids, it cannot show absence.
	 */
	public int coursecardHour;//课卡时长
	public String orderId;//课卡订单Id
	public String teacherId;// 老师ID
	public String planType;// 计划类型
	public String planTitle;//计划标题
	public String planId;// 计划ID

	public ArrayList<PlanItemVO> teaches;// 计划项目, 多个老师
}
