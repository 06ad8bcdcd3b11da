/*
 * When run, passes null to onFrameChanged, shows the draft text and next button, and then asks the
 * editor context to refresh every item tied to the audio bean. No timeline redraw follows.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.frameslide.TimeListener;

class ShowViewRunnableAlt implements Runnable {
    final FragmentEditPopListener owner;

    ShowViewRunnableAlt(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void run() {
        this.owner.editFragment.onFrameChanged((TimeListener) null);
        this.owner.editFragment.draftText.setVisibility(View.VISIBLE);
        this.owner.editFragment.nextButton.setVisibility(View.VISIBLE);
        editor_context.getInstance().refreshAllItems((Object) this.owner.editFragment.audioBean);
    }
}
