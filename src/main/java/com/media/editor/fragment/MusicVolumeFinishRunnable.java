package com.media.editor.fragment;

import android.view.View;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.frameslide.TimeListener;

/**
 * Runs when the music volume panel closes: the frame state and the draft and next controls come
 * back (as ShowControlsRunnable does for a clip) and the edited music is written to the engine.
 */
class MusicVolumeFinishRunnable implements Runnable {
    final FragmentEditPopListener owner;

    MusicVolumeFinishRunnable(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    @Override
    public void run() {
        this.owner.editFragment.onFrameChanged((TimeListener) null);
        this.owner.editFragment.draftText.setVisibility(View.VISIBLE);
        this.owner.editFragment.nextButton.setVisibility(View.VISIBLE);
        if (this.owner.editFragment.audioBean != null) {
            editor_context.getInstance().refreshTrackItem((Object) this.owner.editFragment.audioBean);
        }
    }
}
