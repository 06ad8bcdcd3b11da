package com.media.editor.fragment;

import com.media.editor.uiInterface.editor_context;

/**
 * The AI subtitle edit dialog is done and the changed lines are drawn again
 * (RecordSubtitleManager.playSequence): the edit is kept as an undo step, and preview and
 * timeline show the new texts.
 */
class RecordEditDismissCallback implements Runnable {
    final EditFragment fragment;

    RecordEditDismissCallback(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        editor_context.getInstance().commitUndoRedo();
        editor_context.getInstance().refreshPreview();
        if (fragment.timelineController != null) {
            fragment.timelineController.refreshViews();
        }
    }
}
