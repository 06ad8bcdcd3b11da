package com.media.editor.fragment;

/**
 * The music edit pop was already open when another music bean was selected on the timeline: the
 * open pop takes the new bean and rebuilds its items (music mode, not extract mode) instead of a
 * new pop being shown. Posted 100 ms after the selection.
 */
class AudioEditRefreshRunnable implements Runnable {
    final EditFragment fragment;

    AudioEditRefreshRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.audioEditPop == null || fragment.audioBean == null) {
            return;
        }
        fragment.audioEditPop.setAudioBean(fragment.audioBean);
        fragment.audioEditPop.setExtractMode(false);
    }
}
