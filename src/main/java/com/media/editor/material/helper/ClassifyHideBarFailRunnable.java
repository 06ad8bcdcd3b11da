/*
 * Hides the progress bar held by a PIPClassifyResponseCallback once it is posted to the UI thread
 * after a failed request. A callback with no bar is skipped.
 */
package com.media.editor.material.helper;

import android.view.View;

class ClassifyHideBarFailRunnable implements Runnable {
    final PIPClassifyResponseCallback target;

    ClassifyHideBarFailRunnable(PIPClassifyResponseCallback target) {
        this.target = target;
    }

    @Override
    public void run() {
        if (target.progressBar != null) {
            target.progressBar.setVisibility(View.GONE);
        }
    }
}
