/*
 * Timer tick scheduled by TaskHelper.start; each run asks the helper to flush queued reports in
 * the background.
 */
package com.media.editor.material.helper;

import java.util.TimerTask;

class ReportFlushTimerTask extends TimerTask {
    final TaskHelper owner;

    ReportFlushTimerTask(final TaskHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.flushReports();
    }
}
