/*
 * Retry task that PixelationFragment2.onClick posts 10 ms after placing a mark for a sticker it
 * created. It places the mark again and runs onConfirm, but only if no mark view exists yet or
 * markPending is still false.
 */
package com.media.editor.material.audio;

class DelayedMarkRunnable implements Runnable {
    final PixelationFragment2 owner;
    final float pointX, pointY;
    final int markType;

    DelayedMarkRunnable(PixelationFragment2 owner,float pointX, float pointY, int markType) {
        this.owner = owner;
        this.pointX = pointX;
        this.pointY = pointY;
        this.markType = markType;
    }

    @Override
    public void run() {
        if (owner.currentChild == null || !owner.markPending){
            // markPending is set first, so a later run that finds a mark view already present
            // skips the work.
            owner.markPending = true;
            owner.subtitleView.setClosePixelationBack(owner.closeCallback);
            owner.currentChild = owner.subtitleView.updatePixelationPos(pointX, pointY, markType,owner, owner.currentChild);
            owner.onConfirm.run();
        }
    }
}
