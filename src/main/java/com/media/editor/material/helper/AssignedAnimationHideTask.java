/*
 * Posted on the UI thread when a PIP classify reply arrives to hide the handler's progress bar,
 * skipping a null bar.
 */
package com.media.editor.material.helper;

import android.view.View;

class AssignedAnimationHideTask implements Runnable {
    final AssignedAnimationClassifyResponseHandler handler;

    AssignedAnimationHideTask(AssignedAnimationClassifyResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.progressBar != null) {
            handler.progressBar.setVisibility(View.GONE);
        }
    }
}
