package com.media.editor.splash;

import android.view.View;

/**
 * Tapping the video leaves the splash once. Later taps are ignored through the activity's clicked
 * flag.
 */
class SplashVideoClickListener implements View.OnClickListener {
	final SplashVideoPlayer player;
	final SplashVideoActivity activity;

	SplashVideoClickListener(SplashVideoActivity _act, SplashVideoPlayer _player) {
		activity = _act;
		player = _player;
	}
	@Override
	public void onClick(View v) {
		if (activity.clicked) {
			return;
		}
		activity.clicked = true;
		player.startNext("SplashVideoActivity");
	}
}
