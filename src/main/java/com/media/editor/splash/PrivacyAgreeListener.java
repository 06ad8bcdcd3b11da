/*
 * On agreement: clears deferStart, stores false under KEY_PRIVACY_POLICY, dismisses the dialog,
 * runs any pending start task and then opens the main screen, so that task runs before navigation.
 */
package com.media.editor.splash;

import android.view.View;

import com.media.editor.util.PreferenceUtil;

/**
 * 隐私协议同意监听
 */
class PrivacyAgreeListener implements View.OnClickListener {
	final GuideActivity activity;

	PrivacyAgreeListener(GuideActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.deferStart = false;
		PreferenceUtil.put(activity, "KEY_PRIVACY_POLICY", false);
		activity.mPrivacyPolicyDialog.dismiss();
		if (activity.pendingStart != null) {
			(activity.pendingStart).run();
		}
		activity.startMainActivity();
	}
}
