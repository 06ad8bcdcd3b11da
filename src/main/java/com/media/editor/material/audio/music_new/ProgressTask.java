/*
 * Runnable that switches the music page to its online tab when run.
 */
package com.media.editor.material.audio.music_new;

class ProgressTask implements Runnable {

    private final MusicSelectFragment fragment;

    ProgressTask(MusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showOnlineTab();
    }
}
