package com.media.editor.fragment;

import com.media.editor.material.fragment.MaterialPanel;

class ClearSelectionListener implements MaterialPanel.Releasable {
    final FragmentEditPopListener owner;

    ClearSelectionListener(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    /**
     * Refreshes the timeline when the panel is released.
     */
    public void release() {
        this.owner.editFragment.timelineController.refreshViews();
    }
}
