/*
 * Serializable praise level with an id, a name, a default marker and a list of tag strings, each
 * stored and returned unchanged by its accessors.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class PraiseLevelVO implements Serializable{
	/**
	 * Kept as String rather than boolean, so callers must compare its text; null means it was
	 * never set.
	 */
	private String isDefault;
	
	private String levelId;
	
	private String levelName;
	
	private ArrayList<String> praiseTags;

	public String getIsDefault() {
		return isDefault;
	}

	public String getLevelId() {
		return levelId;
	}

	public String getLevelName() {
		return levelName;
	}

	public ArrayList<String> getPraiseTags() {
		return praiseTags;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public void setPraiseTags(ArrayList<String> praiseTags) {
		this.praiseTags = praiseTags;
	}

	
}
