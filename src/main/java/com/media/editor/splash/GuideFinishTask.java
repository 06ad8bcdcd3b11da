/*
 * Runnable that leaves the guide screen by calling the activity's startMainActivity.
 */
package com.media.editor.splash;

class GuideFinishTask implements Runnable {
	final GuideActivity activity;
	GuideFinishTask(GuideActivity _act) {
		activity = _act;
	}
	@Override
	public void run() {
		activity.startMainActivity();
	}
}
