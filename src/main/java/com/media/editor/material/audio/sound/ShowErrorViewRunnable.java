/*
 * Runs on the UI thread after a failed category request and shows the dialog fragment's retry
 * view.
 */
package com.media.editor.material.audio.sound;

class ShowErrorViewRunnable implements Runnable {
    final CategoryResponseCallback parent;

    ShowErrorViewRunnable(CategoryResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.showNetError();
    }
}
