/*
 * Implements MusicLoadListener by sending the music page back to the editor through exitToEditor.
 */
package com.media.editor.material.audio.music_new;

class MusicLoadHandler implements MusicLoadListener {

    private final MusicSelectFragment fragment;

    MusicLoadHandler(MusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadRequested() {
        fragment.exitToEditor();
    }
}
