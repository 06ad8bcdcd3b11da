package com.dratalia.videoplayer.videomanage.controller;

import android.media.AudioManager;

import com.dratalia.videoplayer.tracker.PlayerManager;

/**
 * Another app took the audio focus: the video pauses (a short duck is ignored).
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final VideoControllerView controller;

    AudioFocusListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            PlayerManager.pause();
            controller.syncPlayButton();
        }
    }
}
