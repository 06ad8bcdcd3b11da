package com.media.editor.uiInterface;

import com.qihoo.qme_glue.ChangePreviewCallback;

/**
 * Hands the engine's "preview is being rebuilt / rebuilt" events to the callback set on
 * editor_context (changePreviewCallback).
 */
class PreviewChangeHandler implements ChangePreviewCallback {
    final editor_context owner;

    PreviewChangeHandler(editor_context owner) {
        this.owner = owner;
    }

    @Override
    public void onPreviewLoading() {
        if (owner.changePreviewCallback != null) {
            owner.changePreviewCallback.onPreviewLoading();
        }
    }

    @Override
    public void onPreviewLoaded() {
        if (owner.changePreviewCallback != null) {
            owner.changePreviewCallback.onPreviewLoaded();
        }
    }
}
