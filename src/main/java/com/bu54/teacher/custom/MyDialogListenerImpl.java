/*
 * Gives a no-op body for every MyDialogListener callback, so a caller can subclass it and override
 * only what it needs, such as changeDialogMajor for MyChooseMajorDialog.
 */
package com.bu54.teacher.custom;

import com.bu54.teacher.bean.Area;
import com.bu54.teacher.net.vo.MajorNewVO;
import com.bu54.teacher.net.vo.TitleVO;

public class MyDialogListenerImpl implements MyDialogListener
{

    @Override
    public void changeDialogBirthday(String result)
    {
    }

    @Override
    public void changeDialogAge(String age) {
    }

    @Override
    public void changeDialogArea(Area province, Area city, Area district)
    {
    }

    @Override
    public void changeDialogGender(String gender)
    {
    }

    @Override
    public void currentItem(int position)
    {
    }

    @Override
    public void changeFirstDate(String firstDate)
    {
    }

    @Override
    public void changeDialogMajor(MajorNewVO majorNewd, TitleVO tilte) {
    }
}
