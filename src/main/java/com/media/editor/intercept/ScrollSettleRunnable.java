/*
 * Polls a horizontal scroll view every 42 ms until its scrollX stops changing, then marks it idle
 * and reports the state after a further 50 ms.
 */
package com.media.editor.intercept;

class ScrollSettleRunnable implements Runnable {
    final InterceptHorizontalScrollView view;

    ScrollSettleRunnable(InterceptHorizontalScrollView interceptHorizontalScrollView) {
        this.view = interceptHorizontalScrollView;
    }

    @Override
    public void run() {
        if (this.view.getScrollX() == this.view.lastScrollX) {
            this.view.markIdle();
            if (this.view.scrollListener != null) {
                this.view.handler.postDelayed(new DelayedScrollRunnable(this), 50);
            }
            // Removes any other queued copy of this runnable, so polling ends once the view has
            // settled.
            this.view.handler.removeCallbacks(this);
            return;
        }
        // While still moving, the current position becomes the baseline for the next poll.
        this.view.lastScrollX = this.view.getScrollX();
        this.view.handler.postDelayed(this, 42);
    }
}
