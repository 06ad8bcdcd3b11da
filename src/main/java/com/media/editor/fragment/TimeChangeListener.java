/*
 * Runs once a video reverse finishes. It records the change for undo and redo, then refreshes the
 * preview and the timeline.
 */
package com.media.editor.fragment;

import com.media.editor.dialog.ReverseVideoDialogFragment;
import com.media.editor.uiInterface.editor_context;

class TimeChangeListener implements ReverseVideoDialogFragment.ReverseListener {
    final FragmentEditPopListener owner;

    TimeChangeListener(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void onReverseFinished(long time, double speed, boolean flag) {
        // The undo step is committed before refreshing, so the recorded state covers the reversed
        // clip.
        editor_context.getInstance().monitorUndoRedo(true, true);
        editor_context.getInstance().commitUndoRedo();
        editor_context.getInstance().refreshPreview();
        this.owner.editFragment.timelineController.refreshViews();
    }
}
