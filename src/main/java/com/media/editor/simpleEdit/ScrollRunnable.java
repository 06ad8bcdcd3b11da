/*
 * Deferred scroll for the axis fragment: moves the strip to a fixed x, redraws it and commits the
 * selection at that position.
 */
package com.media.editor.simpleEdit;

class ScrollRunnable implements Runnable {
    final SlideAxisFragment owner;
    final  int position;

    ScrollRunnable(SlideAxisFragment owner, int position) {
        this.owner=owner;
        this.position=position;
    }

    @Override
    public void run() {
        owner.scrollView.scrollTo(position, 0);
        owner.slideView.invalidate();
        owner.slideView.commitSelection();
    }
}
