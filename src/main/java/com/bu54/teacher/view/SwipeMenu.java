/*
 * Holds a context, a view type number and an ordered list of SwipeMenuItem entries that callers
 * add, read by index and remove.
 */
package com.bu54.teacher.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	private int viewType;
	private Context context;
	private List<SwipeMenuItem> menuItems;

	public SwipeMenu(Context context) {
		this.context = context;
		this.menuItems = new ArrayList<SwipeMenuItem>();
	}

	public void addMenuItem(SwipeMenuItem item) {
		this.menuItems.add(item);
	}

	public Context getContext() {
		return context;
	}

	public SwipeMenuItem getMenuItem(int index) {
		return menuItems.get(index);
	}

	public List<SwipeMenuItem> getMenuItems() {
		// Returns the live list, so changes made through it alter this menu.
		return menuItems;
	}

	public int getViewType() {
		return viewType;
	}

	public void removeMenuItem(SwipeMenuItem item) {
		// List.remove removes only the first entry equal to the given item.
		this.menuItems.remove(item);
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
