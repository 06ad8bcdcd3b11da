/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.media.editor.splash;

import android.view.View;

class SplashAdNoopListener implements View.OnClickListener {
	final SplashAdHelper adHelper;
	SplashAdNoopListener(SplashAdHelper helper) {
		adHelper = helper;
	}
	@Override
	public void onClick(View v) {
		// noop
	}
}
