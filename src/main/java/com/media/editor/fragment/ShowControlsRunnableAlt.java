/*
 * When run, passes null to onFrameChanged and makes the draft text and next button visible. It
 * then refreshes every item tied to the edit fragment's current clip, without redrawing the
 * timeline.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.frameslide.TimeListener;

class ShowControlsRunnableAlt implements Runnable {
    final FragmentEditPopListener owner;

    ShowControlsRunnableAlt(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void run() {
        this.owner.editFragment.onFrameChanged((TimeListener) null);
        this.owner.editFragment.draftText.setVisibility(View.VISIBLE);
        this.owner.editFragment.nextButton.setVisibility(View.VISIBLE);
        editor_context.getInstance().refreshAllItems((Object) this.owner.editFragment.currentClip);
    }
}
