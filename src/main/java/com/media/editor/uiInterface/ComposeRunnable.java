package com.media.editor.uiInterface;

import com.media.editor.Course.CourseLogger;

/**
 * Export start (compose): runs once the sticker/subtitle compose playlists are built and updated.
 * The compose tracks are moved into the export and the engine starts writing the file; progress
 * and the result arrive through ComposerCallbackHandler.
 */
class ComposeRunnable implements Runnable {
    final editor_context owner;

    ComposeRunnable(editor_context owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CourseLogger.log("editor_context", "compose-start");
        owner.videoEditor.compose(true, false);
    }
}
