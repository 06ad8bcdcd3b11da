/*
 * Callback that takes the entry passed down FilterTool's promise chain after ReleaseEntryTask and
 * hands it to applyEntry.
 */
package com.qihoo.qme.tool;

import com.qihoo.qmev3.deferred.Callback2;

class ApplyEntryOnUiTask extends Callback2 {

	final FilterTool owner;

	ApplyEntryOnUiTask(FilterTool owner) {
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
