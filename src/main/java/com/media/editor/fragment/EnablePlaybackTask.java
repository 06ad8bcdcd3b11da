package com.media.editor.fragment;

/**
 * Runnable whose only work is setting the edit fragment's cancelledTransfer flag to true.
 */
class EnablePlaybackTask implements Runnable {
    final EditFragment fragment;

    EnablePlaybackTask(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void run() {
        this.fragment.cancelledTransfer = true;
    }
}
