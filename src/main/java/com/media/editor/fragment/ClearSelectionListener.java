/*
 * Release hook for the video animation panel. When the panel is released, it redraws the timeline
 * views so they match the current edit state.
 */
package com.media.editor.fragment;

import com.media.editor.material.fragment.VideoAnimFragment;

class ClearSelectionListener implements VideoAnimFragment.Releasable {
    final FragmentEditPopListener owner;

    ClearSelectionListener(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void release() {
        this.owner.editFragment.timelineController.refreshViews();
    }
}
