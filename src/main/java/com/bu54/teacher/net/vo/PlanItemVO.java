/*
 * Serializable public-field entry pairing one teacher with a list of courses; every field stays
 * unset except position.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanItemVO implements Serializable {
	public String teachId;
	public String teachName;
	public int position=-1;//日历对应的flag位置
	public ArrayList<CourseVO> courses;
}
