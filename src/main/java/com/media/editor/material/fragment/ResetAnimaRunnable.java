/*
 * Runnable that removes the sticker's animation. It sets type 0, reloads the out-animation,
 * disables the seek bar, resets the subtitle animation with no child view and passes start/pause
 * handling to the player.
 */
package com.media.editor.material.fragment;

import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.SubtitleView;

class ResetAnimaRunnable implements Runnable {
    final FragmentAnimaDialog dialog;

    ResetAnimaRunnable(FragmentAnimaDialog parent) {
        dialog = parent;
    }

    @Override
    public void run() {
        dialog.sticker.clip_anmia_time_type = 0;
        dialog.loadOutAnima(dialog.sticker);
        dialog.seekBar.setSeekBarEnable(false);
        dialog.subtitleView.resetAnima((SubtitleView.BaseChildView) null);
        PlayerLayoutControler.getInstance().dealStartPause();
    }
}
