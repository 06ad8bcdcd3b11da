/*
 * Sorts the filtered scan's video results by last-modified time, on a thread that
 * SystemScanWithFilterRunnable starts and does not join.
 */
package com.media.editor.scan;

class VideoListSaveTask implements Runnable {

    final SystemScanWithFilterRunnable owner;

    VideoListSaveTask(SystemScanWithFilterRunnable scanRunnable) {
        this.owner = scanRunnable;
    }

    @Override
    public void run() {
        MediaListHelper.sortByLastModified(owner.session.videoResults);
    }
}
