/*
 * Task posted to the UI handler by the position check that hides the surface view's hint view.
 */
package com.media.editor.Course;

import android.view.View;

class HideViewRunnable implements Runnable {
    final PositionCheckRunnable check;

    HideViewRunnable(PositionCheckRunnable check) {
        this.check = check;
    }

    public void run() {
        // The hint keeps its layout space.
        this.check.SurfaceView.overlay.hintView.setVisibility(View.INVISIBLE);
    }
}
