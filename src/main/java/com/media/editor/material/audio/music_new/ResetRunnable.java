/*
 * Runnable that calls the fragment's adjustSearchHeight with false when run.
 */
package com.media.editor.material.audio.music_new;

class ResetRunnable implements Runnable {

    private final MusicSelectFragment fragment;

    ResetRunnable(MusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adjustSearchHeight(false);
    }
}
