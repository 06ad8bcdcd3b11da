/*
 * Runnable that feeds the subtitle view's picture-in-picture gesture handler a down event at (0,
 * 0) with index 0, followed by a clip of all zeros.
 */
package com.media.editor.fragment;

class PipGestureResetTask implements Runnable {
    final EditFragment fragment;

    PipGestureResetTask(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void run() {
        this.fragment.subtitleView.getGesturePIP().onDown(0.0f, 0.0f, 0);
        this.fragment.subtitleView.getGesturePIP().onClip(0.0f, 0.0f, 0.0f, 0.0f);
    }
}
