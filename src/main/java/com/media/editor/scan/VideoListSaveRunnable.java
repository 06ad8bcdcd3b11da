/*
 * Sorts the gallery scan's video results by last-modified time, on a thread that
 * SystemScanRunnable starts and does not join.
 */
package com.media.editor.scan;

class VideoListSaveRunnable implements Runnable {

    final SystemScanRunnable owner;

    VideoListSaveRunnable(SystemScanRunnable scanRunnable) {
        this.owner = scanRunnable;
    }

    @Override
    public void run() {
        MediaListHelper.sortByLastModified(owner.session.videoResults);
    }
}
