package com.media.editor.fragment;

/**
 * A second after the last final speech result the subtitle line fades out.
 */
class SubtitleHideTask implements Runnable {
    final RecordFragment2 fragment;

    SubtitleHideTask(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideSubtitleView();
    }
}
