/*
 * Seeks the activity's player to the crop start of the axis fragment's current clip, which must
 * already exist.
 */
package com.media.editor.simpleEdit;

class SeekRunnable implements Runnable {
    final SimpleEditActivity presenter;

    SeekRunnable(SimpleEditActivity presenter) {
        this.presenter=presenter;
    }

    @Override
    public void run() {
        presenter.player.seekTo(presenter.axisFragment.getCurrentClip().lStartCropTime);
    }
}
