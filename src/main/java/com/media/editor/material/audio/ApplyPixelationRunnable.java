/*
 * One-shot task for PixelationFragment that places a pixelation mark at a stored point with a
 * stored mark type, then runs the fragment's apply action.
 */
package com.media.editor.material.audio;

class ApplyPixelationRunnable implements Runnable {
    final PixelationFragment owner;
    final float pointX, pointY;
    final int markType;

    ApplyPixelationRunnable(PixelationFragment owner,float pointX, float pointY, int markType) {
        this.owner = owner;
        this.pointX = pointX;
        this.pointY = pointY;
        this.markType = markType;
    }

    @Override
    public void run() {
        // skipDelay is set before any work, so once it is true every later run does nothing until
        // something resets it.
        if (!owner.skipDelay){
            owner.skipDelay = true;
            owner.subtitleView.setClosePixelationBack(owner.closeAction);
            owner.subtitleView.updatePixelationPos(pointX, pointY, markType,null,null);
            owner.applyAction.run();
        }
    }
}
