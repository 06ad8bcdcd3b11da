/*
 * Runnable that, when a timeline controller exists, starts the effect helper at the sticker's
 * start time with a SeekCallbackImpl for playback events.
 */
package com.media.editor.fragment;

class SeekToStartTask implements Runnable {
    final StickerApplyTask task;

    SeekToStartTask(StickerApplyTask stickerApplyTask) {
        this.task = stickerApplyTask;
    }

    @Override
    public void run() {
        if (this.task.fragment.timelineController != null) {
            this.task.fragment.effectHelper.start(this.task.sticker.getStartTime(), new SeekCallbackImpl(this));
        }
    }
}
