/*
 * Plain holder for a grade record with an id, name, group and rank, each read and written through
 * unchecked accessors.
 */
package com.bu54.teacher.db;

public class MetaGrade {
	private int id;
	private String name;
	private int group;
	private int rank;
	public int getGroup() {
		return group;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getRank() {
		return rank;
	}
	public void setGroup(int group) {
		this.group = group;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
}
