/*
 * Stops text-to-speech playback when the stop control fires; nothing happens while the fragment
 * has no TextToSpeech instance.
 */
package com.media.editor.fragment;

import com.media.editor.widget.StopControlWidget;

/**
 * player停止回调
 */
 class PlayerStopCallback implements StopControlWidget.OnStopListener {

    final EditFragment fragment;

    PlayerStopCallback(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStop() {
        if (fragment.textToSpeech != null) {
            fragment.textToSpeech.stop();
        }
    }
}
