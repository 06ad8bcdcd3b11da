/*
 * Interface exposing play, pause and stop commands for playback.
 */
package com.media.editor.material.audio.music_new;

public interface PlaybackController {
    void play();

    void pause();

    void stop();
}
