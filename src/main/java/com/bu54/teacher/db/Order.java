/*
 * Mutable pair of an id and a name. There is no no-argument constructor, so both values must be
 * given at creation.
 */
package com.bu54.teacher.db;

public class Order {

	private int id;
	private String name;
	public Order(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	
}
