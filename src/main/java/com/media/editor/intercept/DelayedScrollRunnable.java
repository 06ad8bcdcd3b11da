/*
 * Deferred step of ScrollSettleRunnable that hands the scroll view's current scrollState to its
 * scroll listener.
 */
package com.media.editor.intercept;

class DelayedScrollRunnable implements Runnable {
    final ScrollSettleRunnable owner;

    DelayedScrollRunnable(ScrollSettleRunnable scrollSettleRunnable) {
        this.owner = scrollSettleRunnable;
    }

    @Override
    public void run() {
        this.owner.view.scrollListener.onScrollStateChanged(this.owner.view.scrollState);
    }
}
