/*
 * Puts the listener's page layout into its error state after a download error, if a layout was
 * given.
 */
package com.media.editor.material.helper;

class ShowErrorRunnable implements Runnable {
    final DownloadProgressListener3 owner;

    ShowErrorRunnable(DownloadProgressListener3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.mesLayout != null) {
            owner.mesLayout.showError();
        }
    }
}
