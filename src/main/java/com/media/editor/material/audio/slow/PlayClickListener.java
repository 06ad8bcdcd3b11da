/*
 * Forwards play-button taps to SlowIntoControl.handlePlayClick(false), which pauses a running
 * player or otherwise seeks and starts playback.
 */
package com.media.editor.material.audio.slow;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final SlowIntoControl control;
    PlayClickListener(SlowIntoControl control) {
        this.control = control;
    }

	@Override
	public void onClick(View v) {	
		//控制播放
        control.handlePlayClick(false);
	}

}
