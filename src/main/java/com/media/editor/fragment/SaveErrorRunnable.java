/*
 * Posted when a text-to-speech save fails. It shows the save error in the widget dialog, but only
 * while that dialog exists.
 */
package com.media.editor.fragment;

class SaveErrorRunnable implements Runnable {
    final TtsProgressListener listener;

    SaveErrorRunnable(TtsProgressListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (this.listener.outer.editFragment.widgetDialog != null) {
            this.listener.outer.editFragment.widgetDialog.showSaveError();
        }

    }
}
