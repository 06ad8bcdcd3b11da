/*
 * Hides the progress bar of a PIPClassifyResponseCallback on the UI thread once a reply arrives,
 * and does nothing if that callback was given no bar.
 */
package com.media.editor.material.helper;

import android.view.View;

class ClassifyHideBarRunnable implements Runnable {
    final PIPClassifyResponseCallback target;

    ClassifyHideBarRunnable(PIPClassifyResponseCallback target) {
        this.target = target;
    }

    @Override
    public void run() {
        if (target.progressBar != null) {
            target.progressBar.setVisibility(View.GONE);
        }
    }
}
