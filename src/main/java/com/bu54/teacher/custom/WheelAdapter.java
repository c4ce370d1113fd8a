package com.bu54.teacher.custom;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

    /**
     * Has no documentation; implementations return a maximum length for their items.
     */
    public int getMaximumLength();

    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * 
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
}
