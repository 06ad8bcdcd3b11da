/*
 * Resets the out-animation settings of the dialog's sticker when run: time type 0 with the string
 * "1s", all three frame counters zeroed and move/scale turned off. It then reloads the
 * out-animation panel from that sticker, disables the seek bar, resets the sticker's key frames
 * through the editor context and calls the player controller's start/pause handling.
 */
package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;

class AnimaResetTask implements Runnable {
    final FragmentAnimaDialog dialog;

    AnimaResetTask(FragmentAnimaDialog fragmentAnimaDialog) {
        this.dialog = fragmentAnimaDialog;
    }

    @Override
    public void run() {
        this.dialog.sticker.clip_anmia_time_type = 0;
        this.dialog.sticker.clip_anmia_time_str = "1s";
        this.dialog.sticker.clip_anmia_frame = 0;
        this.dialog.sticker.clip_move_scale_have = false;
        this.dialog.sticker.clip_anmia_alpha_frame = 0;
        this.dialog.sticker.clip_anmia_rotate_frame = 0;
        // Runs only after the fields above are cleared, so it receives the sticker already holding
        // the reset values.
        this.dialog.loadOutAnima(this.dialog.sticker);
        this.dialog.seekBar.setSeekBarEnable(false);
        // The cast requires the dialog's sticker to be a PIPVideoSticker; any other runtime type
        // throws ClassCastException here.
        editor_context.getInstance().resetStickerKeyFrames((PIPVideoSticker) this.dialog.sticker, false);
        PlayerLayoutControler.getInstance().dealStartPause();
    }
}
