/*
 * Posted task that applies a stored horizontal offset to the track's scroll view, narrowing the
 * long to int.
 */
package com.media.editor.simpleEdit.split;

class SetScrollXRunnable implements Runnable {
    final SplitVideoSlideView view;
    final long scrollX;

    SetScrollXRunnable(SplitVideoSlideView view, long scrollX) {
        this.view = view;
        this.scrollX = scrollX;
    }

    @Override
    public void run() {
        view.scrollView.setScrollX((int) scrollX);
    }
}
