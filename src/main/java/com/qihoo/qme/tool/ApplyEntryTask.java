/*
 * Callback posted to the player's render queue that runs its stored entry through
 * FilterTool.executeEntry on the UI thread, casting the resolved value to Integer without using
 * it.
 */
package com.qihoo.qme.tool;

import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.qmev3.deferred.Callback2;

class ApplyEntryTask extends Callback2 {

	final FilterTool owner;
	final FilterTool.Entry entry;

	ApplyEntryTask(FilterTool owner, FilterTool.Entry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public void run(Object value) {
		execute((Integer) value);
	}

	public void execute(Integer p) {
		ThreadCheck.assertUiThread();
		owner.executeEntry(entry);
	}
}
