/*
 * Turns the splash ad SDK's callbacks into SplashActivity state. Every callback records a
 * statistics event unless the app runs overseas, and pendingStart and goNext are touched only
 * while the activity's hasStarted flag is still false.
 */
package com.media.editor.splash;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class SplashAdCallback implements a_com.ak.torch.a.b.f {
	final SplashActivity activity;
	SplashAdCallback(SplashActivity _act) {
		activity = _act;
	}
	@Override
	public void a(String adId) {
		if (!MediaApplication.isOverSea()) {
			StatisticsHelper.onEvent(activity, "ad_splash_request_success");
		}
		CourseLogger.log("wjw02", "190903d-SplashAdHelper-onAdLoadSuccess-key->" + adId);

		if (!activity.hasStarted) {
			activity.pendingStart = true;
		}
	}

	@Override
	public void a(int code, String msg) {
		if (!MediaApplication.isOverSea()) {
			StatisticsHelper.onEvent(activity, "ad_splash_request_failure");
		}
		CourseLogger.log("wjw02", "190903d-SplashAdHelper-getData-errCode->" + code + "-errMsg>" + msg);

		if (!activity.hasStarted) {
			activity.pendingStart = true;
			activity.goNext();
		}
	}

	@Override
	public void a() {
		if (!MediaApplication.isOverSea()) {
			StatisticsHelper.onEvent(activity, "ad_splash_show");
		}
		CourseLogger.log("wjw02", "190903d-SplashAdHelper-onAdShow");

		if (activity.isAdDismissed()) {
			activity.finish();
			return;
		}

		activity.onAdShown();
		if (!activity.hasStarted) {
			activity.pendingStart = true;
		}
	}

	@Override
	public void b() {
		if (!MediaApplication.isOverSea()) {
			StatisticsHelper.onEvent(activity, "ad_splash_close");
		}
		CourseLogger.log("wjw02", "190903d-SplashAdHelper-onAdClose");
		if (!activity.hasStarted) {
			activity.goNext();
		}
	}

	@Override
	public void c() {
		if (!MediaApplication.isOverSea()) {
			StatisticsHelper.onEvent(activity, "ad_splash_click");
		}
		activity.adClicked = true;
	}
}
