/*
 * Posted work that scrolls the slide view's scroll view to a fixed position.
 */
package com.media.editor.intercept;

class ScrollXRunnable implements Runnable {
    final InterceptVideoSlideView slideView;
    final long scrollX;

    ScrollXRunnable(InterceptVideoSlideView interceptVideoSlideView, long scrollX) {
        this.slideView = interceptVideoSlideView;
        this.scrollX = scrollX;
    }

    @Override
    public void run() {
        // The long position is narrowed to int because setScrollX takes an int.
        this.slideView.scrollView.setScrollX((int) this.scrollX);
    }
}
