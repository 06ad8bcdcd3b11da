/*
 * When run, clears the frame listener, shows the draft text and next button again, refreshes items
 * for the audio bean, and then redraws the timeline.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.frameslide.TimeListener;

class ResetAndRefreshRunnable implements Runnable {
    final FragmentEditPopListener owner;

    ResetAndRefreshRunnable(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void run() {
        this.owner.editFragment.onFrameChanged((TimeListener) null);
        this.owner.editFragment.draftText.setVisibility(View.VISIBLE);
        this.owner.editFragment.nextButton.setVisibility(View.VISIBLE);
        // The items are refreshed for the audio bean before the timeline redraws, so the views
        // reflect the updated items.
        editor_context.getInstance().refreshAllItems((Object) this.owner.editFragment.audioBean);
        this.owner.editFragment.timelineController.refreshViews();
    }
}
