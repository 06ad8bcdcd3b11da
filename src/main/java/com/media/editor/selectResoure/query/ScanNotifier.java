/*
 * Runs on the main thread once a media scan ends and passes the scan's page type to its listener.
 */
package com.media.editor.selectResoure.query;

class ScanNotifier implements Runnable {
        final MediaScanTask task;
        
        
        ScanNotifier(MediaScanTask task) {
            super();
            this.task = task;
        }

       @Override
        public void run() {
            task.listener.onDone(task.type);
        }
    }
