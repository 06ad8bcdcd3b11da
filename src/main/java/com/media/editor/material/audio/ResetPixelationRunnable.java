/*
 * Close callback that PixelationFragment2 hands to SubtitleView. It clears the current mark, the
 * sticker and markPending and deselects all four corner buttons, the same as reset().
 */
package com.media.editor.material.audio;

class ResetPixelationRunnable implements Runnable {
    final PixelationFragment2 owner;

    ResetPixelationRunnable(PixelationFragment2 owner) { this.owner = owner; }

    @Override
    public void run() {
        owner.currentChild = null;
        owner.sticker = null;
        owner.markPending = false;
        owner.clearSelection();
    }
}
