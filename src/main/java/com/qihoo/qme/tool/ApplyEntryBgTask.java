/*
 * Callback that casts the resolved value to a FilterTool.Entry and applies it through its owner's
 * applyEntry.
 */
package com.qihoo.qme.tool;

import com.qihoo.qmev3.deferred.Callback2;

class ApplyEntryBgTask extends Callback2 {

	final FilterTool owner;

	ApplyEntryBgTask(FilterTool owner) {
		this.owner = owner;
	}

	@Override
	public void run(Object value) {
		execute((FilterTool.Entry) value);
	}

	public void execute(FilterTool.Entry entry) {
		owner.applyEntry(entry);
	}
}
