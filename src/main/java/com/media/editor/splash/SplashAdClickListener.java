/*
 * Handles a click on the splash ad layout: clears the activity's ad-showing flag, notifies any
 * click callback with null, hands the click and stored touch points to the ad object, then runs
 * any skip task.
 */
package com.media.editor.splash;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.Course.CourseLogger;

class SplashAdClickListener implements View.OnClickListener {
	final SplashAdHelper adHelper;
	final Activity activity;
	final RelativeLayout layout;
	SplashAdClickListener(SplashAdHelper helper, Activity act, RelativeLayout layout) {
		adHelper = helper;
		activity = act;
		this.layout = layout;
	}
	@Override
	public void onClick(View view) {
		// The cast sits inside try, so a host that is not a SplashActivity only prints the
		// exception and the click still goes through.
		try {
			((SplashActivity)activity).setAdShowing(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (adHelper.adClickCallback != null) {
			adHelper.adClickCallback.onAdClick(null);
		}
		boolean thisTimeDeal = true;
		CourseLogger.log("wjw02", "190903d-SplashAdHelper-onClick-thisTimeDeal->" + thisTimeDeal);
		if (thisTimeDeal) {
			adHelper.splashAd.a((Activity) layout.getContext(), layout, adHelper.downPoint, adHelper.upPoint);
			if (adHelper.skipRunnable != null) {
				adHelper.skipRunnable.run();
			}
		}
	}
}
