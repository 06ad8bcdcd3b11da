/*
 * Playback callback attached to the shared AudioPlayHelper on each playAudio call; preparation and
 * completion are ignored, and only errors are logged with the player's what and extra codes.
 */
package com.media.editor.material.audio;

import android.media.MediaPlayer;

import com.media.editor.helper.AudioPlayHelper;

import common.logger.Logger2;

class AudioPlayerListener implements AudioPlayHelper.OnPlayListener {
    final LocalAudioAdapter adapter;

    AudioPlayerListener(LocalAudioAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        Logger2.log("LocalAudioAdapter", "onError what " + what + " extra " + extra);
    }
}
