/*
 * Callback that FilterTool schedules on the UI thread to pop the next pending entry and execute
 * it, ignoring the resolved value.
 */
package com.qihoo.qme.tool;

import com.qihoo.qmev3.deferred.Callback2;

class PopFilterTask extends Callback2 {

	final FilterTool owner;

	PopFilterTask(FilterTool owner) {
		this.owner = owner;
	}

	@Override
	public void run(Object value) {
		execute((Void) value);
	}

	public void execute(Void unused) {
		owner.executeEntry(owner.popNext());
	}
}
