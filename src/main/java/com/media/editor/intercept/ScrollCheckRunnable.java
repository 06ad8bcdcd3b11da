/*
 * Polls the slide view's scroll position every 200 ms until it stops changing, then reports the
 * final timeline position to the scroll listener.
 */
package com.media.editor.intercept;

class ScrollCheckRunnable implements Runnable {
    final InterceptVideoSlideView slideView;

    ScrollCheckRunnable(InterceptVideoSlideView interceptVideoSlideView) {
        this.slideView = interceptVideoSlideView;
    }

    @Override
    public void run() {
        if (this.slideView.getContext() != null) {
            if (this.slideView.scrollView != null) {
                // An unchanged scrollX since the previous check is taken to mean the scroll has
                // stopped.
                if (this.slideView.lastScrollX == this.slideView.scrollView.getScrollX()) {
                    this.slideView.scrollStopped = true;
                    if (this.slideView.scrollListener != null) {
                        long nTimeLine = this.slideView.timeController.getCurrentTime();
                        // The flag is true when the last touch was more than 500 ms ago or the
                        // time has moved since lastTimeLine. A touch 300 ms ago with an unchanged
                        // time gives false.
                        if (System.currentTimeMillis() - this.slideView.lastTouchTime > 500 || nTimeLine != this.slideView.lastTimeLine) {
                            this.slideView.scrollListener.onSlideFinish(nTimeLine, true);
                        } else {
                            this.slideView.scrollListener.onSlideFinish(nTimeLine, false);
                        }
                    }
                } else {
                    // Still scrolling: check again later
                    this.slideView.handler.postDelayed(this.slideView.scrollCheckRunnable, 200);
                    // The position is recorded right after posting, so the next check 200 ms later
                    // compares against it.
                    this.slideView.lastScrollX = this.slideView.scrollView.getScrollX();
                }
            }
        }
    }
}
