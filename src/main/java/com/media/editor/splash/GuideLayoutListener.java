/*
 * Calls onStartComplete on each global layout, but only after GuideReadyTask has set hasStarted;
 * earlier layouts are ignored.
 */
package com.media.editor.splash;

import android.view.ViewTreeObserver;

class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GuideActivity activity;

	GuideLayoutListener(GuideActivity _act) {
		activity = _act;
	}

	@Override
	public void onGlobalLayout() {
		if (!activity.hasStarted) {
			return;
		}
		activity.onStartComplete();
	}
}
