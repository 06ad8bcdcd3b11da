/*
 * Handles the exit button: it calls syncClips, pauses playback, clears the frame slide view's
 * selection and pops the fragment, without the cropping done on confirm.
 */
package com.media.editor.intercept;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.base.BaseFragment;

class ExitClickListener implements View.OnClickListener {
    final InterceptFragment fragment;

    ExitClickListener(InterceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.syncClips();
        this.fragment.pausePlayback();
        // Any exception from this call chain is caught and printed, so the fragment is still
        // popped.
        try {
            this.fragment.editorFragment.getPlaybackController().frameSlideView.getDataController().setSelectedIndex(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseFragment.popFragment((Fragment) this.fragment);
    }
}
