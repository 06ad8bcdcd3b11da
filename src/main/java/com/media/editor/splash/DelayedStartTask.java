/*
 * Scheduled from onPrepared for the video length plus one second, then calls startNext as a
 * fallback exit.
 */
package com.media.editor.splash;

class DelayedStartTask implements Runnable {
	final SplashVideoPlayer.PlayerListener listener;

	DelayedStartTask(SplashVideoPlayer.PlayerListener tempListener) {
		listener = tempListener;
	}
	@Override
	public void run() {
		listener.outer.startNext("init");
	}
}
