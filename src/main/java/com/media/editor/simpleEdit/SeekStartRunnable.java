/*
 * Rewinds the shared player to position 0 when run.
 */
package com.media.editor.simpleEdit;

import com.media.editor.video.PlayerLayoutControler;

class SeekStartRunnable implements Runnable {
    final Fragment_MultiJoint fragment;

    SeekStartRunnable(Fragment_MultiJoint fragment_MultiJoint) {
        this.fragment = fragment_MultiJoint;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(0L);
    }
}
