package com.media.editor.uiInterface;

import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;

/**
 * Waits for the update of the last compose playlist that composeThenRun updated (playlistId):
 * once the engine reports it, the callback unregisters itself and runs the task (the export
 * start), once.
 */
class ComposeFinishTask implements Runnable, UIUpdateCallback {
    final editor_context owner;
    final int playlistId;
    final Runnable runnable;
    private boolean done;

    ComposeFinishTask(editor_context owner, int playlistId, Runnable runnable) {
        this.owner = owner;
        this.playlistId = playlistId;
        this.runnable = runnable;
    }

    @Override
    public void onMltUpdateCallBack(int type, int i, int x) {
        if (MainRunner.CallBackType.getByType(type) == MainRunner.CallBackType.OnPlaylistUpdate && i == playlistId) {
            owner.setUiUpdateCallback(null);
            owner.mainHandler.post(this);
        }
    }

    @Override
    public void run() {
        if (done) {
            return;
        }
        done = true;
        if (owner.finishCallback == this) {
            owner.finishCallback = null;
        }
        if (runnable != null) {
            runnable.run();
        }
    }
}
