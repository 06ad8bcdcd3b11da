/*
 * Scans one target folder of a ScanGroup, then increments the group's shared pendingCount; the
 * runnable whose increment equals targets.size() calls onScanFinished and marks the group done.
 * Expanded jobs use walkDirectory with FolderScanCallback and the others use collectFolderMedia
 * with FolderScanSimpleCallback, and those callbacks fill the session lists.
 */
package com.media.editor.scan;

import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;

class FolderScanRunnable implements Runnable {

    final MediaScanner.ScanGroup session;
    final ScanResult job;

    FolderScanRunnable(MediaScanner.ScanGroup scanSession, ScanResult scanJob) {
        this.session = scanSession;
        this.job = scanJob;
    }

    @Override
    public void run() {
        Logger2.info("ScanMedia", this.job.title + " 扫描开始 " + System.currentTimeMillis());
        // These lists are local and are dropped when run returns, so results reach the session
        // only through the callbacks.
        ArrayList videoList = new ArrayList();
        ArrayList photoList = new ArrayList();
        File folder = new File(this.job.name);
        // A missing path or a plain file is not scanned, but it still counts toward the completion
        // check below.
        if (folder.exists() && folder.isDirectory()) {
            if (this.job.expanded) {
                MediaScanner.walkDirectory(videoList, photoList, session.collectAll, folder, new FolderScanCallback(this));
            } else {
                MediaScanner.collectFolderMedia(videoList, photoList, null, false, folder, new FolderScanSimpleCallback(this));
            }
        }

        // the last finished folder reports completion for the whole group
        if (session.pendingCount.incrementAndGet() == session.targets.size()) {
            Logger2.debug("ScanMedia", this.job.title + " 扫描完成 耗时 " + (System.currentTimeMillis() - session.startTime));
            if (session.listener != null) {
                session.listener.onScanFinished();
            }
            // onScanFinished runs before state and pending change, so a listener that reads them
            // inside the callback sees the old values.
            session.state = MediaScanner.ScanGroup.STATE_DONE;
            session.pending = true;
        }
    }
}
