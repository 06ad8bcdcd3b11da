/*
 * First step of FilterTool's off-UI-thread chain: it runs on the UI schedule and passes the entry
 * to the promise dispatcher's release method.
 */
package com.qihoo.qme.tool;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

class ReleaseEntryTask extends Callback2 {

	final FilterTool owner;

	ReleaseEntryTask(FilterTool owner) {
		this.owner = owner;
	}

	@Override
	public void run(Object value) {
		execute((FilterTool.Entry) value);
	}

	public void execute(FilterTool.Entry entry) {
		Promise.getDispatcher().release(entry);
	}
}
