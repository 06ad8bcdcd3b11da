package com.media.editor.material.audio.music_new;

/**
 * Preview state of a song in the music lists.
 */
public enum PlayState {
    pause,
    playing
}
