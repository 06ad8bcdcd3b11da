/*
 * Runnable that calls embedThumb with a thumbnail path, posted by saveThumb when it is called off
 * the main thread.
 */
package com.media.editor.uiInterface;

class ThumbSaveTask implements Runnable {
    final FlowLogToFile flowLog;
    final String thumbPath;
    ThumbSaveTask(FlowLogToFile flowLog, String thumbPath) {
        this.flowLog=flowLog;
        this.thumbPath=thumbPath;
    }

    @Override
    public void run() {
        flowLog.embedThumb(thumbPath);
    }
}
