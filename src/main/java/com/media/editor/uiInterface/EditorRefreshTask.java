/*
 * Runnable posted after a successful or retried draft write that asked for a UI refresh; it
 * reloads the ProjectManager singleton.
 */
package com.media.editor.uiInterface;

import com.media.editor.mainedit.ProjectManager;

class EditorRefreshTask implements Runnable {
    final FlowLogToFile flowLog;
    EditorRefreshTask(FlowLogToFile flowLog) {
        this.flowLog=flowLog;
    }

    @Override
    public void run() {
        ProjectManager.getInstance().reload();
    }
}
