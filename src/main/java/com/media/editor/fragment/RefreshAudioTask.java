/*
 * Runnable whose only work is calling addFreezeFrame on the edit fragment it holds.
 */
package com.media.editor.fragment;

class RefreshAudioTask implements Runnable {
    final EditFragment fragment;

    RefreshAudioTask(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void run() {
        this.fragment.addFreezeFrame();
    }
}
