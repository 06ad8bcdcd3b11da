package com.media.editor.flowWindow;

class SettleRunnable implements Runnable {
    final FlowDragHelper dragHelper;

    SettleRunnable(FlowDragHelper dragHelper) {
        this.dragHelper = dragHelper;
    }

    @Override
    public void run() {
        // 0 is FlowDragHelper.STATE_IDLE.
        this.dragHelper.setState(0);
    }
}
