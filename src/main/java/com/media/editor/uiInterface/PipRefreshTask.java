/*
 * Runnable that refreshes the whole editor of the given EffectClipEditor after a delayed
 * picture-in-picture removal.
 */
package com.media.editor.uiInterface;

/**
 * Holds the controller so the refresh uses its editor when the delayed post fires.
 */
class PipRefreshTask implements Runnable {
    final EffectClipEditor controller;
    PipRefreshTask(EffectClipEditor effectClipEditor) {
        controller = effectClipEditor;
    }
    @Override
    public void run() {
        controller.editor.refresh();
    }
}
