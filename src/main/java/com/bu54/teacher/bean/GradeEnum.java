/*
 * Lists the twelve school grades, with codes 1 to 12 running across primary (group 1), junior
 * (group 2) and senior (group 3) school. The name repeats within each group, so a grade is told
 * apart by groupName together with name, or by code alone. fromCode maps a code back to its
 * constant.
 */
package com.bu54.teacher.bean;

/**
 * 年级枚举
 */
public enum GradeEnum {

    xiaoxue_1(1, "小学", 1, "一年级"),
    xiaoxue_2(1, "小学", 2, "二年级"),
    xiaoxue_3(1, "小学", 3, "三年级"),
    xiaoxue_4(1, "小学", 4, "四年级"),
    xiaoxue_5(1, "小学", 5, "五年级"),
    xiaoxue_6(1, "小学", 6, "六年级"),
    chuzhong_1(2, "初中", 7, "一年级"),
    chuzhong_2(2, "初中", 8, "二年级"),
    chuzhong_3(2, "初中", 9, "三年级"),
    gaozhong_1(3, "高中", 10, "一年级"),
    gaozhong_2(3, "高中", 11, "二年级"),
    gaozhong_3(3, "高中", 12, "三年级");

    /**
     * The fields are mutable through the setters, and each constant exists once, so a change made
     * through a setter is seen by every user of that constant.
     */
    int group;
    String groupName;
    int code;
    String name;

    GradeEnum(int group, String groupName, int code, String name) {
        this.group = group;
        this.groupName = groupName;
        this.code = code;
        this.name = name;
    }


    public int getCode() {
        return code;
    }

    public int getGroup() {
        return group;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getName() {
        return name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This is an instance method, so it is called on any constant, e.g. xiaoxue_1.fromCode(8)
     * returns chuzhong_2. Codes outside 1 to 12 return null. The mapping comes from this switch,
     * not from the code field, so setCode does not change what it returns.
     */
    public GradeEnum fromCode(int code) {
        switch (code) {
            case 1:
                return xiaoxue_1;
            case 2:
                return xiaoxue_2;
            case 3:
                return xiaoxue_3;
            case 4:
                return xiaoxue_4;
            case 5:
                return xiaoxue_5;
            case 6:
                return xiaoxue_6;
            case 7:
                return chuzhong_1;
            case 8:
                return chuzhong_2;
            case 9:
                return chuzhong_3;
            case 10:
                return gaozhong_1;
            case 11:
                return gaozhong_2;
            case 12:
                return gaozhong_3;
            default:
                return null;
        }
    }
}
