package com.media.editor.uiInterface;

import com.qihoo.vue.QhComposerCallback;
import com.qihoo.vue.QhException;

/**
 * Hands the engine's export (compose) events to the listener set with setOnComposeListener.
 */
class ComposerCallbackHandler implements QhComposerCallback {
    final editor_context owner;

    ComposerCallbackHandler(editor_context owner) {
        this.owner = owner;
    }

    @Override
    public void onComposeProgress(int percentCompleted) {
        if (owner.composeListener != null) {
            owner.composeListener.onComposeProgress(percentCompleted);
        }
    }

    @Override
    public void onComposeCompleted(String file) {
        if (owner.composeListener != null) {
            owner.composeListener.onComposeCompleted(file);
        }
    }

    @Override
    public void onComposeError(QhException error) {
        if (owner.composeListener != null) {
            owner.composeListener.onComposeError(error);
        }
    }
}
