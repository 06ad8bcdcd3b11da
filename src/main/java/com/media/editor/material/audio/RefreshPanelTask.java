/*
 * Runnable that reopens the mask panel's keyframe editor by calling showKeyFrameEditor when it
 * runs.
 */
package com.media.editor.material.audio;

class RefreshPanelTask implements Runnable {
    final PipMaskFragment panel;

    RefreshPanelTask(PipMaskFragment panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.showKeyFrameEditor();
    }
}
