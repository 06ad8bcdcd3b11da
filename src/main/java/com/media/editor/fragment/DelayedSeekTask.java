/*
 * Runnable that LutCallbackWithSeek.onFailure posts 300 ms after its own seek. It pauses again,
 * seeks to the same position and scrolls the timeline there. Any exception is printed and
 * swallowed, so it does not escape the handler callback.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

class DelayedSeekTask implements Runnable {
    final LutCallbackWithSeek lutCallback;

    DelayedSeekTask(LutCallbackWithSeek lutCallbackWithSeek) {
        this.lutCallback = lutCallbackWithSeek;
    }

    @Override
    public void run() {
        try {
            PlayerLayoutControler.getInstance().pause();
            PlayerLayoutControler.getInstance().seekTo(this.lutCallback.seekPosition);
            this.lutCallback.fragment.timelineController.scrollToTime(this.lutCallback.seekPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
