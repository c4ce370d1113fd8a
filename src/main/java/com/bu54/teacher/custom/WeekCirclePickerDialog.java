/*
 * Shows a dialog with a single wheel of numbers from 1 to 200 and hands the chosen number to a
 * registered listener when the confirm button is pressed. Each constructor inflates the layout
 * through init and sets it as the dialog's view, so the wheel and buttons exist before show is
 * called. The confirm path reads the wheel's zero-based index, adds one and notifies the listener
 * if one is set, then falls into the cancel path, so both buttons dismiss the dialog.
 */
package com.bu54.teacher.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bu54.teacher.hd.R;

public class WeekCirclePickerDialog extends AlertDialog implements
        View.OnClickListener {
    private WheelView mWheelViewEndTime;
    private OnWeekCirclePickListener mOnWeekCirclePickListener;
    private Button mButtonCanel;
    private Button mButtonOk;

    public WeekCirclePickerDialog(Context context) {
        super(context);
        setView(init(context));
    }

    protected WeekCirclePickerDialog(Context context, int theme) {
        super(context, theme);
        setView(init(context));
    }

    protected WeekCirclePickerDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setView(init(context));
    }

    /**
     * When a scroll ends, the index the wheel stopped on is passed back to setCurrentItem with
     * true.
     */
    private OnWheelScrollListener mWheelScrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int i = wheel.getCurrentItem();
            mWheelViewEndTime.setCurrentItem(i, true);
        }
    };

    private View init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        View view = inflater.inflate(R.layout.layout_weekcircle_pick, null);

        mButtonCanel = (Button) view.findViewById(R.id.button_cancel);
        mButtonOk = (Button) view.findViewById(R.id.button_confirm);
        mButtonOk.setOnClickListener(this);
        mButtonCanel.setOnClickListener(this);

        mWheelViewEndTime = (WheelView) view.findViewById(R.id.wheelview_weekcircle);
        // Index 0 shows 1 and index 199 shows 200; the wheel starts at index 0, so an untouched
        // dialog reports 1.
        mWheelViewEndTime.setAdapter(new NumericWheelAdapter(1, 200));
        mWheelViewEndTime.setCyclic(false);
        mWheelViewEndTime.setCurrentItem(0);
        mWheelViewEndTime.addScrollingListener(mWheelScrollListener);
        return view;
    }

    @Override
    public void show() {
        super.show();
    }

    public void fillViewWithData(int position, int minPrice, int maxPrice) {
    }

    public void refreshUI() {
    }

    public OnWeekCirclePickListener getOnWeekCirclePickListener() {
        return mOnWeekCirclePickListener;
    }

    public void setOnWeekCirclePickListener(
            OnWeekCirclePickListener onWeekCirclePickListener) {
        this.mOnWeekCirclePickListener = onWeekCirclePickListener;
    }

    public interface OnWeekCirclePickListener {
        void onWeekCirclePick(int value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // There is no break here, so after notifying, control falls through to dismiss. With the
        // wheel on index 4, the listener gets 5.
        case R.id.button_confirm:
            if (mOnWeekCirclePickListener != null) {
                mOnWeekCirclePickListener
                        .onWeekCirclePick(mWheelViewEndTime.getCurrentItem() + 1);
            }
        case R.id.button_cancel:
            dismiss();
            break;
        }
    }

}
