/*
 * Runnable that sets its FlowDragHelper back to STATE_IDLE. continueSettling posts it when
 * settling ends in deferred mode.
 */
package com.media.editor.flowWindow;

class SettleRunnable implements Runnable {
    final FlowDragHelper dragHelper;

    SettleRunnable(FlowDragHelper dragHelper) {
        this.dragHelper = dragHelper;
    }

    @Override
    public void run() {
        this.dragHelper.setState(FlowDragHelper.STATE_IDLE);
    }
}
