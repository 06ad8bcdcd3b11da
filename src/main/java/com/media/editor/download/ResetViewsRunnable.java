/*
 * Returns the display fragment to its cover state after playback ends: surface hidden, play button
 * and cover shown, as onPause does.
 */
package com.media.editor.download;

import android.view.View;

class ResetViewsRunnable implements Runnable {
    final CompletionListener parent;

    ResetViewsRunnable(CompletionListener l) {
        parent = l;
    }

    @Override
    public void run() {
        parent.fragment.textureView.setVisibility(View.INVISIBLE);
        parent.fragment.playButton.setVisibility(View.VISIBLE);
        parent.fragment.coverImage.setVisibility(View.VISIBLE);
    }
}
