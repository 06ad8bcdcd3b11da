/*
 * A UI-thread task that hides the callback's progress bar after a failed request, if a bar was
 * supplied.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideProgressOnFailure implements Runnable {
    private final ClassifyDownloadCallback owner;

    HideProgressOnFailure(ClassifyDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progressBar != null) {
            owner.progressBar.setVisibility(View.GONE);
        }
    }
}
