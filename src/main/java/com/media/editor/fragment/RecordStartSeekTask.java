/*
 * Runnable given to RecordFragment as its start callback; it seeks the shared player to the
 * playhead time captured when recording was requested.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

class RecordStartSeekTask implements Runnable {
    final EditBarClickListener owner;
    final long seekPosition;

    RecordStartSeekTask(EditBarClickListener owner, long seekPosition) {
        this.owner = owner;
        this.seekPosition = seekPosition;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(seekPosition);
    }
}
