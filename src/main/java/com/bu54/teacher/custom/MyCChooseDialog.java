/*
 * The constructor builds a cancel and a confirm button above a row of one, two or three WheelViews
 * chosen by type, then shows the dialog at once. onClick closes the dialog for either button. Only
 * on confirm does it read the wheels' current indexes and turn them into the value passed to the
 * listener. choices() is called both when building the wheel and when confirming, so it must
 * return the same list both times for an index to mean the same item.
 */
package com.bu54.teacher.custom;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bu54.teacher.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A bottom wheel picker that opens as soon as it is made. The type picks the wheels and the
 * listener method that gets the choice: 1 teaching age and 8 bank (changeDialogAge), 2 gender
 * (changeDialogGender "M"/"F"), 3 birthday (changeDialogBirthday yyyy-MM-dd), 9 first visit time
 * (changeFirstDate), and any other type the given items (currentItem with the index).
 */
public class MyCChooseDialog implements View.OnClickListener {

    /**
     * Shown as they stand for type 8, and the chosen name is passed on by its index.
     */
    private static final String[] BANKS = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "北京银行",
            "招商银行", "中国光大银行", "广发银行", "华夏银行", "交通银行", "中国民生银行", "平安银行", "浦发银行",
            "兴业银行", "中国邮政储蓄银行", "中信银行"};
    /**
     * First year on the birthday wheel: year wheel index 0 is 1940, and index n is 1940 + n.
     */
    private static final int FIRST_YEAR = 1940;

    private final MyDialogListenerImpl listener;
    private final int type;
    private final String[] items;
    private final Dialog dialog;
    private final WheelView[] wheels;
    /**
     * Filled only for type 9, holding today and the next 29 days as yyyy-MM-dd strings.
     */
    private final String[] dates = new String[30];

    public MyCChooseDialog(BaseActivity activity, MyDialogListenerImpl listener, int type) {
        this(activity, listener, type, null);
    }

    public MyCChooseDialog(BaseActivity activity, MyDialogListenerImpl listener, int type, String[] items) {
        this.listener = listener;
        this.type = type;
        this.items = items;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button(activity, "取消"), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(activity, "确定"), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        LinearLayout row = new LinearLayout(activity);
        root.addView(row);
        Calendar now = Calendar.getInstance();
        if (type == 3) {
            // Years run from 1940 through the current year, months 1..12, and days always 1..31
            // whatever the month. An impossible day is clamped on confirm.
            wheels = new WheelView[]{wheel(row, new NumericWheelAdapter(FIRST_YEAR, now.get(Calendar.YEAR))),
                    wheel(row, new NumericWheelAdapter(1, 12)), wheel(row, new NumericWheelAdapter(1, 31))};
            // Index 50 preselects 1990.
            wheels[0].setCurrentItem(1990 - FIRST_YEAR);
        } else if (type == 9) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar day = Calendar.getInstance();
            // Each pass formats the date and then moves one day on, so dates[0] is today and
            // dates[29] is 29 days ahead. Calendar carries over month ends, e.g. 31 January plus
            // one day gives 1 February.
            for (int i = 0; i < dates.length; i++) {
                dates[i] = format.format(day.getTime());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            wheels = new WheelView[]{wheel(row, new ArrayWheelAdapter<String>(dates)), wheel(row, new NumericWheelAdapter(0, 23))};
            // Preselects the next hour. At 23 o'clock index 24 is out of range and the non-cyclic
            // wheel clamps it to 23.
            wheels[1].setCurrentItem(now.get(Calendar.HOUR_OF_DAY) + 1);
        } else {
            wheels = new WheelView[]{wheel(row, new ArrayWheelAdapter<String>(choices()))};
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Shown from the constructor, so creating the object is enough to open the picker.
        dialog.show();
    }

    private String[] choices() {
        switch (type) {
            case 1:
                // Teaching ages "0" through "50"; the index equals the age.
                String[] ages = new String[51];
                for (int i = 0; i < ages.length; i++) {
                    ages[i] = String.valueOf(i);
                }
                return ages;
            case 2:
                return new String[]{"男", "女"};
            case 8:
                return BANKS;
            default:
                // With no items the wheel is empty, and confirm sends nothing because index 0
                // fails the length check in onClick.
                return items == null ? new String[0] : items;
        }
    }

    private Button button(BaseActivity activity, String text) {
        Button button = new Button(activity);
        button.setText(text);
        // The tag is the button text, and onClick compares it to tell confirm from cancel.
        button.setTag(text);
        button.setOnClickListener(this);
        return button;
    }

    private WheelView wheel(LinearLayout row, WheelAdapter adapter) {
        WheelView wheel = new WheelView(row.getContext());
        wheel.setAdapter(adapter);
        wheel.setVisibleItems(5);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the tag check, so cancel also closes the picker.
        dialog.dismiss();
        if (!"确定".equals(v.getTag())) {
            return;
        }
        // Every type reads the first wheel; types 3 and 9 read the other wheels too.
        int index = wheels[0].getCurrentItem();
        switch (type) {
            case 1:
            case 8:
                // Types 1 and 8 both send the item text, e.g. bank index 1 sends "中国建设银行" and age
                // index 12 sends "12".
                listener.changeDialogAge(choices()[index]);
                break;
            case 2:
                // Wheel index 0 is "男" and gives "M"; index 1 gives "F".
                listener.changeDialogGender(index == 0 ? "M" : "F");
                break;
            case 3:
                Calendar date = Calendar.getInstance();
                // The month wheel index 0..11 matches Calendar's zero-based months. Setting day 1
                // lets getActualMaximum measure the chosen month. Example: year index 50 (1990),
                // month index 1 (February), day index 30 gives min(31, 28) = 28, so "1990-02-28"
                // is sent.
                date.set(FIRST_YEAR + index, wheels[1].getCurrentItem(), 1);
                int day = Math.min(wheels[2].getCurrentItem() + 1, date.getActualMaximum(Calendar.DAY_OF_MONTH));
                listener.changeDialogBirthday(String.format(Locale.CHINA, "%d-%02d-%02d",
                        FIRST_YEAR + index, wheels[1].getCurrentItem() + 1, day));
                break;
            case 9:
                // The hour wheel starts at 0, so its index is the hour. Date index 2 with hour
                // index 9 sends the third date followed by " 09:00".
                listener.changeFirstDate(String.format(Locale.CHINA, "%s %02d:00", dates[index], wheels[1].getCurrentItem()));
                break;
            default:
                // Guards the empty-items case, where the wheel has no entries but still reports
                // index 0.
                if (index < choices().length) {
                    listener.currentItem(index);
                }
                break;
        }
    }
}
