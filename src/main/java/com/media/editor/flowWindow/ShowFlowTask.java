/*
 * Runs on the UI thread after a restore. It shows the windows only if they were already created
 * and the collect flag is still set.
 */
package com.media.editor.flowWindow;

class ShowFlowTask implements Runnable {

    final FlowWindowManager owner;

    ShowFlowTask(FlowWindowManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isViewsCreated() && owner.isCollected(owner.appContext)) {
            owner.showIfNeeded(owner.appContext);
        }

    }
}
