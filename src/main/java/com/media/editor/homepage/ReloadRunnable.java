/*
 * Calls the fragment's backupData when run; ReloadClickListener creates it and hands it to
 * ThreadUtils2.
 */
package com.media.editor.homepage;

class ReloadRunnable implements Runnable {
    final ReloadClickListener parent;

    ReloadRunnable(ReloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.fragment.backupData();
    }
}
