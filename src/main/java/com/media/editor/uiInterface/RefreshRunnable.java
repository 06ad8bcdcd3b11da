/*
 * Runnable that refreshes the given PIPEditor's inner editor each time it runs.
 */
package com.media.editor.uiInterface;

class RefreshRunnable implements Runnable {
    final PIPEditor editor;

    RefreshRunnable(PIPEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.editor.refresh();
    }
}
