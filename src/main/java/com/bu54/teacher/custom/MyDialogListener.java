/*
 * Defines callbacks a dialog uses to report the user's choice; of these, the code here calls only
 * changeDialogMajor, with the major and title picked in MyChooseMajorDialog.
 */
package com.bu54.teacher.custom;

import com.bu54.teacher.bean.Area;
import com.bu54.teacher.net.vo.MajorNewVO;
import com.bu54.teacher.net.vo.TitleVO;

public interface MyDialogListener {
    //当前 生日
    void changeDialogBirthday(String result);

    //当前 年龄
    void changeDialogAge(String age);

    //当前 区域
    void changeDialogArea(Area province, Area city, Area district);

    //当前 性别
    void changeDialogGender(String gender);

    void currentItem(int position);

    void changeFirstDate(String firstDate);

    void changeDialogMajor(MajorNewVO majorNewd,TitleVO tilte);
}
