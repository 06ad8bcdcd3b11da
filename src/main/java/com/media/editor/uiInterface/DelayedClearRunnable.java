package com.media.editor.uiInterface;

import com.media.editor.Course.CourseLogger;

/**
 * Posted by clearAll 3 s after the engine release was asked for: callbacks of the old project that
 * were still under way may have written into the lists meanwhile, so the editor state is reset
 * once more.
 */
class DelayedClearRunnable implements Runnable {
    final editor_context owner;

    DelayedClearRunnable(editor_context owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CourseLogger.log("editor_context", "clearAll-delayed-reset");
        owner.resetState();
        owner.clearTailCache();
    }
}
