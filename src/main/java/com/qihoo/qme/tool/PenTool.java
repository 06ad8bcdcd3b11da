/*
 * Tool that only sets its name to tool.pen.
 */
package com.qihoo.qme.tool;

public class PenTool extends BaseTool {

	public PenTool(ToolManager manager) {
		super(manager);
		setName("tool.pen");
	}


}
