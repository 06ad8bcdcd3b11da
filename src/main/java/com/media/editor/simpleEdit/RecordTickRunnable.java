/*
 * Each run toggles the split-screen fragment's flash state, then posts the fragment's
 * flashRunnable on mainHandler again after 500 ms.
 */
package com.media.editor.simpleEdit;

import com.media.editor.material.audio.record.CancelableRunnable;

class RecordTickRunnable extends CancelableRunnable {
    final Fragment_SplitScreen fragment;

    RecordTickRunnable(Fragment_SplitScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.toggleFlash();
        fragment.mainHandler.postDelayed(fragment.flashRunnable, 500);
    }
}
