/*
 * Runnable posted by BeautifyClickListener that suspends and then resumes editing on the shared
 * editor_context once the panel has closed.
 */
package com.media.editor.material.audio;

import com.media.editor.uiInterface.editor_context;

class DelayedEditorRefreshTask implements Runnable {
    final BeautifyClickListener listener;

    DelayedEditorRefreshTask(BeautifyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        editor_context.getInstance().suspendEditing();
        editor_context.getInstance().resumeEditing();
    }
}
