/*
 * Told when playback starts or pauses, with the controller to drive.
 */
package com.media.editor.material.audio.music_new;

public interface PlayStateCallback {
    void onStart(boolean fromBeginning, PlaybackController controller);

    void onPause(PlaybackController controller);
}
