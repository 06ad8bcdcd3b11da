/*
 * Runs when a drag on the transparency bar ends. It brings the bar back in line with the
 * fragment's applied shadowAlphaProgress, then unregisters itself, so it acts once for each
 * registration.
 */
package com.media.editor.material.fragment;

import com.media.editor.widget.SeekBarLayoutView;

class ProgressEndListener implements SeekBarLayoutView.OnProgressChangedEndListener {
    final WordartStyleFragment fragment;

    ProgressEndListener(WordartStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChangedEnd() {
        // Snap the bar back to the applied alpha progress, then stop listening
        if (fragment.shadowAlphaProgress != fragment.transparencySeekBar.getSeekBarProgress()) {
            // The bar is only written when it differs from the applied value.
            fragment.transparencySeekBar.setSeekBarProgress(fragment.shadowAlphaProgress);
        }
        fragment.transparencySeekBar.setOnProgressChangedEnd(null);
    }
}
