/*
 * Callback that FilterTool schedules on the UI thread to retry an entry whose plugin is locked; it
 * ignores the resolved value and posts its stored entry to the render queue.
 */
package com.qihoo.qme.tool;

import com.qihoo.qmev3.deferred.Callback2;

class ScheduleEntryTask extends Callback2 {

	final FilterTool owner;
	final FilterTool.Entry entry;

	ScheduleEntryTask(FilterTool owner, FilterTool.Entry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public void run(Object value) {
		execute((FilterTool.Entry) value);
	}

	public void execute(FilterTool.Entry entry) {
		owner.queueRender(this.entry);
	}
}
