package com.media.editor.homepage;

class DelayedSwitchTask implements Runnable {


    final RecommendFragment owner;

    DelayedSwitchTask(RecommendFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Reads pendingTab when the task runs, not when it is created, so the latest value set on the
     * owner wins.
     */
    @Override
    public void run() {
        this.owner.switchToTab(this.owner.pendingTab);
    }
}
