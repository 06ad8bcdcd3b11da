package com.media.editor.uiInterface;

import com.media.editor.helper.LoadingHelper;

/**
 * Posted by resetEngine 3 s ahead and removed when a new reset starts: a loading view that an
 * engine reset left open is closed by then, whether or not the engine answered.
 */
class ResetTimeoutTask implements Runnable {
    final editor_context owner;

    ResetTimeoutTask(editor_context owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LoadingHelper.getInstance().hideLoading();
    }
}
