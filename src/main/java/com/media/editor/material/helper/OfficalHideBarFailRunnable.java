/*
 * Hides the progress bar of an OfficalListResponseCallback on the UI thread after a failed
 * request, and skips a callback that has no bar.
 */
package com.media.editor.material.helper;

import android.view.View;

class OfficalHideBarFailRunnable implements Runnable {
    final OfficalListResponseCallback owner;

    OfficalHideBarFailRunnable(OfficalListResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progressBar != null) {
            owner.progressBar.setVisibility(View.GONE);
        }
    }
}
