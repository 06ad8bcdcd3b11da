/*
 * Pairs each focus movement with an int id and a display name; the ids do not follow declaration
 * order (MOVE_UP is 5, MOVE_DOWN 4), so use getId rather than ordinal().
 */
package com.media.editor.material.bean;

public enum FocusModelEnum {

	NORMAL(-1,"无"),
	MOVE_NEAR(0,"推近"),
	MOVE_FAR(1,"拉远"),
	MOVE_UP(5,"上移"),
	MOVE_DOWN(4,"下移"),
	MOVE_LEFT(2,"左移"),
	MOVE_RIGHT(3, "右移"),
	MOVE_RIGHT_UP(8, "右上"),
	MOVE_LEFT_DOWN(6, "左下"),
	MOVE_LEFT_UP(7, "左上"),
	MOVE_RIGHT_DOWN(9, "右下");

	private int id;
	private String name;
	
	FocusModelEnum(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Replaces the name on the shared enum constant, which changes it for every user in the
	 * process.
	 */
	public void setDate(String date) {
		this.name = date;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
