/*
 * Hides the owning SubtitleResponseHandler's progress bar with GONE, so it also stops taking
 * layout space; does nothing when the bar is null.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideViewRunnable implements Runnable {
    final SubtitleResponseHandler owner;

    HideViewRunnable(SubtitleResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progressBar != null) {
            owner.progressBar.setVisibility(View.GONE);
        }
    }

}
