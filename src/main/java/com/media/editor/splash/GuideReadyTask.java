/*
 * Sets hasStarted so GuideLayoutListener begins forwarding layout passes to onStartComplete.
 */
package com.media.editor.splash;

class GuideReadyTask implements Runnable {
	final GuideActivity activity;
	GuideReadyTask(GuideActivity act) {
		activity = act;
	}
	@Override
	public void run() {
		activity.hasStarted = true;
	}
}
