/*
 * Runnable given to RecordFragment as its stop callback; it returns the shared player to the same
 * captured position as RecordStartSeekTask.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

class RecordStopSeekTask implements Runnable {
    final EditBarClickListener owner;
    final long seekPosition;

    RecordStopSeekTask(EditBarClickListener owner, long seekPosition) {
        this.owner = owner;
        this.seekPosition = seekPosition;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(seekPosition);
    }
}
