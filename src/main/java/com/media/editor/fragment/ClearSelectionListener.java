package com.media.editor.fragment;

import com.media.editor.material.fragment.MaterialPanel;

class ClearSelectionListener implements MaterialPanel.Releasable {
    final EditPopAdapter owner;

    ClearSelectionListener(EditPopAdapter adapter) {
        this.owner = adapter;
    }

    /**
     * Refreshes the timeline when the panel is released.
     */
    public void release() {
        this.owner.editFragment.timelineController.refresh();
    }
}
