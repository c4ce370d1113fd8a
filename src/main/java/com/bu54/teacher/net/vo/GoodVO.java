/*
 * Serializable tree node with an id, name, level description and user id, plus a children list of
 * the same type and a parent flag. It also holds selection state and two indices. The parent flag
 * and the children list are set separately, so isParent can be true while children is null or
 * empty, and the reverse.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class GoodVO implements Serializable {
	private String userId;
	private int goodId;
	private String goodName;
	private boolean parent;
	private String goodLevelDesc;
	private List<GoodVO> children;
	/**
	 * Starts false on every instance and is serialized with the object, so a selection survives a
	 * serialization round trip.
	 */
	private boolean isSelected = false;
	/**
	 * Both mineIndex and defaultIndex start at -1 until set, which lets a reader tell an unset
	 * index from position 0.
	 */
	private int mineIndex = -1;
	private int defaultIndex = -1;

	private static final long serialVersionUID = 1L;

	public List<GoodVO> getChildren() {
		return children;
	}

	public int getDefaultIndex() {
		return defaultIndex;
	}

	public int getGoodId() {
		return goodId;
	}

	public String getGoodLevelDesc() {
		return goodLevelDesc;
	}

	public String getGoodName() {
		return goodName;
	}

	public int getMineIndex() {
		return mineIndex;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isParent() {
		return parent;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setChildren(List<GoodVO> children) {
		this.children = children;
	}

	public void setDefaultIndex(int defaultIndex) {
		this.defaultIndex = defaultIndex;
	}

	public void setGoodId(int goodId) {
		this.goodId = goodId;
	}

	public void setGoodLevelDesc(String goodLevelDesc) {
		this.goodLevelDesc = goodLevelDesc;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public void setMineIndex(int mineIndex) {
		this.mineIndex = mineIndex;
	}

	public void setParent(boolean parent) {
		this.parent = parent;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
