/*
 * Serves the consecutive integers minValue..maxValue as wheel items, with index i giving minValue
 * + i.
 */
package com.bu54.teacher.custom;

/** Wheel items minValue..maxValue; index 0 is minValue. */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public String getItem(int index) {
        // E.g. with range 1940..2025, index 50 gives "1990"; indexes outside the range give null.
        return index >= 0 && index < getItemsCount() ? Integer.toString(minValue + index) : null;
    }

    @Override
    public int getItemsCount() {
        // Inclusive count, e.g. 1..12 gives 12 and 0..23 gives 24.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Compares the digit counts of the two ends, with a minus sign counted as a character,
        // e.g. -5..10 gives 2.
        return Math.max(Integer.toString(minValue).length(), Integer.toString(maxValue).length());
    }
}
