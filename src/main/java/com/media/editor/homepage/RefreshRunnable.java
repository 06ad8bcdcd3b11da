/*
 * Calls the fragment's recoverData when run; RefreshClickListener creates it and hands it to
 * ThreadUtils2.
 */
package com.media.editor.homepage;

class RefreshRunnable implements Runnable {
    final RefreshClickListener parent;

    RefreshRunnable(RefreshClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.fragment.recoverData();
    }
}
