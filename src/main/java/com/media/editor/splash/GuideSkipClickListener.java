/*
 * Skip button handler: leaves the guide at once by calling startMainActivity, with no further
 * checks.
 */
package com.media.editor.splash;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideSkipClickListener(GuideActivity _act) {
		activity = _act;
	}
	@Override
	public void onClick(View v) {
		activity.startMainActivity();
	}
}
