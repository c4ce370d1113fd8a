/*
 * Holds the state of a week date picker: a WeekDate, the selected dates, a selection listener and
 * a click-enable flag, exposed through plain getters and setters. The class itself adds no child
 * views and no touch handling.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.bu54.teacher.util.WeekDate;

import java.util.Date;
import java.util.List;

public class WeekdatePicker extends LinearLayout {

    /**
     * A non-static inner class, so an instance needs an enclosing picker, as in picker.new
     * OnDateSelectListener() {...}; the empty defaults let subclasses override only the callbacks
     * they need.
     */
    public abstract class OnDateSelectListener {
        public void onSelected(Date date) {
        };

        public void onSelectedFinsh(Date date) {
        };
    }

    private WeekDate weekDate;
    private List<Date> selectedDates;
    private OnDateSelectListener dateSelectListener;
    /**
     * False until set.
     */
    private boolean clickEnable;

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    public WeekdatePicker(Context context) {
        super(context);
    }

    public WeekDate getWeekDate() {
        return weekDate;
    }

    public void setWeekDate(WeekDate weekDate) {
        this.weekDate = weekDate;
    }

    public List<Date> getSelectedDate() {
        return selectedDates;
    }

    public void setSelectedDate(List<Date> selectedDates) {
        // Stores the list reference as given, so later changes the caller makes to it show through
        // getSelectedDate.
        this.selectedDates = selectedDates;
    }

    public OnDateSelectListener getOnDataSelectListener() {
        return dateSelectListener;
    }

    public void setOnDataSelectListener(OnDateSelectListener onDataSelectListener) {
        this.dateSelectListener = onDataSelectListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

}
