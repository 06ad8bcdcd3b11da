/*
 * Runnable that releases the given view's player, printing and logging any exception so it does
 * not propagate to the thread running it.
 */
package com.media.editor.splash;

import com.media.editor.Course.CourseLogger;

class SplashVideoRecycleTask implements Runnable {
	final SplashVideoPlayer player;
	SplashVideoRecycleTask(SplashVideoPlayer p) {
		player = p;
	}
	@Override
	public void run() {
		try {
			player.releasePlayer();
		} catch (Exception e) {
			e.printStackTrace();
			CourseLogger.d("wjw02", "VideoSurfaceView--recycle-e.getMessage()->" + e.getMessage());
		}
	}
}
