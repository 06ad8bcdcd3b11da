/*
 * Sorts the gallery scan's image results by last-modified time, on a thread that
 * SystemScanRunnable starts and does not join.
 */
package com.media.editor.scan;

class ImageListSaveRunnable implements Runnable {

    final SystemScanRunnable owner;

    ImageListSaveRunnable(SystemScanRunnable scanRunnable) {
        this.owner = scanRunnable;
    }

    @Override
    public void run() {
        MediaListHelper.sortByLastModified(owner.session.imageResults);
    }
}
