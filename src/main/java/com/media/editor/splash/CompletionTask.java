/*
 * Posted by the player listener on completion so that startNext runs on the main-thread handler.
 */
package com.media.editor.splash;

class CompletionTask implements Runnable {
	final SplashVideoPlayer.PlayerListener listener;

	CompletionTask(SplashVideoPlayer.PlayerListener tempListener) {
		listener = tempListener;
	}

	@Override
	public void run() {
		listener.outer.startNext("onCompletion");
	}
}
