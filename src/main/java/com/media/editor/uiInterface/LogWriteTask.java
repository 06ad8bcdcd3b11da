/*
 * Runnable that performs a draft write for FlowLogToFile.writeLog on the main thread; its append
 * flag is passed on as the refresh flag.
 */
package com.media.editor.uiInterface;

class LogWriteTask implements Runnable {
    final FlowLogToFile flowLog;
    final String text;
    final boolean append;
    LogWriteTask(FlowLogToFile flowLog, String text, boolean append) {
        this.flowLog=flowLog;
        this.text=text;
        this.append=append;
    }

    @Override
    public void run() {
        FlowLogToFile.runWriteWithBackup(flowLog,text,append);
    }
}
