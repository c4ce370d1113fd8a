/*
 * Draws a vertical column of 27 labels ("#" then A to Z) in equal-height slots and reports which
 * label a finger is over. dispatchTouchEvent turns the touch y into a slot index, stores it in
 * selectedIndex and calls the registered listener only when that index changes to a valid slot.
 * onDraw reads selectedIndex to paint that label green and bold. Lifting the finger resets the
 * index to -1 and redraws, which clears the highlight.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bu54.teacher.hd.R;

/**
 * 
 * 右侧字母快速定位
 *
 */
public class LetterAlistView extends View{
    /**
     * Set through setOnTouchingLetterChangedListener; while it is null, touches still go to
     * dispatchTouchEvent but no letter is reported or highlighted.
     */
    OnTouchingLetterChangedListener listener;
    String[] letters = {"#", "A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    /**
     * -1 means no highlighted slot; onDraw compares it with loop indexes 0 to 26, so -1 matches
     * none.
     */
    int selectedIndex = -1;
    Paint paint = new Paint();
    boolean touching = false;

    public LetterAlistView(Context context){
        super(context);
    }

    public LetterAlistView(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    public LetterAlistView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        // Integer division leaves the remainder unused at the bottom, e.g. height 540 gives 540 /
        // 27 = 20 px per slot, while height 550 also gives 20 and leaves 10 px blank.
        int height = getHeight(), width = getWidth(), singleHeight = height / letters.length;

        for(int i = 0; i < letters.length; i++){
            paint.setColor(Color.parseColor("#666666"));
            paint.setTextSize(getResources().getDimension(R.dimen.textsize_small));
            paint.setAntiAlias(true);
            // Highlight the selected letter.
            if(i == selectedIndex){
                paint.setColor(Color.parseColor("#21B375"));
                paint.setFakeBoldText(true);
            }

            // Draw the text.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The text baseline sits at the bottom of slot i, e.g. with 20-px slots "#" is drawn
            // at y=20 and "A" at y=40.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Clearing the paint keeps the bold and green of a highlighted letter from carrying
            // over to the next one.
            paint.reset();
        }

    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldSelectedIndex = selectedIndex;
        // Example: y=100 in a 540-px view gives 100 / 540 * 27 = 5.0, so "E". A finger above the
        // view or below its bottom gives an index outside 0..26, and the bounds checks below drop
        // it.
        int touchedIndex = (int)(y / getHeight() * letters.length);// 计算出当前点所属的区间索引值!!
        OnTouchingLetterChangedListener listener = this.listener;
        switch (action){
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Only new pressed letter can trigger onTouchingLetterChanged.
                if (oldSelectedIndex != touchedIndex && listener != null
                        && touchedIndex >= 0 && touchedIndex < letters.length){
                    String letter = letters[touchedIndex];
                    listener.onTouchingLetterChanged(letter);
                    selectedIndex = touchedIndex;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                touchedIndex = -1;
                selectedIndex = touchedIndex;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only new pressed letter can trigger onTouchingLetterChanged.
                if (oldSelectedIndex != touchedIndex && listener != null
                        && touchedIndex >= 0 && touchedIndex < letters.length){
                    String letter = letters[touchedIndex];
                    listener.onTouchingLetterChanged(letter);
                    selectedIndex = touchedIndex;
                    invalidate();
                }
                break;
        }
        
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view
        // after DOWN.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        return super.onTouchEvent(event);
    }

    /**
     * When the pressed letter is changed, then trigger the letter changed Listener.
     * @param onTouchingChangedListener Letter changed listener.
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingChangedListener){
        this.listener = onTouchingChangedListener;
    }

    /**
     * The interface of Touching Letter Changed Listener.
     */
    public  interface OnTouchingLetterChangedListener{
        /**
         * Receives the label text itself, such as "#" or "M".
         */
        public void onTouchingLetterChanged(String s);
    }
}
