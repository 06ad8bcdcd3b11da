/*
 * Dismiss callback passed to the animation dialog by PipEditActions.onAnimation; it detaches the
 * host's time listener and clears animaDialogShowing.
 */
package com.media.editor.fragment;

import com.media.editor.view.frameslide.TimeListener;

class AnimaDismissTask implements Runnable{
    final PipEditActions owner;

    AnimaDismissTask(PipEditActions owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.host.setTimeListener((TimeListener) null);
        owner.host.animaDialogShowing = false;

    }
}
