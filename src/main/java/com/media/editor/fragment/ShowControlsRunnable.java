/*
 * When run, clears the frame listener, shows the draft text and next button, and refreshes all
 * items related to the current clip. It does not redraw the timeline.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.frameslide.TimeListener;

class ShowControlsRunnable implements Runnable {
    final FragmentEditPopListener owner;

    ShowControlsRunnable(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void run() {
        this.owner.editFragment.onFrameChanged((TimeListener) null);
        this.owner.editFragment.draftText.setVisibility(View.VISIBLE);
        this.owner.editFragment.nextButton.setVisibility(View.VISIBLE);
        // Here the refresh uses currentClip, where the reset runnables use audioBean.
        editor_context.getInstance().refreshAllItems((Object) this.owner.editFragment.currentClip);
    }
}
