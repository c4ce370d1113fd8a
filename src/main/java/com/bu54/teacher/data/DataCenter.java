/*
 * Holds fixed lookup data for teacher and student search filters: display labels paired with the
 * values that stand for them, plus a shared holder for a certification picture list. The label
 * arrays give the order in which choices are shown, while the maps translate a chosen label into
 * its code; the keys of teachtimes, reSex and sdtDate are the same strings as the entries of
 * teachtime, sex and time1. getSduTime lists the time slots for each day label used in sdtDate,
 * and getsdtTime turns one of those slot strings into a start and end pair.
 */
package com.bu54.teacher.data;

import android.text.TextUtils;

import com.bu54.teacher.db.Age;
import com.bu54.teacher.db.MetaTeacherModel;
import com.bu54.teacher.net.vo.TeachCertificationVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataCenter {
    /**
     * Created on the first getInstance call and reused after that, so the picList it holds is
     * shared by every caller of getInstance.
     */
    private static DataCenter instance;

    public static DataCenter getInstance() {
        if (instance == null) {
            instance = new DataCenter();
        }
        return instance;
    }

    /**
     * HashMap keeps no order, so lists on screen come from the teachtime array and this map only
     * converts a label, for example "10年" to "10".
     */
    public static final Map<String, String> teachtimes = new HashMap<String, String>() {
        {
            put("不限", "");
            put("3年", "3");
            put("6年", "6");
            put("10年", "10");
            put("15年", "15");
            put("20年", "20");
            put("25年", "25");
            put("30年", "30");
            put("35年", "35");
            put("40年", "40");
        }
    };

    public static final Map<String, String> reSex = new HashMap<String, String>() {
        {
            put("不限", "U");
            put("男", "M");
            put("女", "F");
        }
    };

    /**
     * Inverse of reSex, turning a stored code such as "M" back into its label.
     */
    public static final Map<String, String> reGender = new HashMap<String, String>() {
        {
            put("U", "不限");
            put("M", "男");
            put("F", "女");
        }
    };
    
    /**
     * Both weekday labels map to the same day list "1,2,3,4,5", so the day value alone does not
     * tell daytime from evening; the slot lists in getSduTime do.
     */
    public static final Map<String, String> sdtDate = new HashMap<String, String>() {
        {
            put("不限", "");
            put("周一到周五白天", "1,2,3,4,5");
            put("周一到周五晚上", "1,2,3,4,5");
            put("周六", "6");
            put("周天", "7");
        }
    };
    
    /**
     * An ordered list rather than a map, so grades keep their order; each pair holds the grade
     * number as its name and the grade label as its value.
     */
    public static final List<NameValuePair> studentGrade = new ArrayList<NameValuePair>(){
        {
            add(new BasicNameValuePair("1", "小学一年级"));
            add(new BasicNameValuePair("2", "小学二年级"));
            add(new BasicNameValuePair("3", "小学三年级"));
            add(new BasicNameValuePair("4", "小学四年级"));
            add(new BasicNameValuePair("5", "小学五年级"));
            add(new BasicNameValuePair("6", "小学六年级"));
            add(new BasicNameValuePair("7", "初中一年级"));
            add(new BasicNameValuePair("8", "初中二年级"));
            add(new BasicNameValuePair("9", "初中三年级"));
            add(new BasicNameValuePair("10", "高中一年级"));
            add(new BasicNameValuePair("11", "高中二年级"));
            add(new BasicNameValuePair("12", "高中三年级"));
        }
    };
    
    /**
     * Builds a new list on every call, so callers may change it without affecting others; the "不限"
     * entry leaves both bounds empty and the first and last ranges leave one bound empty.
     */
    public List<Age> getAgeValuePairList() {
        List<Age> valueList = new ArrayList<Age>();
        valueList.add(new Age("不限", "", ""));
        valueList.add(new Age("30岁以下", "", "30"));
        valueList.add(new Age("31-35岁", "31", "35"));
        valueList.add(new Age("36-40岁", "36", "40"));
        valueList.add(new Age("40-50岁", "40", "50"));
        valueList.add(new Age("50-60岁", "50", "60"));
        valueList.add(new Age("60岁以上", "60", ""));
        return valueList;
    }

    public static String[] teachtype = { "不限", "老师上门", "教学点", "学生上门" };
    public static String[] teachtime = { "不限", "3年", "6年", "10年", "15年",
            "20年", "25年", "30年", "35年", "40年" };
    public static String[] time1 = { "不限", "周一到周五白天", "周一到周五晚上", "周六", "周天" };
    public static String[] sex = { "不限", "男", "女" };
    
    
    private List<TeachCertificationVO> picList;
    
    public List<TeachCertificationVO> getPicList(){
        return picList;
    }
    
    public void setPicList(List<TeachCertificationVO> picList){
        this.picList = picList;
    }
    
    public Map<String, List<String>> getSduTime() {
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        List<String> time = new ArrayList<String>();
        time.add("8:00-10:00");
        time.add("10:00-12:00");
        time.add("13:00-15:00");
        time.add("15:00-17:00");
        result.put("周一到周五白天", time);

        List<String> time1 = new ArrayList<String>();
        time1.add("18:00-20:00");
        time1.add("20:00-22:00");
        result.put("周一到周五晚上", time1);

        List<String> time2 = new ArrayList<String>();
        time2.add("8:00-10:00");
        time2.add("10:00-12:00");
        time2.add("13:00-15:00");
        time2.add("15:00-17:00");
        time2.add("18:00-20:00");
        time2.add("20:00-22:00");
        result.put("周六", time2);

        List<String> time3 = new ArrayList<String>();
        time3.add("8:00-10:00");
        time3.add("10:00-12:00");
        time3.add("13:00-15:00");
        time3.add("15:00-17:00");
        time3.add("18:00-20:00");
        time3.add("20:00-22:00");
        result.put("周天", time3);

        return result;
    }

    /**
     * Returns entries in the same order as teachtype, but ids do not follow the position: "老师上门"
     * is second in the list with id 3 and "学生上门" is last with id 1.
     */
    public List<MetaTeacherModel> getTeacherModel() {
        List<MetaTeacherModel> ms = new ArrayList<MetaTeacherModel>();
        MetaTeacherModel m = new MetaTeacherModel();
        m.setId(0);
        m.setModel("不限");
        ms.add(m);

        m = new MetaTeacherModel();
        m.setId(3);
        m.setModel("老师上门");
        ms.add(m);

        m = new MetaTeacherModel();
        m.setId(2);
        m.setModel("教学点");
        ms.add(m);

        m = new MetaTeacherModel();
        m.setId(1);
        m.setModel("学生上门");
        ms.add(m);

        return ms;
    }

    /**
     * Maps a slot string from getSduTime to its start and end by dropping the colon and the last
     * minute digit, so "13:00-15:00" gives {"130", "150"}. Empty or null input returns null, while
     * an unrecognised slot returns the two-element array with both entries null.
     */
    public String[] getsdtTime(String a) {
        String[] time = new String[2];
        if (TextUtils.isEmpty(a)) {
            return null;
        } else {
            if (a.equals("8:00-10:00")) {
                time[0] = "80";
                time[1] = "100";
            } else if (a.equals("10:00-12:00")) {
                time[0] = "100";
                time[1] = "120";
            } else if (a.equals("13:00-15:00")) {
                time[0] = "130";
                time[1] = "150";
            } else if (a.equals("15:00-17:00")) {
                time[0] = "150";
                time[1] = "170";
            } else if (a.equals("18:00-20:00")) {
                time[0] = "180";
                time[1] = "200";
            } else if (a.equals("20:00-22:00")) {
                time[0] = "200";
                time[1] = "220";
            }
            return time;
        }
    }

}
