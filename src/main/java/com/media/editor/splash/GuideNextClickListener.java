/*
 * With permissions pending, opens the main screen at once; otherwise refreshes the ad switch,
 * checks the pending list again and opens the main screen only if it is still empty.
 */
package com.media.editor.splash;

import android.view.View;

import com.media.editor.helper.AdSwitchHelper;

class GuideNextClickListener implements View.OnClickListener {
	final GuideActivity activity;
	GuideNextClickListener(GuideActivity _act) {
		activity = _act;
	}
	@Override
	public void onClick(View v) {
		if (GuideActivity.pendingPermissions.size() > 0) {
			activity.startMainActivity();
			return;
		}
		AdSwitchHelper.getInstance().refresh();
		if (GuideActivity.pendingPermissions.size() > 0) {
			return;
		}
		activity.startMainActivity();
	}
}
