/*
 * Posted on the UI thread after a failed PIP classify request to hide the handler's progress bar;
 * a null bar is skipped.
 */
package com.media.editor.material.helper;

import android.view.View;

class AssignedAnimationFailHideTask implements Runnable {
    final AssignedAnimationClassifyResponseHandler handler;

    AssignedAnimationFailHideTask(AssignedAnimationClassifyResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.progressBar != null) {
            handler.progressBar.setVisibility(View.GONE);
        }
    }
}
