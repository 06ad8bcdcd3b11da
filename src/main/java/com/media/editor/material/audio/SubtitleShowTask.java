/*
 * Runnable that refreshes the PIP video panel through refreshSafely, printing and catching any
 * exception so that a posted run cannot crash.
 */
package com.media.editor.material.audio;

class SubtitleShowTask implements Runnable {
    final PipVideoEditFragment panel;

    SubtitleShowTask(PipVideoEditFragment panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        try {
            panel.refreshSafely();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
