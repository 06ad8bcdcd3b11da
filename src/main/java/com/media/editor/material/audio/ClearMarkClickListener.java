/*
 * Click handler that toggles playback on the audio cut dialog by calling its togglePlayPause.
 */
package com.media.editor.material.audio;

import android.view.View;

class ClearMarkClickListener implements View.OnClickListener {
    private final AudioCutDialog host;

    ClearMarkClickListener(AudioCutDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.togglePlayPause();
    }
}
