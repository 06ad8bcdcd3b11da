/*
 * Starts the official list fragment's first fetch 500 ms after its view is created, passing the
 * fragment's progress bar to the load helper.
 */
package com.media.editor.material.fragment;

class LoadDelayedRunnable implements Runnable {
	final PipOfficialListFragment owner;

	LoadDelayedRunnable(PipOfficialListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		owner.loadHelper.fetchOfficalList(owner.progressBar);
	}
}
