package com.media.editor.material.audio.music_new;

/**
 * Called when the music page should close and return to the editor (after a song is applied or
 * on back).
 */
public interface MusicLoadListener {
    void onLoadRequested();
}
