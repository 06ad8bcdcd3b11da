package com.media.editor.fragment;

/**
 * Opens the beauty panel after another panel has had time to close.
 */
class BeautyOpenTask implements Runnable {
    final RecordFragment2 fragment;

    BeautyOpenTask(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.showBeautyDialog();
        }
    }
}
