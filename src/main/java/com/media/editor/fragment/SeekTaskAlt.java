/*
 * Runnable with the same run as SeekTask: it seeks the shared PlayerLayoutControler to the
 * position captured at construction, and nothing more.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

class SeekTaskAlt implements Runnable {
    final EditFragment fragment;
    final long seekPosition;

    SeekTaskAlt(EditFragment editFragment, long position) {
        this.fragment = editFragment;
        this.seekPosition = position;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(this.seekPosition);
    }
}
