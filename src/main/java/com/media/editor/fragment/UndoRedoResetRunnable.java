/*
 * Marks an undo time and sets undo/redo monitoring, then computes the insert index before adding
 * the interlude subtitle, so the subtitle goes in at the current position.
 */
package com.media.editor.fragment;

import com.media.editor.uiInterface.editor_context;

/**
 * undo redo 重置runnnable
 */
 class UndoRedoResetRunnable implements Runnable {

    final EditFragment fragment;

    UndoRedoResetRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        editor_context.getInstance().markUndoTime();
        editor_context.getInstance().monitorUndoRedo(false, true);
        fragment.computeInsertIndex();
        fragment.addInterludeSubtitle();
    }
}
