/*
 * Sorts the filtered scan's image results by last-modified time, on a thread that
 * SystemScanWithFilterRunnable starts and does not join.
 */
package com.media.editor.scan;

class ImageListSaveTask implements Runnable {

    final SystemScanWithFilterRunnable owner;

    ImageListSaveTask(SystemScanWithFilterRunnable scanRunnable) {
        this.owner = scanRunnable;
    }

    @Override
    public void run() {
        MediaListHelper.sortByLastModified(owner.session.imageResults);
    }
}
