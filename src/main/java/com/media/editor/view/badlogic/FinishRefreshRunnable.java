/*
 * Ends a pull-to-refresh cycle, acting only while the state is Refreshing. It asks the header for
 * a delay, moves to RefreshFinish, notifies the multi-listener, then resets or animates the offset
 * to zero. Without a header it only resets the view.
 */
package com.media.editor.view.badlogic;

import com.scwang.smartrefresh.layout.constant.RefreshState;

class FinishRefreshRunnable implements Runnable {
    final SSmartRefreshLayout layout;
    final boolean force;

    FinishRefreshRunnable(SSmartRefreshLayout layout, boolean force) {
        this.layout = layout;
        this.force = force;
    }

    @Override
    public void run() {
        if (layout.state == RefreshState.Refreshing) {
            if (layout.refreshHeader != null) {
                int delayed = layout.refreshHeader.onFinish(layout, force);
                layout.setState(RefreshState.RefreshFinish);
                if (layout.multiListener != null) {
                    layout.multiListener.onHeaderFinish(layout.refreshHeader, force);
                }
                // Unlike the load path, the state change and notification happen before this
                // check; MAX_VALUE only skips the return to zero.
                if (delayed < Integer.MAX_VALUE) {
                    if (layout.currentOffset == 0) {
                        layout.resetView();
                    } else {
                        layout.animateSpinner(0, delayed);
                    }
                }
            } else {
                layout.resetView();
            }
        }
    }
}
