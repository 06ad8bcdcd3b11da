/*
 * Runnable that refreshes the whole editor of the given EffectClipEditor when posted, after a
 * delayed clip update.
 */
package com.media.editor.uiInterface;

/**
 * Holds the controller so the refresh runs against its current editor when the delayed post fires.
 */
class ClipRefreshTask implements Runnable {
    final EffectClipEditor controller;
    ClipRefreshTask(EffectClipEditor effectClipEditor) {
        controller = effectClipEditor;
    }
    @Override
    public void run() {
       controller.editor.refresh();
    }
}
