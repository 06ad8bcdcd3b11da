/*
 * Runs on the main handler and shows one FFmpeg extraction progress value on the loading dialog as
 * an integer percentage.
 */
package com.media.editor.selectResoure.fragment;

class ExtractProgressTask implements Runnable {

    private final ExtractListener listener;
    final float progress;

    ExtractProgressTask(ExtractListener listener, float progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The int cast truncates, so 0.999 shows 99.
        if (listener.dialog != null) {
            // Example: progress 0.42 becomes 42.
            listener.dialog.setProgress((int) (progress * 100));
        }
    }
}
