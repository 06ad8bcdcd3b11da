/*
 * Checks every 200 ms until the track's scroll view stops moving, then marks the view idle and
 * reports the player's cursor time to the slide listener.
 */
package com.media.editor.simpleEdit.split;

class ScrollSyncRunnable implements Runnable {
    final SplitVideoSlideView view;

    ScrollSyncRunnable(SplitVideoSlideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Polling ends when there is no context or scroll view.
        if (view.getContext() == null || view.scrollView == null) return;
        if (view.lastScrollX != view.scrollView.getScrollX()) {
            view.hostView.postDelayed(view.syncRunnable, 200L);
            view.lastScrollX = view.scrollView.getScrollX();
        } else {
            view.scrollIdle = true;
            if (view.scrollListener != null) {
                long syncPos = view.player.getCursorTime();
                // The flag is false only when a touch happened within the last 500 ms and the
                // cursor equals the last synced position; otherwise it is true.
                if (System.currentTimeMillis() - view.lastTouchTime <= 500L && syncPos == view.lastSyncPosition) {
                    view.scrollListener.onSlideFinish(syncPos, false);
                } else {
                    view.scrollListener.onSlideFinish(syncPos, true);
                }
            }
        }
    }
}
