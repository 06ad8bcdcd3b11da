/*
 * Puts the listener's page layout into its error state when the reported total is not positive;
 * posted only when that layout exists.
 */
package com.media.editor.material.helper;

class ResetLayoutRunnable implements Runnable {
    final DownloadProgressListener3 owner;

    ResetLayoutRunnable(DownloadProgressListener3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.mesLayout.showError();
    }
}
