/*
 * Turns the MediaScanner's MSG_ messages into ScanCallback calls on the handler's thread and
 * decides when a scan is done. DONE, FAILED and PROGRESS each add one to completedCount. DONE and
 * FAILED then compare it with totalCount and, on a match, report the finish and shut down the
 * shared pool.
 */
package com.media.editor.scan;

import android.os.Handler;
import android.os.Message;

import common.logger.Logger2;

import java.util.List;

/**
 * Handler receiving scan messages
 */
class ScanHandler extends Handler {
    final MediaScanner pro;
    ScanHandler(MediaScanner pro) {
        this.pro = pro;
    }

    @Override
    public void handleMessage(Message msg) {
        // The literal cases 0 to 3 match MSG_START, MSG_SOURCE_DONE, MSG_SOURCE_FAILED and
        // MSG_PROGRESS.
        switch (msg.what) {
            case 0: // scan started
                pro.callback.onScanStarted();
                // The elapsed time logged in finishIfDone is measured from here, when MSG_START is
                // handled.
                pro.startTime = System.currentTimeMillis();
                break;
            case 1: // source scanned
                pro.completedCount ++;
                // obj holds one ScanResult or a list of them. Each item in a list gets its own
                // callback with the same counts, while the whole list adds only one to
                // completedCount.
                if (msg.obj instanceof ScanResult) {
                    ScanResult target = (ScanResult)msg.obj;
                    pro.callback.onScanResult(pro.completedCount, pro.totalCount, target.title, target.photos, target.videos);
                } else {
                    List<ScanResult> targets = (List<ScanResult>)msg.obj;
                    for (ScanResult task : targets) {
                        pro.callback.onScanResult(pro.completedCount, pro.totalCount, task.title, task.photos, task.videos);
                    }
                }
                // DONE and FAILED messages can both trigger onFinish when the last to arrive
                // brings completedCount to totalCount.
                finishIfDone();
                break;
            case 2: // source folder missing
                pro.completedCount ++;
                if (msg.obj instanceof ScanResult) {
                    ScanResult target = (ScanResult)msg.obj;
                    pro.callback.onFolderFound(pro.completedCount, pro.totalCount, target.title);
                } else {
                    List<ScanResult> targets = (List<ScanResult>)msg.obj;
                    for (ScanResult task : targets) {
                        pro.callback.onFolderFound(pro.completedCount, pro.totalCount, task.title);
                    }
                }
                finishIfDone();
                break;
            // Counts toward completedCount but never calls finishIfDone, so a progress message
            // cannot end the scan by itself.
            case 3: // single file added
                pro.completedCount ++;
                pro.callback.onProgress(msg.arg1);
                break;
        }
    }

    /** Ends the scan once every source has reported. */
    private void finishIfDone() {
        // shutdown lets queued tasks finish; setting the field to null makes getExecutor build a
        // new pool for the next scan.
        if (pro.completedCount == pro.totalCount) {
            pro.callback.onScanFinished(pro.completedCount);
            if (!MediaScanner.executor.isShutdown()) {
                MediaScanner.executor.shutdown();
            }
            MediaScanner.executor = null;

            Logger2.log("ScanMedia", "thread耗时 " + (System.currentTimeMillis() - pro.startTime));
        }
    }
}
