/*
 * Posted once text-to-speech has finished saving. It shows the saved state and adds the current
 * sticker's subtitle as speech.
 */
package com.media.editor.fragment;

class SaveDoneRunnable implements Runnable {
    final TtsProgressListener listener;

    SaveDoneRunnable(TtsProgressListener listener) {
        this.listener = listener;
    }

    public void run() {
        // The dialog may already be gone, so it is updated only when present. The subtitle is
        // still added either way.
        if (this.listener.outer.editFragment.widgetDialog != null) {
            this.listener.outer.editFragment.widgetDialog.showSaved();
        }

        this.listener.outer.editFragment.addSubtitleAsTts(this.listener.outer.editFragment.currentSticker);
    }
}
