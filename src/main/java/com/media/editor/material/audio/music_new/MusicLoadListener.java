package com.media.editor.material.audio.music_new;

/**
 * Called when the list asks for more music.
 */
public interface MusicLoadListener {
    void onLoadRequested();
}
