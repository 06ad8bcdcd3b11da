/*
 * A UI-thread task that hides the callback's progress bar once a reply arrives, if a bar was
 * supplied.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideProgressOnResponse implements Runnable {
    private final ClassifyDownloadCallback owner;

    HideProgressOnResponse(ClassifyDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progressBar != null) {
            owner.progressBar.setVisibility(View.GONE);
        }
    }
}
