package com.media.editor.uiInterface;

import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;

/**
 * A template was read into the editor (templateToList) and the engine is rebuilt from it: when the
 * rebuilt playlist has been applied, the caller's callback runs once on the main thread.
 */
class ComposeFinishCallback implements Runnable, UIUpdateCallback {
    final editor_context owner;
    final Runnable callback;
    private boolean done;

    ComposeFinishCallback(editor_context owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onMltUpdateCallBack(int type, int i, int x) {
        if (MainRunner.CallBackType.getByType(type) == MainRunner.CallBackType.OnPlaylistUpdate) {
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
        if (callback != null) {
            callback.run();
        }
    }
}
