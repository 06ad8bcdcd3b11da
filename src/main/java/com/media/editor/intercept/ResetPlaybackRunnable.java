/*
 * Restores the player to the start of the selected clip after playback completes: it pauses, stops
 * the progress timer, resets the play icons and the seek bar, and seeks.
 */
package com.media.editor.intercept;

import com.media.editor.video.PlayerLayoutControler;

class ResetPlaybackRunnable implements Runnable {
    final PlayerCompletionListener owner;

    ResetPlaybackRunnable(PlayerCompletionListener playerCompletionListener) {
        this.owner = playerCompletionListener;
    }

    @Override
    public void run() {
        this.owner.fragment.player.pause();
        this.owner.fragment.stopProgressTimer();
        PlayerLayoutControler.getInstance().initPlayAnim(false, this.owner.fragment.playIcon, this.owner.fragment.pauseIcon);
        try {
            // The seek target is the selected clip's beginTime narrowed to int; for example, 1500
            // seeks to 1500, and 0 is used when nothing is selected.
            int position = 0;
            if (this.owner.fragment.selectedData != null) {
                position = (int) this.owner.fragment.selectedData.beginTime;
            }
            this.owner.fragment.player.seekTo(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.owner.fragment.mediaSeekBar.setProgress(0);
    }
}
