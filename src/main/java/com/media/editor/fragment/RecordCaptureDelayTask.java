package com.media.editor.fragment;

/**
 * Opens the subtitle dialog later. RecordCaptureListener posts it 100 ms after a tap closed the
 * beauty or LUT dialog.
 */
class RecordCaptureDelayTask implements Runnable {

    final RecordCaptureListener listener;

    RecordCaptureDelayTask(RecordCaptureListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.showSubtitleDialog();
    }
}
