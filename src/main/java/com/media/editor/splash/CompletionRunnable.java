/*
 * Main-thread step after the ad video ends: reports status 85 with the player handle, then calls
 * onFinish(true) on any registered callback.
 */
package com.media.editor.splash;

import com.media.editor.Course.CourseLogger;

class CompletionRunnable implements Runnable {
	final SplashAdVideoHelper helper;
	final int code;
	CompletionRunnable(SplashAdVideoHelper helper, int code) {
		this.helper = helper;
		this.code = code;
	}
	@Override
	public void run() {
		CourseLogger.log("wjw02", "190903d-SplashAdVideoHelper-onCompletion");
		helper.adHelper.onVideoStatusChanged(85, code);
		if (helper.callback!=null){
			helper.callback.onFinish(true);
		}
	}
}
