/*
 * Runnable that seeks the shared PlayerLayoutControler to the position fixed at construction,
 * without pausing or scrolling the timeline.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

class SeekTask implements Runnable {
    final EditFragment fragment;
    final long seekPosition;

    SeekTask(EditFragment editFragment, long position) {
        this.fragment = editFragment;
        this.seekPosition = position;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(this.seekPosition);
    }
}
