/*
 * Tool named tool.line whose handle points come from a list that starts empty and is returned
 * directly, not copied.
 */
package com.qihoo.qme.tool;

import android.graphics.Point;

import java.util.LinkedList;
import java.util.List;

public class LineTool extends BaseTool {
	private List<Point> points = new LinkedList<Point>();

	public LineTool(ToolManager manager) {
		super(manager);
		setName("tool.line");
	}

	@Override
	public List<Point> getHandlePoints() {
		return points;
	}
}
