/*
 * Serves a fixed array to a wheel, showing each element through toString().
 */
package com.bu54.teacher.custom;

/** Wheel items from an array, shown with toString(). */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes and null elements give null, and WheelView.onDraw skips rows whose
        // text is null.
        return index >= 0 && index < items.length && items[index] != null ? items[index].toString() : null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (T item : items) {
            // A null element counts as length 0, so the result is the longest toString() among the
            // rest.
            max = Math.max(max, item == null ? 0 : item.toString().length());
        }
        return max;
    }
}
