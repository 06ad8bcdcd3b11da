/*
 * Runs on the owner's handler after a scan refreshes the video list, and clears the empty hint
 * once videoList has at least one item.
 */
package com.media.editor.fragment;

class TopListEmptyRunnable implements Runnable {
    final ScanUpdateRunnable parent;

    TopListEmptyRunnable(ScanUpdateRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.parent.listener.owner.videoList.size() > 0) {
            parent.parent.listener.owner.emptyHint.setText("");
        }
    }
}
